/*
 * Entry point that the fragment's generated component is cast to for injection.
 */
package com.callevik.android.ui.login.forgetPassword;

public interface PasswordResetMessageFragmentInjector {
  void injectPasswordResetMessageFragment(PasswordResetMessageFragment passwordResetMessageFragment);
}
