/*
 * Settings screen fragment: it inflates fragment_setting, binds views with ButterKnife and wires
 * switches and checkboxes to stored preferences through sessionStore and the MasterPreferences
 * session object. The security block is shown only when biometric login is allowed and available.
 * Turning login on starts a biometric prompt, and its BiometricCallback results decide the stored
 * flag and the switch; unlock depends on login being on. Other rows open system notification or
 * battery-optimization settings and the language chooser, and the footer shows the app version.
 * Between onStart and onStop the fragment listens on EventBus, and a non-null TextHolder re-runs
 * the security setup.
 */
package com.callevik.android.ui.form.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.callbacks.Callback;
import app.formfields.CardConfigBuilder;
import app.holders.TextHolder;
import app.navigation.ActivityNavigator;
import app.navigation.MasterPreferences;
import app.util.AppUtils;
import app.util.ChatTextUtils;
import app.util.ViewUtilities;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import biometric.BiometricCallback;
import biometric.BiometricHelper;
import validation.ValidationUtils;
import de.greenrobot.event.EventBus;
import androidx.core.widget.CompoundButtonCompat;

public class FragmentSettings extends BaseSettingsFragment implements BiometricCallback {

    View rootView;
    /**
     * Set in setupSecuritySettings: true when fingerprint hardware is available, which selects
     * fingerprint wording over generic biometrics wording for labels, prompts and dialogs. It
     * stays false when the security block is hidden.
     */
    private boolean fingerprintSupported = false;


    @BindView(R.id.security_settings)
    TextView securitySettingsTextView;

    @BindView(R.id.security_settings_layout)
    ConstraintLayout securitySettingsLayout;

    @BindView(R.id.enable_fingerprint_unlock_textview)
    TextView enableFingerprintUnlockTextView;


    @BindView(R.id.view_optimize_notifications)
    ConstraintLayout viewOptimizationSettings;

    @BindView(R.id.view_phone_notification_settings)
    ConstraintLayout viewPhoneNotificationSettings;

    @BindView(R.id.language_settings_layout)
    ConstraintLayout languageSettingsLayout;

    @BindView(R.id.arrowImage)
    ImageView arrowImage;

    @BindView(R.id.selected_language)
    TextView selectedLanguage;

    @BindView(R.id.enable_fingerprint_login_textview)
    TextView enableFingerprintLoginTextView;

    @BindView(R.id.enable_fingerprint_login_switch)
    SwitchCompat enableFingerprintLoginSwitch;

    @BindView(R.id.powered_by_text)
    TextView poweredByText;

    @BindView(R.id.enable_fingerprint_unlock_switch)
    SwitchCompat enableFingerprintUnlockSwitch;

    @BindView(R.id.mute_group_contact_notifications_checkbox)
    CheckBox muteGroupContactNotificationsCheckBox;

    @BindView(R.id.application_version)
    TextView applicationVersion;

    @BindView(R.id.auto_download_on_wifi_checkbox)
    CheckBox autoDownloadOnWifiCheckBox;

    @BindView(R.id.auto_download_on_mobile_data_checkbox)
    CheckBox autoDownloadOnMobileDataCheckBox;





    /**
     * Each callback stores the login flag first and then sets the switch from the stored value.
     * When the switch goes from on to off, its change listener fires and also clears the unlock
     * flag and the unlock switch.
     */
    @Override
    public void onAuthFatalError() {
        sessionStore.setFingerprintLoginEnabled(false);
        enableFingerprintLoginSwitch.setChecked(sessionStore.isFingerprintLoginEnabled());
    }

    /**
     * The same path as a fatal error: login is stored as off, and if the switch was on, its
     * listener also turns unlock off.
     */
    @Override
    public void onAuthError(int errorCode, String error) {
        sessionStore.setFingerprintLoginEnabled(false);
        enableFingerprintLoginSwitch.setChecked(sessionStore.isFingerprintLoginEnabled());
    }

    /**
     * The user checking the switch is what opened the prompt, so the switch is already on.
     * setChecked(true) then causes no state change and does not fire the listener or open a second
     * prompt.
     */
    @Override
    public void onAuthSucceeded(BiometricPrompt.AuthenticationResult result) {
        sessionStore.setFingerprintLoginEnabled(true);
        enableFingerprintLoginSwitch.setChecked(sessionStore.isFingerprintLoginEnabled());
    }

    /**
     * Decides whether the security block is visible and syncs both switches with storage. On the
     * first run, listeners are attached after the setChecked calls, so those calls neither store
     * anything nor open a prompt. When this runs again from onEventMainThread, the earlier
     * listeners are still attached, so a stored value that differs from a switch fires them.
     */
    private void setupSecuritySettings() {

        // Both the app-level permission and the device capability must pass. If either fails, the
        // header and layout are hidden and neither switch is updated.
        if (AppUtils.isBiometricLoginAllowed()) {
            if (BiometricHelper.isBiometricAvailable(ViewUtilities.unwrapBaseContext(getContext()))) {
                fingerprintSupported = BiometricHelper.isFingerprintAvailable(ViewUtilities.unwrapBaseContext(getContext()));
                updateFingerprintLabels();
                securitySettingsTextView.setVisibility(View.VISIBLE);
                securitySettingsLayout.setVisibility(View.VISIBLE);
                enableFingerprintLoginSwitch.setChecked(sessionStore.isFingerprintLoginEnabled());
                enableFingerprintUnlockSwitch.setChecked(sessionStore.isFingerprintUnlockEnabled());
            } else {
                securitySettingsTextView.setVisibility(View.GONE);
                securitySettingsLayout.setVisibility(View.GONE);
            }
        } else {
            securitySettingsTextView.setVisibility(View.GONE);
            securitySettingsLayout.setVisibility(View.GONE);
        }

        // Unchecking clears both login and unlock, since unlock requires login. Checking stores
        // nothing yet; it only opens the prompt and leaves the outcome to the BiometricCallback
        // methods.
        enableFingerprintLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    sessionStore.setFingerprintLoginEnabled(false);
                    sessionStore.setFingerprintUnlockEnabled(false);
                    enableFingerprintUnlockSwitch.setChecked(false);
                } else {
                    showIdentityVerification();
                }
            }
        });

        // A click listener rather than a change listener: the switch has already flipped when
        // onClick runs, so each branch sets its checked state explicitly.
        enableFingerprintUnlockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With login off, a dialog explains that login must be enabled first, and its
                // completion handler stores unlock as off and unchecks the switch, reversing the
                // toggle.
                if (!sessionStore.isFingerprintLoginEnabled()) {
                    String confirmPinText = fingerprintSupported ? getString(R.string.please_enable_fingerprint_login_to_use_this_feature) : getString(R.string.please_enable_biometrics_login_to_use_this_feature);
                    String confirmPinPrimaryButtonText = getString(R.string.ok);
                    CardConfigBuilder builder = new CardConfigBuilder()
                            .setText(confirmPinText)
                            .setSecondaryText(confirmPinPrimaryButtonText)
                            .setDividerVisible(false)
                            .setIcon(R.drawable.exclamation_icon, 60, 60)
                            .setStateHandler(new Callback() {
                                @Override
                                public void onComplete() {
                                    sessionStore.setFingerprintUnlockEnabled(false);
                                    enableFingerprintUnlockSwitch.setChecked(false);
                                }
                            });
                    ConfirmBoxDialogFragment.newInstance(builder, getFragmentManager(), "");

                } else {
                    // With login on, the stored unlock flag is inverted and the switch is set from
                    // it. For example, stored false becomes true and the switch shows checked.
                    sessionStore.setFingerprintUnlockEnabled(!sessionStore.isFingerprintUnlockEnabled());
                    enableFingerprintUnlockSwitch.setChecked(sessionStore.isFingerprintUnlockEnabled());
                }

            }
        });

    }

    /**
     * Reads fingerprintSupported, so call it after that flag is set; both labels switch between
     * fingerprint and biometrics strings.
     */
    private void updateFingerprintLabels() {
        enableFingerprintUnlockTextView.setText(getString(fingerprintSupported ? R.string.enable_fingerprint_to_unlock_the_app : R.string.enable_biometrics_to_unlock_the_app));
        enableFingerprintLoginTextView.setText(getString(fingerprintSupported ? R.string.enable_login_with_fingerprint : R.string.enable_login_with_biometrics));
    }

    /**
     * Passes this fragment as the callback, so the result arrives in onAuthSucceeded, onAuthError
     * or onAuthFatalError. The host activity must be an AppCompatActivity or the cast throws
     * ClassCastException.
     */
    private void showIdentityVerification() {
        BiometricHelper.showBiometricPrompt(getString(R.string.verify_your_identity), "", getString(fingerprintSupported ? R.string.use_your_fingerprint_to_verify_your_identity : R.string.use_your_pin_password_to_verify_your_identity), (AppCompatActivity) requireActivity(), this);
    }

    /**
     * The row is shown unconditionally. A tap opens the language chooser with the company config's
     * supported languages, and the label shows the current language name from ChatTextUtils.
     */
    private void setupLanguageSettings() {
        languageSettingsLayout.setVisibility(View.VISIBLE);
        arrowImage.setVisibility(View.VISIBLE);
        languageSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator activityNavigator = new ActivityNavigator();
                activityNavigator.openChooseLanguage(ViewUtilities.unwrapBaseContext(getContext()), true, sessionStore.getModelCompanyConfig().getSupportedLanguages());
            }
        });
        selectedLanguage.setText(ChatTextUtils.getLanguageName());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before the setup calls below, because each of them uses bound
        // fields.
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, rootView);

        // The mobile-data, Wi-Fi and mute listeners write through this session object. The
        // mobile-data and Wi-Fi rows read their state from sessionStore instead.
        final MasterPreferences masterPreferences = ApplicationFile.getInstance().getSession();
        AppUtils appUtils = new AppUtils(requireActivity());

        setupSecuritySettings();

        // Entries are matched in order: the negated state_checked entry gets colorTextPrimary and
        // the checked entry gets colorTertiary.
        ColorStateList csl = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked
                },
                new int[]{
                        getResources().getColor(R.color.colorTextPrimary),
                        getResources().getColor(R.color.colorTertiary)
                }
        );

        // Same tint for all checkboxes
        CompoundButtonCompat.setButtonTintList(muteGroupContactNotificationsCheckBox, csl);
        CompoundButtonCompat.setButtonTintList(autoDownloadOnWifiCheckBox, csl);
        CompoundButtonCompat.setButtonTintList(autoDownloadOnMobileDataCheckBox, csl);


        // Open the system notification settings of this app
        viewPhoneNotificationSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent depends on the API level. From Oreo it opens the app notification
                // page keyed by EXTRA_APP_PACKAGE; from Lollipop it uses the same action with
                // app_package and app_uid extras; older versions open the app details page
                // addressed by a package: URI.
                Intent it = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    it.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    it.putExtra(Settings.EXTRA_APP_PACKAGE, ApplicationFile.getInstance().getApplicationContext().getPackageName());

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    it.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    it.putExtra("app_package", ApplicationFile.getInstance().getApplicationContext().getPackageName());
                    it.putExtra("app_uid", ApplicationFile.getInstance().getApplicationContext().getApplicationInfo().uid);
                } else

                {
                    it.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    it.addCategory(Intent.CATEGORY_DEFAULT);
                    it.setData(Uri.parse("package:" + ApplicationFile.getInstance().getApplicationContext().getPackageName()));
                }
                // NEW_TASK is needed because the activity is started from the application context,
                // which is not an activity.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationFile.getInstance().getApplicationContext().startActivity(it);
            }
        });


        // Below Marshmallow a tap does nothing. Otherwise the exemption request opens only when
        // the app is not already ignoring battery optimizations; if it is, a message with the app
        // name is shown.
        viewOptimizationSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ask to ignore battery optimizations for this app
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    Intent intent = new Intent();
                    String packageName = ApplicationFile.getInstance().getApplicationContext().getPackageName();
                    PowerManager pm = (PowerManager) ApplicationFile.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
                    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + packageName));
                        startActivity(intent);
                    } else {
                        String message = "Battery Optimizations are already ignored for " + ApplicationFile.getInstance().getLocalizedContext().getString(com.razorpay.R.string.app_name);
                        showMessage(message);
                    }
                }

            }
        });


        setupLanguageSettings();

        // download on mobile data
        autoDownloadOnMobileDataCheckBox.setChecked(sessionStore.isMediaDownloadUsingMobileData());
        // The listener ignores isChecked and stores the inverse of the value read from
        // sessionStore. For example, stored false plus a tap stores true.
        autoDownloadOnMobileDataCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                masterPreferences.setMediaDownloadUsingMobileData(!sessionStore.isMediaDownloadUsingMobileData());
            }
        });

        // download on wifi
        autoDownloadOnWifiCheckBox.setChecked(sessionStore.isMediaDownloadUsingWifi());
        // Same inversion pattern as the mobile-data row, for the Wi-Fi download flag.
        autoDownloadOnWifiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                masterPreferences.setMediaDownloadUsingWifi(!sessionStore.isMediaDownloadUsingWifi());
            }
        });


        // Display application version
        String appVersion = appUtils.getAppVersionName();
        // Joins the localized version label and the version name with one space.
        applicationVersion.setText(getString(R.string.version) + " " + appVersion);

        // For branding
        ChatTextUtils.hideBrandingIfNeeded(poweredByText);

        // Mute notification settings
        muteGroupContactNotificationsCheckBox.setChecked(masterPreferences.isNotificationMute());
        // Each change stores the inverse of the current mute flag instead of isChecked.
        muteGroupContactNotificationsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                masterPreferences.setNotificationMute(!masterPreferences.isNotificationMute());
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Registering here and unregistering in onStop limits event delivery to the time between the
     * two calls.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this handler by the name onEventMainThread and runs it on the main thread.
     * Any non-null TextHolder triggers a full re-run of setupSecuritySettings; the text itself is
     * not read.
     */
    public void onEventMainThread(TextHolder text) {

        if (ValidationUtils.isNotNull(text)) {
            setupSecuritySettings();
        }
    }


}
