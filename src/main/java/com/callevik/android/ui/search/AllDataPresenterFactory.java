/*
 * Builds an AllDataPresenter from a view, a scheduler provider and a disposable set. The static
 * newInstance passes all three straight to the constructor with no other setup.
 */
package com.callevik.android.ui.search;

import com.callevik.android.ui.base.ToastPresenterView;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class AllDataPresenterFactory<V extends SearchResultsView> {

  public static <V extends SearchResultsView> AllDataPresenter<V> newInstance(ToastPresenterView view,
      SchedulerProvider provider, CompositeDisposable subscriptions) {
    return new AllDataPresenter<V>(view, provider, subscriptions);
  }
}
