package com.callevik.android.ui.migration;

import com.callevik.android.ui.base.BasePresenterView;

import injection.DaggerProvider;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

public final class MigrationPresenterFactory<V extends MigrationView> implements DaggerProvider {

  public static <V extends MigrationView> MigrationPresenter<V> createPresenter(BasePresenterView view,
      SchedulerProvider schedulerProvider, CompositeDisposable fiCompositeDisposable) {
    return new MigrationPresenter<V>(view, schedulerProvider, fiCompositeDisposable);
  }
}
