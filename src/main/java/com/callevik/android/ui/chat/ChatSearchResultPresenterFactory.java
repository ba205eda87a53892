/*
 * Builds a ChatSearchResultPresenter for a chosen SearchResultsView subtype. It passes the view,
 * scheduler provider and disposable container straight to the constructor and keeps no state of
 * its own.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.search.SearchResultsView;

import schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class ChatSearchResultPresenterFactory<V extends SearchResultsView> {
  public static <V extends SearchResultsView> ChatSearchResultPresenter<V> create(
      ToastPresenterView view, SchedulerProvider schedulerProvider,
      CompositeDisposable compositeDisposable) {
    return new ChatSearchResultPresenter<V>(view, schedulerProvider, compositeDisposable);
  }
}
