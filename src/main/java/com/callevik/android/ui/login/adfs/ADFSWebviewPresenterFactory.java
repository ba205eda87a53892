package com.callevik.android.ui.login.adfs;

import com.callevik.android.ui.base.BasePresenterView;

import daggerinternal.DaggerProvider;

import io.reactivex.disposables.a_2;

import schedulers.SchedulerProvider;

public final class ADFSWebviewPresenterFactory<V> implements DaggerProvider {

    /**
     * Builds a new presenter on every call. The type parameter V is not tied to any argument.
     */
    public static <V> ADFSWebviewPresenter<V> create(
            BasePresenterView view,
            SchedulerProvider schedulerProvider,
            a_2 compositeDisposable) {
        return new ADFSWebviewPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
