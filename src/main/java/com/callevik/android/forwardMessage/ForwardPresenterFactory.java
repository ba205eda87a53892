/*
 * Builds a new ForwardPresenter from the toast view, scheduler provider and disposables container
 * it is given, keeping no state between calls.
 */
package com.callevik.android.forwardMessage;

import schedulers.SchedulerProvider;

import com.callevik.android.ui.base.ToastPresenterView;

public final class ForwardPresenterFactory<V> {
    public static <V> ForwardPresenter<V> create(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposables) {
        return new ForwardPresenter<V>(toastPresenterView,schedulerProvider,disposables);
    }
}
