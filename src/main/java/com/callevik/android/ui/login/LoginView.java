/*
 * Screen operations a login view offers on top of ToastPresenterView: reporting failed
 * initialization, showing the form, dismissing progress, completing login, toggling the button,
 * and setting password visibility.
 */
package com.callevik.android.ui.login;

import android.content.Context;

import com.callevik.android.ui.base.ToastPresenterView;

public interface LoginView extends ToastPresenterView {

    void onInitializationFailed();

    void showLoginForm();

    void dismissProgress();

    void onLoginComplete();

    void setButtonEnabled(boolean enabled);

    Context getContext();

    void setPasswordVisible(boolean visible);
}
