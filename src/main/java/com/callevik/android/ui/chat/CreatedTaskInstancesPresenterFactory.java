package com.callevik.android.ui.chat;

import com.callevik.android.ui.base.ToastPresenterView;
import scheduler.SchedulerProvider;

/**
 * Every call builds a new presenter, and nothing is cached or shared between callers.
 */
public final class CreatedTaskInstancesPresenterFactory implements bo.a_2 {
  public static CreatedTaskInstancesPresenter create(ToastPresenterView presenterView,
      SchedulerProvider schedulerProvider, io.reactivex.disposables.a_2 compositeDisposable) {
    return new CreatedTaskInstancesPresenter(presenterView, schedulerProvider, compositeDisposable);
  }
}
