package com.callevik.android.ui.form.setting;

import com.callevik.android.ui.base.ToastPresenterView;
import threading.SchedulerProvider;

/**
 * Static factory for the form-setting presenter.
 */
public final class FormSettingPresenterFactory<V extends FormSettingContract> implements bo.a_2 {

  /**
   * Each call builds a new presenter. Nothing is cached, so callers never share an instance.
   */
  public static  <V extends FormSettingContract> FormSettingPresenter<V> newFormSettingPresenter(ToastPresenterView mvpView,
      SchedulerProvider schedulerProvider, io.reactivex.disposables.a_2 compositeDisposable) {
    return new FormSettingPresenter<>(mvpView, schedulerProvider, compositeDisposable);
  }
}
