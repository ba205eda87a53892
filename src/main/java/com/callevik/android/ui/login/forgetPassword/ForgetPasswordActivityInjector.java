/*
 * Entry point that the activity's generated component is cast to for injection.
 */
package com.callevik.android.ui.login.forgetPassword;

public interface ForgetPasswordActivityInjector {
  void injectForgetPasswordActivity(ForgetPasswordActivity forgetPasswordActivity);
}
