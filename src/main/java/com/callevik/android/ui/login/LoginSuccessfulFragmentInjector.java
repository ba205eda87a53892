/*
 * Interface the fragment component is cast to; inject receives the LoginSuccessfulFragment.
 */
package com.callevik.android.ui.login;

public interface LoginSuccessfulFragmentInjector {

    void inject(LoginSuccessfulFragment fra);
}
