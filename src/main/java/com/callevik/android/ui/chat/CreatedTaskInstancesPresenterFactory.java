/*
 * Static factory that passes the view, scheduler provider and disposable container straight to the
 * CreatedTaskInstancesPresenter constructor, returning a new instance on each call.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.ui.base.ToastPresenterView;
import schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class CreatedTaskInstancesPresenterFactory {
  public static CreatedTaskInstancesPresenter create(ToastPresenterView presenterView,
      SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
    return new CreatedTaskInstancesPresenter(presenterView, schedulerProvider, compositeDisposable);
  }
}
