/*
 * Stores the supplied presenter in the fragment's package-visible presenter field, and keeps no
 * state of its own.
 */
package com.callevik.android.ui.login.forgetPassword.createPassword;

import password.CreatePasswordView;

public final class CreatePasswordFragmentInjector {
    public static void injectPresenter(CreatePasswordFragment fragment, CreatePasswordPresenter<CreatePasswordView> presenter) {
        fragment.presenter = presenter;
    }
}
