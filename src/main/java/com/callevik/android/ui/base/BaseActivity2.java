package com.callevik.android.ui.base;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivity;
import com.callevik.policeERP.R;

import java.util.HashMap;

import analytics.AnalyticsProvider;
import bus.PasswordExpiredEvent;
import app.navigation.ActivityNavigator;
import app.navigation.MasterPreferences;
import di.AppComponent;
import lifecycle.ActivityCleanup;
import dialogs.ContactPickerDialog;
import platform.ThemeUtils;
import configuration.ConfigurationManager;
import trackerevents.AnalyticsEvent;
import app.util.AppUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

/**
 * Base class for activities. Closes the screen on rooted devices when the root check is enabled
 * and tracks screen open events.
 */
public abstract class BaseActivity2 extends BaseActivity implements DatePickerDialog.OnDateSetListener  {

    /**
     * Used to show progress dialog.
     */
    public ProgressDialog progressDialog;

    /**
     * ObjectMapper used in application to convert objects from one to another.
     */
    public ObjectMapper objectMapper;

    /**
     * {@link MasterPreferences} instance used to store preferences.
     */
    public MasterPreferences sessionManager;

    /**
     * Used to track analytics events.
     */
    public ConfigurationManager analyticsTracker;

    /**
     * Tracks the screen from where this screen was opened.
     */
    private String sourceScreen;

    /**
     * Set through BaseActivityInjector, like the other injected fields, and null until then.
     */
    public AppComponent appComponent;

    public AnalyticsProvider analyticsProvider;

    /**
     * setImportantForAutofill exists only from API 26, so onCreate calls this only when
     * ThemeUtils.isAutofillApiLevel() holds.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void disableAutofill() {
        // Excludes the whole window, the decor view and all its descendants, from autofill.
        getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    /**
     * Returns the Source Screen Name if it exists.
     *
     * @return Source Screen Name to be tracked.
     */
    private String getValidSourceScreen() {
        // Returns null rather than an empty string, so sendScreenOpenEvent leaves out the SOURCE
        // key.
        String value = null;
        if (ValidationUtils.isNotEmpty(sourceScreen)) {
            value = sourceScreen;
        }
        return value;
    }

    /**
     * Tracks the Screen Open Event.
     */
    private void trackScreenOpen() {
        // Without extras, sourceScreen keeps its earlier value, which is null on first creation.
        if (null != getIntent() && null != getIntent().getExtras()) {
            sourceScreen = getIntent().getStringExtra("SOURCE_SCREEN");
        }

        // A subclass returning false from isScreenOpenTracked skips the screen open event.
        if (isScreenOpenTracked()) {
            sendScreenOpenEvent(getScreenName(), getValidSourceScreen(), null);
        }
    }

    /**
     * Shows {@link Snackbar} to the User.
     */
    public void showSnackbar(View snackbarAnchor, String message, boolean showLongMessage) {
        Snackbar snackbar;
        if (showLongMessage) {
            snackbar = Snackbar.make(snackbarAnchor, message, Snackbar.LENGTH_LONG);
        } else {
            snackbar = Snackbar.make(snackbarAnchor, message, Snackbar.LENGTH_SHORT);
        }

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        TextView textView = (TextView) sbView.findViewById(com.karumi.dexter.R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.White));
        snackbar.show();
    }

    /**
     * Used to send Screen Open Event.
     *
     * @param screenName         the screen which was opened
     * @param source             the screen from where it was opened
     * @param additionalEventMap the extra params if any
     */
    protected void sendScreenOpenEvent(String screenName, String source, HashMap<String, Object> additionalEventMap) {
        // A non-empty map passed in is changed in place: CURRENT and SOURCE are added to the
        // caller's own map.
        if (ValidationUtils.isEmpty(additionalEventMap)) {
            additionalEventMap = new HashMap<>();
        }

        if (ValidationUtils.isNotEmpty(screenName)) {
            additionalEventMap.put(EventProperty.CURRENT.getString(), screenName);
        }

        if (ValidationUtils.isNotEmpty(source)) {
            additionalEventMap.put(EventProperty.SOURCE.getString(), source);
        }

        // Nothing is sent without a tracker or a screen name. With the default empty name from
        // getScreenName, no event goes out.
        if (ValidationUtils.isNotNull(analyticsTracker) &&
                ValidationUtils.isNotEmpty(screenName)) {
            analyticsTracker.trackEvent(new AnalyticsEvent(Event.SCREEN_OPEN, additionalEventMap));
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Loads the resources before the override configuration is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getResources();
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Returns the name of this screen for analytics; empty by default.
     */
    public String getScreenName() {
        // Override with a non-empty name to have screen opens reported, see sendScreenOpenEvent.
        return "";
    }

    /**
     * Hook for an item selected in a dialog; does nothing by default.
     *
     * @param adapterView {@link AdapterView}
     * @param view        {@link View}
     * @param position    the selected position
     * @param id          the selected row id
     * @param dialog      {@link ContactPickerDialog}
     */
    public void onPickerItemSelected(AdapterView<?> adapterView, View view, int position, long id, ContactPickerDialog dialog) {
    }

    /**
     * Hook for subclasses; does nothing by default.
     *
     * @param arrayAdapter {@link ArrayAdapter}
     */
    public void onAdapterAttached(ArrayAdapter arrayAdapter) {

    }

    /**
     * Whether the screen open event is tracked when the screen is created.
     *
     * @return true by default.
     */
    public boolean isScreenOpenTracked() {
        // Gates trackScreenOpen, so returning false stops the screen open event sent from
        // onCreate.
        return true;
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onScreenDataLoaded(String screenName, ArrayAdapter arrayAdapter) {

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ThemeUtils.isAutofillApiLevel()) {
            disableAutofill();
        }

        // Set here and again in onResume, so it points at the activity last created or resumed.
        ApplicationFile.getInstance().setStoredContext(this);
        // One dialog per activity instance.
        progressDialog = new ProgressDialog(this);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // finish() does not end onCreate, so trackScreenOpen below still runs for a screen that is
        // closing.
        if (ThemeUtils.isRootCheckEnabled() && CommonUtils.isRooted()) {
            ViewUtilities.showLongToast(getString(R.string.app_no_root_support));

            finish(); // finish activity
        }

        trackScreenOpen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy, once the activity itself is torn down.
        AppUtils.dismissProgressOnUiThread();
        ActivityCleanup.release(this);
    }

    @Override
    protected void onPause() {
        // While the screen is out of the foreground, the window is marked secure, keeping its
        // content out of screenshots and non-secure displays. onResume clears the flag before the
        // screen shows again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // Set again on resume, because another activity's onCreate may have replaced the stored
        // context.
        ApplicationFile.getInstance().setStoredContext(this);
        super.onResume();
    }

    /**
     * sessionManager must have been set before this event arrives. The session id is cleared and
     * the expiry flag set before navigating, so the next screen sees the expired state.
     */
    public void onEventMainThread(PasswordExpiredEvent event) {
        sessionManager.setSessionId("");
        sessionManager.setPasswordExpired(true);

        // Login, sign-up and forgot-password screens are closed behind the expiry screen. All
        // other screens stay on the back stack.
        if (this instanceof LoginDetailsActivity ||
                this instanceof SignUpDetailsActivity ||
                this instanceof ForgetPasswordActivity) {
            new ActivityNavigator().openExpiryDetailsAndFinish(this, false, false, true);
        } else {
            new ActivityNavigator().openExpiryDetails(this, false, false, true);
        }
    }
}
