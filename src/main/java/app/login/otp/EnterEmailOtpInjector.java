/*
 * Declares one inject method that accepts an EnterEmailOTPFragment, for implementations to fill
 * in.
 */
package app.login.otp;

import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;

public interface EnterEmailOtpInjector {

    void inject(EnterEmailOTPFragment enterEmailOTPFragment);

}
