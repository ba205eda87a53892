/*
 * Component contract that injects dependencies into a SignUpDetailsActivity instance.
 */
package com.callevik.android.ui.login.signUp;

public interface SignUpDetailsActivityInjector {
    void injectSignUpDetailsActivity(SignUpDetailsActivity activity);
}
