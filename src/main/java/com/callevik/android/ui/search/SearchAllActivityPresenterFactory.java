/*
 * Creates a SearchAllActivityPresenter from a view, a scheduler provider and a disposable set,
 * handing the three values directly to its constructor.
 */
package com.callevik.android.ui.search;

import com.callevik.android.ui.base.ToastPresenterView;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class SearchAllActivityPresenterFactory<V extends SearchAllView> {

  public static <V extends SearchAllView> SearchAllActivityPresenter<V> newInstance(ToastPresenterView view,
      SchedulerProvider provider, CompositeDisposable subscriptions) {
    return new SearchAllActivityPresenter<V>(view, provider, subscriptions);
  }
}
