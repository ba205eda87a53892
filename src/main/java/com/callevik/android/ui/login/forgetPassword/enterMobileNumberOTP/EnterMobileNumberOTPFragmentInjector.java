package com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP;

import views.OtpView;

/**
 * Static setter that fills the fragment's presenter field during injection.
 */
public final class EnterMobileNumberOTPFragmentInjector {
    public static void injectPresenter(EnterMobileNumberOTPFragment instance,
            EnterMobileNumberOTPPresenter<OtpView> presenter) {
        instance.presenter = presenter;
    }
}
