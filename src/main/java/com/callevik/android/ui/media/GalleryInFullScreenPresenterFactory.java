/*
 * Static helper that builds a GalleryInFullScreenPresenter from a toast view, a scheduler provider
 * and a CompositeDisposable. The method declares its own V, separate from the class's type
 * parameter.
 */
package com.callevik.android.ui.media;

import com.callevik.android.ui.base.ToastPresenterView;

import schedulers.SchedulerProvider;

public final class GalleryInFullScreenPresenterFactory<V> {
  public static <V> GalleryInFullScreenPresenter<V> createPresenter(
      ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider,
      io.reactivex.disposables.CompositeDisposable disposable) {
    return new GalleryInFullScreenPresenter<V>(toastPresenterView, schedulerProvider, disposable);
  }
}
