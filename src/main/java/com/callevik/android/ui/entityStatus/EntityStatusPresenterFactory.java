package com.callevik.android.ui.entityStatus;

import com.callevik.android.ui.base.ToastPresenterView;

import schedulers.SchedulerProvider;

public final class EntityStatusPresenterFactory<V extends EntityStatusView> implements bo.a_2 {

  /**
   * Returns a new presenter on every call. V is only a compile-time type and adds no runtime
   * check.
   */
  public static <V extends EntityStatusView> EntityStatusPresenter<V> createPresenter(
      ToastPresenterView ppErrorViewArg, SchedulerProvider ppSchedulerArg,
      io.reactivex.disposables.a_2 ppDisposableArg) {
    return new EntityStatusPresenter<V>(ppErrorViewArg, ppSchedulerArg, ppDisposableArg);
  }
}
