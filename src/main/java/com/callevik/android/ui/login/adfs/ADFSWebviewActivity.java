/*
 * Hosts the ADFS single sign-on flow in one fragment container and decides what the back button
 * does for whichever fragment is shown there. On a fresh start, onCreate places
 * ADFSWebviewFragment in the container. Back from the web page, or from sign-up or OTP entry when
 * they are idle, clears the stored session id, opens the login screen and finishes this activity.
 */
package com.callevik.android.ui.login.adfs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;
import com.callevik.policeERP.R;

import app.navigation.ActivityNavigator;
import validation.ValidationUtils;

public class ADFSWebviewActivity extends ADFSWebviewActivityBase {

    @Override
    public void onBackPressed() {

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // super.onBackPressed is never called, so with no fragment, or with a fragment of an
        // unlisted type, pressing back does nothing.
        if (ValidationUtils.isNotNull(fragment)) {
            if (fragment instanceof ADFSWebviewFragment) {
                sessionManager.setSessionId("");
                new ActivityNavigator().openLogin(this);
                finish();
            } else if (fragment instanceof SignUpDetailsFragment) {
                // Back leaves only while ValidationUtils.isEmpty reports submitting as empty;
                // otherwise a snackbar asks the user to wait.
                if (ValidationUtils.isEmpty(((SignUpDetailsFragment) fragment).submitting)) {
                    sessionManager.setSessionId("");
                    new ActivityNavigator().openLogin(this);
                    finish();
                } else {
                    showLongSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                }
            } else if (fragment instanceof EnterMobileNumberOTPFragment) {
                // Same rule as sign-up, keyed on requestInProgress.
                if (ValidationUtils.isEmpty(((EnterMobileNumberOTPFragment) fragment).requestInProgress)) {
                    sessionManager.setSessionId("");
                    new ActivityNavigator().openLogin(this);
                    finish();
                } else {
                    showLongSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                }
            } else if (fragment instanceof LoginSuccessfulFragment) {
                // back press is ignored on this screen
            } else if (fragment instanceof InitializingScreenFragment) {
                // back press is ignored on this screen
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_adfs_webview);

        // Skipped on recreation, because the fragment manager restores the existing fragment and a
        // second copy would be stacked on it.
        if (savedInstanceState == null) {
            Fragment fragment = new ADFSWebviewFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }
}
