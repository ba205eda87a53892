package com.callevik.android.ui.alerts.rta;

import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * Static creation point of RealTimeAlertsPresenter; each call builds a new presenter.
 */
public final class RealTimeAlertsPresenterFactory {

    private RealTimeAlertsPresenterFactory() {
    }

    public static <V> RealTimeAlertsPresenter<V> newInstance(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new RealTimeAlertsPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
