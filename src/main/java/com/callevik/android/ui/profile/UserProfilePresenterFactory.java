/*
 * Static factory that builds a new UserProfilePresenter from a toast view, scheduler provider and
 * disposable container, with the view type inferred from the caller.
 */
package com.callevik.android.ui.profile;

import com.callevik.android.ui.base.ToastPresenterView;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class UserProfilePresenterFactory <V extends UserProfileView> {

    public static <V extends UserProfileView> UserProfilePresenter<V> create(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
            return new UserProfilePresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
