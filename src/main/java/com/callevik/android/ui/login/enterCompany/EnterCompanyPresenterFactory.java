package com.callevik.android.ui.login.enterCompany;

import com.callevik.android.ui.base.BasePresenterView;

import inject.DaggerProvider;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

public final class EnterCompanyPresenterFactory<V extends EnterCompanyView> implements DaggerProvider {
    /**
     * No caching: each call returns a new presenter built from the given view, schedulers and
     * disposables.
     */
    public static <V extends EnterCompanyView> EnterCompanyPresenter<V> createPresenter(BasePresenterView basePresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new EnterCompanyPresenter<>(basePresenterView, schedulerProvider, compositeDisposable);
    }
}
