/*
 * Static helper that builds a new LoginPresenter from the view, scheduler provider and disposable
 * container on each call. The type parameter only fixes the presenter's view type, which must
 * extend LoginView.
 */
package com.callevik.android.ui.login;

import com.callevik.android.ui.base.ToastPresenterView;

import dagger.internal.Factory;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class LoginPresenterFactory<V extends LoginView> {
  public static <V extends LoginView> LoginPresenter<V> newInstance(ToastPresenterView view,
      SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
    return new LoginPresenter<V>(view, schedulerProvider, compositeDisposable);
  }
}
