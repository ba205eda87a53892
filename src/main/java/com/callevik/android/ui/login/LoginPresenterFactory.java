package com.callevik.android.ui.login;

import com.callevik.android.ui.base.ToastPresenterView;

import di.DaggerProvider;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class LoginPresenterFactory<V extends LoginView> implements DaggerProvider {
  public static <V extends LoginView> LoginPresenter<V> newInstance(ToastPresenterView view,
      SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
    return new LoginPresenter<V>(view, schedulerProvider, compositeDisposable);
  }
}
