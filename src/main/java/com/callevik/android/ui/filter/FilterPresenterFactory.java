package com.callevik.android.ui.filter;

import com.callevik.android.ui.base.ToastPresenterView;

import di.DaggerProvider;

import rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class FilterPresenterFactory<V> implements DaggerProvider {

  /**
   * Builds a new FilterPresenter on each call; no instance is cached or shared.
   */
  public static <V> FilterPresenter<V> provideInstance(
      ToastPresenterView toastPresenterView,
      SchedulerProvider schedulerProvider,
      CompositeDisposable disposables) {
    return new FilterPresenter<>(toastPresenterView, schedulerProvider, disposables);
  }
}
