/*
 * Static helper that builds a MigrationPresenter from a view, a scheduler provider and a
 * disposable container; the method declares its own type parameter rather than using the class's.
 */
package com.callevik.android.ui.migration;

import com.callevik.android.ui.base.ToastPresenterView;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import schedulers.SchedulerProvider;

public final class MigrationPresenterFactory<V extends MigrationView> {

  public static <V extends MigrationView> MigrationPresenter<V> createPresenter(ToastPresenterView view,
      SchedulerProvider schedulerProvider, CompositeDisposable fiCompositeDisposable) {
    return new MigrationPresenter<V>(view, schedulerProvider, fiCompositeDisposable);
  }
}
