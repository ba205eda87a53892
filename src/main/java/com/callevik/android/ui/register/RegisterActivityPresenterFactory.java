/*
 * Static factory returning a new RegisterActivityPresenter on every call, passing its three
 * dependencies unchanged; the method declares its own type parameter V.
 */
package com.callevik.android.ui.register;

import com.callevik.android.ui.base.ToastPresenterView;

import schedulers.SchedulerProvider;

public final class RegisterActivityPresenterFactory<V> {

    public static <V> RegisterActivityPresenter<V> create(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new RegisterActivityPresenter<>(toastPresenterView, schedulerProvider, compositeDisposable);
    }

}
