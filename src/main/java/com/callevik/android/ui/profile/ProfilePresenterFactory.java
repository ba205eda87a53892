package com.callevik.android.ui.profile;

import callbacks.ProfileView;

import com.callevik.android.ui.base.BasePresenterView;
import io.reactivex.disposables.CompositeDisposable;
import scheduling.SchedulerProvider;

public final class ProfilePresenterFactory <V extends ProfileView> implements bo.a_2 {

    /**
     * Builds a new presenter on every call; V only fixes the view type the caller gets back.
     */
    public static <V extends ProfileView> ProfilePresenter<V> create(BasePresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
            return new ProfilePresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
