/*
 * Builds an EnterEmailOTPPresenter from a toast view, a scheduler provider and a
 * CompositeDisposable through one static create. That method declares its own V, separate from the
 * class's, and infers it at the call site.
 */
package app.login.otp;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPPresenter;

import schedulers.SchedulerProvider;

public final class EnterEmailOtpPresenterFactory<V extends EnterEmailOtpMvpView> {
    public static <V extends EnterEmailOtpMvpView> EnterEmailOTPPresenter<V> create(ToastPresenterView presenterView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposable) {
        return new EnterEmailOTPPresenter<>(presenterView, schedulerProvider, disposable);
    }
}
