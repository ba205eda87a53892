/*
 * Static factory that builds a SignUpDetailsPresenter for any view type V extending SignUpView,
 * passing the toast view, scheduler provider and disposable container straight to its constructor.
 */
package app.signup;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsPresenter;

import dagger.internal.Factory;
import schedulers.SchedulerProvider;

public final class SignUpDetailsPresenterFactory<V extends SignUpView> {
  public static <V extends SignUpView> SignUpDetailsPresenter<V> newInstance(ToastPresenterView toastPresenterView,
      SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new SignUpDetailsPresenter<>(toastPresenterView, schedulerProvider, compositeDisposable);
  }
}
