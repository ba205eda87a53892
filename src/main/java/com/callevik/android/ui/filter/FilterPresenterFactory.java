/*
 * Builds FilterPresenter instances, passing the toast view, scheduler provider and disposable
 * container straight to its constructor, one new presenter per call.
 */
package com.callevik.android.ui.filter;

import com.callevik.android.ui.base.ToastPresenterView;

import schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class FilterPresenterFactory<V> {

  public static <V> FilterPresenter<V> provideInstance(
      ToastPresenterView toastPresenterView,
      SchedulerProvider schedulerProvider,
      CompositeDisposable disposables) {
    return new FilterPresenter<>(toastPresenterView, schedulerProvider, disposables);
  }
}
