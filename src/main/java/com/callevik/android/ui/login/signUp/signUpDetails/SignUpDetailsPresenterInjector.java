/*
 * Writes a ready presenter into the fragment's presenter field.
 */
package com.callevik.android.ui.login.signUp.signUpDetails;

import app.signup.SignUpView;

public final class SignUpDetailsPresenterInjector {

    public static void injectPresenter(SignUpDetailsFragment target, SignUpDetailsPresenter<SignUpView> signUpDetailsPresenter) {
        target.presenter = signUpDetailsPresenter;
    }
}
