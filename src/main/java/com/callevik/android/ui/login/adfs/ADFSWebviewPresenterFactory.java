/*
 * Static creation point that builds an ADFSWebviewPresenter from a view, a scheduler provider and
 * a disposable container. create declares its own type parameter, so the class parameter is not
 * used.
 */
package com.callevik.android.ui.login.adfs;

import com.callevik.android.ui.base.ToastPresenterView;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import schedulers.SchedulerProvider;

public final class ADFSWebviewPresenterFactory<V> {

    public static <V> ADFSWebviewPresenter<V> create(
            ToastPresenterView view,
            SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        return new ADFSWebviewPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
