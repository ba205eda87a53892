/*
 * Declares the hook through which an EnterMobileNumberFragment receives its dependencies.
 */
package app.forgotpassword;

import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment;

public interface EnterMobileNumberInjector
{

    void inject(EnterMobileNumberFragment view);
}
