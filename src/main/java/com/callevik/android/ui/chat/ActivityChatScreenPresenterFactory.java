/*
 * Builds a chat screen presenter from a view, a scheduler provider and a disposable container. The
 * caller picks V, which goes straight to the constructor, so one method serves any view type.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.ui.base.ToastPresenterView;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class ActivityChatScreenPresenterFactory<V> {

  public static <V> ActivityChatScreenPresenter<V> newActivityChatScreenPresenter(
      ToastPresenterView view, SchedulerProvider schedulerProvider,
      CompositeDisposable compositeDisposable) {
    return new ActivityChatScreenPresenter<V>(view, schedulerProvider, compositeDisposable);
  }
}
