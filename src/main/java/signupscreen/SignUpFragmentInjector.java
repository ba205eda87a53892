package signupscreen;

import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;

/**
 * Entry point through which the EnterMobileNumberOTPFragment is injected.
 */
public interface SignUpFragmentInjector {

    void injectEnterMobileNumberOTPFragment(EnterMobileNumberOTPFragment enterMobileNumberOTPFragment);
}
