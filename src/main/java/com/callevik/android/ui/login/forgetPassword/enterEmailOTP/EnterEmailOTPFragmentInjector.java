/*
 * Static setters that write the presenter and the user preferences straight into the email OTP
 * fragment's fields, which must therefore stay visible within the package.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

import app.login.otp.EnterEmailOtpMvpView;
import app.navigation.MasterPreferences;

public final class EnterEmailOTPFragmentInjector {
    public static void injectPresenter(EnterEmailOTPFragment instance,
            EnterEmailOTPPresenter<EnterEmailOtpMvpView> presenter) {
        instance.presenter = presenter;
    }

    public static void injectUserPreferences(EnterEmailOTPFragment instance,
            MasterPreferences userPreferences) {
        instance.userPreferences = userPreferences;
    }
}
