package com.callevik.android.ui.filter;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * Presenter of the filter bottom sheet; adds nothing to BasePresenter.
 */
public class FilterPresenter<V> extends BasePresenter<V> {
    public FilterPresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
        super(view, schedulerProvider, disposables);
    }
}
