package com.callevik.android.forwardMessage;

import scheduler.SchedulerProvider;

import com.callevik.android.ui.base.ToastPresenterView;

/**
 * Each create call builds a new presenter with the given disposables; nothing is shared between
 * calls.
 */
public final class ForwardPresenterFactory<V> implements bo.a_2 {
    public static <V> ForwardPresenter<V> create(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, io.reactivex.disposables.a_2 disposables) {
        return new ForwardPresenter<V>(toastPresenterView,schedulerProvider,disposables);
    }
}
