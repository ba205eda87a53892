/*
 * Builds a new CommentSearchResultPresenter on each call, passing the view, scheduler provider and
 * disposable container on in that order. The class's type parameter is separate from the method's
 * own V.
 */
package com.callevik.android.ui.comments;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.search.SearchResultsView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class CommentSearchResultPresenterFactory<V extends SearchResultsView> {
  public static <V extends SearchResultsView> CommentSearchResultPresenter<V> create(
      ToastPresenterView mvpView, SchedulerProvider schedulerProvider,
      CompositeDisposable compositeDisposable) {
    return new CommentSearchResultPresenter<V>(mvpView, schedulerProvider, compositeDisposable);
  }
}
