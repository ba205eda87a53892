/*
 * Builds a FormSettingPresenter from its view, scheduler provider and disposable container. Each
 * call makes a new presenter, and V is inferred at the call site; the class-level V plays no part
 * in the static method.
 */
package com.callevik.android.ui.form.setting;

import com.callevik.android.ui.base.ToastPresenterView;
import schedulers.SchedulerProvider;
import dagger.internal.Factory;
import io.reactivex.disposables.CompositeDisposable;

public final class FormSettingPresenterFactory<V extends FormSettingContract> {

  public static  <V extends FormSettingContract> FormSettingPresenter<V> newFormSettingPresenter(ToastPresenterView mvpView,
      SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
    return new FormSettingPresenter<>(mvpView, schedulerProvider, compositeDisposable);
  }
}
