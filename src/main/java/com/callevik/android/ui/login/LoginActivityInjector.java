/*
 * Interface the login activity component is cast to; inject receives the LoginActivity.
 */
package com.callevik.android.ui.login;

public interface LoginActivityInjector {

    void inject(LoginActivity loginActivity);
}
