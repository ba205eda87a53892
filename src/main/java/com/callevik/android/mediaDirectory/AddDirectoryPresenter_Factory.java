package com.callevik.android.mediaDirectory;

import com.callevik.android.ui.base.BasePresenterView;

import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class AddDirectoryPresenter_Factory<V extends MediaDirectoryView> implements bo.a_2 {

  /**
   * Static creation path; each call returns a new presenter built on the given scheduler and
   * disposable container.
   */
  public static <V extends MediaDirectoryView> AddDirectoryPresenter<V> newAddDirectoryPresenter(
      BasePresenterView view, SchedulerProvider scheduler,
      CompositeDisposable compositeDisposable) {
    return new AddDirectoryPresenter<>(view, scheduler, compositeDisposable);
  }
}
