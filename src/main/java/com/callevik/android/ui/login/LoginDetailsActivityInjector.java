/*
 * Interface the activity component is cast to; inject receives the LoginDetailsActivity.
 */
package com.callevik.android.ui.login;

public interface LoginDetailsActivityInjector {

    void inject(LoginDetailsActivity loginDetailsActivity);
}
