/*
 * Interface the activity component is cast to; inject receives the OnBoardingActivity.
 */
package com.callevik.android.ui.login;

public interface OnBoardingActivityInjector {

    void inject(OnBoardingActivity onBoardingActivity);
}
