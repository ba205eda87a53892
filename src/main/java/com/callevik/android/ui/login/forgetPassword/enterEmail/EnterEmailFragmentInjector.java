/*
 * Writes the supplied presenter into the fragment's package-visible presenter field; nothing else
 * happens.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmail;

import login.email.EnterEmailMvpView;

public final class EnterEmailFragmentInjector {
    public static void injectPresenter(EnterEmailFragment fragment, EnterEmailPresenter<EnterEmailMvpView> presenter) {
        fragment.presenter = presenter;
    }
}
