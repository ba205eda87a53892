/*
 * Static setter that writes the presenter into the fragment's package-visible field.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

public final class EnterMobileNumberFragmentInjector {
    public static void injectPresenter(EnterMobileNumberFragment instance,
            EnterMobileNumberPresenter<Object> presenter) {
        instance.presenter = presenter;
    }
}
