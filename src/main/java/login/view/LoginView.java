/*
 * Contract between the login presenter and its screen, covering navigation, OTP and password
 * steps, errors, messages and the last-attempt warning. It extends ToastPresenterView and exposes
 * getContext for Android access; LoginFragment implements it.
 */
package login.view;

import android.content.Context;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.ui.base.ToastPresenterView;

public interface LoginView extends ToastPresenterView {



    void navigateToHome();

    void onEmailOtpRequired();

    void onAddPasswordSuccess(AddPasswordResult result);

    void onPhoneOtpRequired();

    void showError(Throwable throwable);

    void onOtpVerified();

    Context getContext();

    void showInfo(String string);

    void onPasswordAdded(AddPasswordResult addPasswordResult);

    void hideLoading();

    void showRetry();

    void clearInputs();

    void showFieldError(String fieldError);

    void onOtpSent();

    void showGenericError();

    void showSessionExpired();

    void showLongMessage(int messageResId);

    void showLastAttemptWarning();
}
