package com.callevik.android.ui.profile;

import com.callevik.android.ui.base.BasePresenterView;
import io.reactivex.disposables.CompositeDisposable;
import scheduling.SchedulerProvider;

public final class UserProfilePresenterFactory <V extends UserProfileView> implements bo.a_2 {

    /**
     * Each call builds a separate presenter; nothing is cached between calls.
     */
    public static <V extends UserProfileView> UserProfilePresenter<V> create(BasePresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
            return new UserProfilePresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
