/*
 * Assigns the presenter to EmailPasswordLoginFragment's package-visible field from outside the
 * fragment.
 */
package com.callevik.android.ui.login.emailPasswordLogin;

import app.login.EmailPasswordLoginMvpView;

public final class EmailPasswordLoginFragmentInjector {

    public static void injectPresenter(EmailPasswordLoginFragment target, EmailPasswordLoginPresenter<EmailPasswordLoginMvpView> presenter) {
        target.presenter = presenter;
    }
}
