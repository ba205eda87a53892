/*
 * Component contract that injects dependencies into a SignUpSuccessfulActivity instance.
 */
package com.callevik.android.ui.login.signUp;

public interface SignUpSuccessfulActivityInjector {
    void injectSignUpSuccessfulActivity(SignUpSuccessfulActivity activity);
}
