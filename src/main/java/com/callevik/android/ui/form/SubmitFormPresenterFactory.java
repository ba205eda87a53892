/*
 * Static helper that builds a SubmitFormPresenter for any FormView2 type from a view, a scheduler
 * provider and a disposable container.
 */
package com.callevik.android.ui.form;

import com.callevik.android.ui.base.ToastPresenterView;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

@SuppressWarnings(
    value = {
      "unchecked",
      "rawtypes"
    })
public final class SubmitFormPresenterFactory<V extends FormView2> {

  // Each call returns a new presenter, with the three arguments handed directly to its
  // constructor.
  public static <V extends FormView2> SubmitFormPresenter<V> create(ToastPresenterView payload,
      SchedulerProvider provider, CompositeDisposable disposable) {
    return new SubmitFormPresenter<V>(payload, provider, disposable);
  }
}
