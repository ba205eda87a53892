/*
 * Builds an EntityStatusPresenter from an error view, a scheduler provider and a disposable
 * container, fixing the presenter's view type parameter at the call site.
 */
package com.callevik.android.ui.entityStatus;

import com.callevik.android.ui.base.ToastPresenterView;

import schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class EntityStatusPresenterFactory<V extends EntityStatusView> {

  public static <V extends EntityStatusView> EntityStatusPresenter<V> createPresenter(
      ToastPresenterView ppErrorViewArg, SchedulerProvider ppSchedulerArg,
      CompositeDisposable ppDisposableArg) {
    return new EntityStatusPresenter<V>(ppErrorViewArg, ppSchedulerArg, ppDisposableArg);
  }
}
