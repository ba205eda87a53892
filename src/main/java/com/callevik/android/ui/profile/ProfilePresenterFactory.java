/*
 * Static factory that returns a new ProfilePresenter on each call, built from the toast view,
 * scheduler provider and disposable container, with the view type taken from the caller's target
 * type.
 */
package com.callevik.android.ui.profile;

import app.callbacks.UserProfileView;

import com.callevik.android.ui.base.ToastPresenterView;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class ProfilePresenterFactory <V extends UserProfileView> {

    public static <V extends UserProfileView> ProfilePresenter<V> create(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
            return new ProfilePresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
