package com.callevik.android.ui.login;

import android.content.Context;

import com.callevik.android.ui.base.ToastPresenterView;

public interface LoginView extends ToastPresenterView {

    void showProgress();

    void showLoginForm();

    void showError();

    void hideError();

    void setButtonEnabled(boolean enabled);

    Context getContext();

    void setPasswordVisible(boolean visible);
}
