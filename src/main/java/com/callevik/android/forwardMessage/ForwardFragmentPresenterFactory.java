package com.callevik.android.forwardMessage;

import scheduler.SchedulerProvider;

import com.callevik.android.ui.base.ToastPresenterView;

/**
 * Each create call builds a new presenter and caches nothing, so the caller owns its lifetime.
 */
public final class ForwardFragmentPresenterFactory<V extends ForwardView> implements bo.a_2 {
    /** Creates a {@link ForwardFragmentPresenter}
     *
     * @return a new instance of {@link ForwardFragmentPresenter}.
     */
    public static <V extends ForwardView> ForwardFragmentPresenter<V> create(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, io.reactivex.disposables.a_2 disposables) {
        return new ForwardFragmentPresenter<V>(toastPresenterView,schedulerProvider,disposables);
    }

}
