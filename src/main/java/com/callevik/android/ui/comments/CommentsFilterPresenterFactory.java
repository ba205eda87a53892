/*
 * Returns a new CommentsFilterPresenter for every call, forwarding the view, scheduler provider
 * and composite disposable unchanged in that order.
 */
package com.callevik.android.ui.comments;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.search.SearchResultsView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class CommentsFilterPresenterFactory<V extends SearchResultsView> {
  public static <V extends SearchResultsView> CommentsFilterPresenter<V> create(
      ToastPresenterView mvpView, SchedulerProvider schedulerProvider,
      CompositeDisposable compositeDisposable) {
    return new CommentsFilterPresenter<V>(mvpView, schedulerProvider, compositeDisposable);
  }
}
