/*
 * Component contract that injects dependencies into a RegistrationDetailsActivity instance.
 */
package com.callevik.android.ui.login.signUp;

public interface RegistrationDetailsActivityInjector {
    void injectRegistrationDetailsActivity(RegistrationDetailsActivity activity);
}
