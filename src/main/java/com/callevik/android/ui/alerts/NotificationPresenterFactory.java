package com.callevik.android.ui.alerts;

import com.callevik.android.ui.base.BasePresenterView;

import inject.DaggerProvider;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class NotificationPresenterFactory<V extends NotificationView>
        implements DaggerProvider {

    /**
     * Builds a new presenter on every call; initService must still be called before loading.
     */
    public static <V extends NotificationView> NotificationPresenter<V> get(BasePresenterView presenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new NotificationPresenter<V>(presenterView, schedulerProvider, compositeDisposable);
    }

}
