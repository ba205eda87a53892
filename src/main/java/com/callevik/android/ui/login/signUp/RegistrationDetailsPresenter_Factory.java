/*
 * Builds a RegistrationDetailsPresenter from a toast view, a scheduler provider and a disposable
 * container. The three arguments are passed unchanged to the constructor, and the view type V is
 * inferred from the caller.
 */
package com.callevik.android.ui.login.signUp;

import com.callevik.android.ui.base.ToastPresenterView;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

public final class RegistrationDetailsPresenter_Factory<V extends SignUpDetailsMvpView> {
  public static <V extends SignUpDetailsMvpView> RegistrationDetailsPresenter<V> newInstance(
      ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider,
      io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new RegistrationDetailsPresenter<>(toastPresenterView, schedulerProvider, compositeDisposable);
  }
}
