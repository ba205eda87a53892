/*
 * Builds a new ForwardFragmentPresenter for any ForwardView subtype from the toast view, scheduler
 * provider and disposables container it is given. Each call returns a fresh instance, and the
 * factory keeps no state between calls.
 */
package com.callevik.android.forwardMessage;

import schedulers.SchedulerProvider;

import com.callevik.android.ui.base.ToastPresenterView;

public final class ForwardFragmentPresenterFactory<V extends ForwardView> {
    /** Creates a {@link ForwardFragmentPresenter}
     *
     * @return a new instance of {@link ForwardFragmentPresenter}.
     */
    public static <V extends ForwardView> ForwardFragmentPresenter<V> create(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposables) {
        return new ForwardFragmentPresenter<V>(toastPresenterView,schedulerProvider,disposables);
    }

}
