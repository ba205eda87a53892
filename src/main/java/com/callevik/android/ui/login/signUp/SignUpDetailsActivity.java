/*
 * Hosts the sign-up details flow in one fragment container and manages leaving it. The first
 * fragment is placed once. Logout events are handled only while the activity is resumed, and back
 * presses either pop fragments or return to login depending on stack depth.
 */
package com.callevik.android.ui.login.signUp;

import android.os.Bundle;

import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;
import com.callevik.policeERP.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import events.LogoutEvent;

import app.navigation.ActivityNavigator;

public class SignUpDetailsActivity extends SignUpDetailsActivityBase {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_up_details);
    if (savedInstanceState == null) {
      SignUpDetailsFragment createAccountFragment = new SignUpDetailsFragment();
      // Adding the first fragment to the back stack makes the count 1 while only this fragment
      // shows.
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.fragment_container, createAccountFragment)
          .addToBackStack(null)
          .commit();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    EventBus.getDefault().unregister(this);

  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      // Registration errors are printed and ignored so resume still completes.
      EventBus.getDefault().register(this);
    } catch (EventBusException e) {
      e.printStackTrace();
    }
  }

  /**
   * Delivered on the main thread by EventBus; clears the session and opens the expiry screen.
   */
  public void onEventMainThread(LogoutEvent portalLogout) {
    sessionManager.setSessionId("");
    sessionManager.setAccountExpired(true);
    ActivityNavigator activityNavigator = new ActivityNavigator();
    activityNavigator.openExpiryDetails(this, false, true, false);
  }

  @Override
  public void onBackPressed() {
    int count = getSupportFragmentManager().getBackStackEntryCount();
    // Only the first fragment is left: popping would empty the container, so login opens and this
    // activity finishes instead.
    if (count == 1) {
      sessionManager.setSessionId("");
      ActivityNavigator activityNavigator = new ActivityNavigator();
      activityNavigator.openLogin(this);
      finish();
    } else {
      // At count 2, e.g. the details form plus the OTP screen, the session id is cleared before
      // popping back to the form.
      if (count == 2) {
        sessionManager.setSessionId("");
      }
      getSupportFragmentManager().popBackStack();
    }
  }
}
