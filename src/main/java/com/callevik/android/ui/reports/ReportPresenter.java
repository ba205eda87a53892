package com.callevik.android.ui.reports;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * Presenter of the report screen (ReportDataActivity): holds the screen's view, schedulers and
 * disposables; PresenterInjector fills the session, object mapper and repository.
 */
public class ReportPresenter<V> extends BasePresenter<V> {

    public ReportPresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }
}
