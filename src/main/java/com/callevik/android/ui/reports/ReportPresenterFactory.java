package com.callevik.android.ui.reports;

import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * Builds the presenter of the report screen.
 */
public final class ReportPresenterFactory {

    public static <V> ReportPresenter<V> newInstance(ToastPresenterView view,
            SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new ReportPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
