package com.callevik.android.ui.register;

import com.callevik.android.ui.base.ToastPresenterView;

import schedulers.SchedulerProvider;

public final class RegisterActivityPresenterFactory<V> implements bo.a_2 {

    /**
     * Builds a new presenter on every call. The factory keeps no instance of its own.
     */
    public static <V> RegisterActivityPresenter<V> create(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, io.reactivex.disposables.a_2 compositeDisposable) {
        return new RegisterActivityPresenter<>(toastPresenterView, schedulerProvider, compositeDisposable);
    }

}
