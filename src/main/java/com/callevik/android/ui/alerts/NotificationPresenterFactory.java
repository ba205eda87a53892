/*
 * Builds notification presenters from their three collaborators.
 */
package com.callevik.android.ui.alerts;

import com.callevik.android.ui.base.ToastPresenterView;

import dagger.internal.Factory;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class NotificationPresenterFactory<V extends NotificationView> {

    /**
     * Each call returns a new NotificationPresenter; no instance is cached or shared between
     * calls.
     */
    public static <V extends NotificationView> NotificationPresenter<V> get(ToastPresenterView presenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new NotificationPresenter<V>(presenterView, schedulerProvider, compositeDisposable);
    }

}
