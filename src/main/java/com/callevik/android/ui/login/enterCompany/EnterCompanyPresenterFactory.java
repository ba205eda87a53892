/*
 * Builds an EnterCompanyPresenter from a toast view, a scheduler provider and a disposable
 * container. The static method infers its own V at each call, e.g. EnterCompanyView for the
 * fragment's field.
 */
package com.callevik.android.ui.login.enterCompany;

import com.callevik.android.ui.base.ToastPresenterView;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import schedulers.SchedulerProvider;

public final class EnterCompanyPresenterFactory<V extends EnterCompanyView> {
    public static <V extends EnterCompanyView> EnterCompanyPresenter<V> createPresenter(ToastPresenterView basePresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new EnterCompanyPresenter<>(basePresenterView, schedulerProvider, compositeDisposable);
    }
}
