package com.callevik.android.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.login.OnBoardingActivity;

import app.navigation.ActivityNavigator;
import app.navigation.MasterPreferences;
import validation.ValidationUtils;

/**
 * The launcher. Routes to the first screen and finishes: onboarding on the first launch, home
 * when a user is logged in, else company entry (login needs a company config: with one stored,
 * company entry goes on to language, login or fingerprint; after a logout it asks for the company).
 */
public class SplashActivity extends HiltSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MasterPreferences session = ApplicationFile.getInstance().getSession();
        ActivityNavigator navigator = new ActivityNavigator();
        if (session.isFirstTimeLaunch()) {
            startActivity(new Intent(this, OnBoardingActivity.class));
            finish();
        } else if (ValidationUtils.isNotNull(session.getLoggedInUserId())) {
            navigator.openAssociatedListAndFinish(this);
        } else {
            navigator.openEnterCompanyAndFinish(this);
        }
    }
}
