package com.callevik.android.ui.search;

import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * Builds the presenter of the submission search results.
 */
public final class SubmissionSearchResultPresenterFactory {

    public static <V extends SearchResultsView> SubmissionSearchResultPresenter<V> newInstance(ToastPresenterView view,
            SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new SubmissionSearchResultPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
