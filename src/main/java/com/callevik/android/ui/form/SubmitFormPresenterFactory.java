package com.callevik.android.ui.form;

import com.callevik.android.ui.base.BasePresenterView;

import factories.DaggerProvider;

import scheduling.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

@SuppressWarnings(
    value = {
      "unchecked",
      "rawtypes"
    })
public final class SubmitFormPresenterFactory<V extends FormView2> implements DaggerProvider {

  // Builds a new presenter on every call. The type parameter only fixes the view type of the
  // result, and nothing checks it at runtime.
  public static <V extends FormView2> SubmitFormPresenter<V> create(BasePresenterView payload,
      SchedulerProvider provider, a_2 disposable) {
    return new SubmitFormPresenter<V>(payload, provider, disposable);
  }
}
