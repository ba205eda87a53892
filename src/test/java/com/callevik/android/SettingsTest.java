package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivity;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.login.ExpiryDetailsActivity;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.setting.ActivitySettings;
import com.callevik.policeERP.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Arrays;

import app.navigation.MasterPreferences;
import backend.BackendServer;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The app settings that home's menu opens (fingerprint login and unlock among them), stored in the session's preferences;
 * what the shell shows when the device's connection or the session's password changes under an open screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    private ActivitySettings openSettings() throws Exception {
        return openSettings(false);
    }

    /** Opens the settings from home's menu; biometricsAllowed: the company's profile of the user allows biometric login. */
    private ActivitySettings openSettings(boolean biometricsAllowed) throws Exception {
        Store store = server.store();
        Store.Company acme = Home.company(store);
        Store.User ann = store.addUser(acme, "Ann", "ann@acme.test", "+15550101", "secret-pass");
        ActivityAssociatedUserAndGroupList home = Home.open(acme, ann);
        if (biometricsAllowed) {
            AppComponent.Companion.getInstance().getCompanyUserProfileDao().getDao().createOrUpdate(new ObjectMapper()
                    .readValue("{\"companyId\":\"" + acme.companyId + "\",\"biometricAuthAllowed\":true}", ModelCompanyUserProfile.class));
        }
        shadowOf(home).clickMenuItem(13);
        ActivitySettings settings = Home.follow(home, ActivitySettings.class);
        ShadowLooper.idleMainLooper();
        return settings;
    }

    @Test
    public void settingsFromHomeMenuStoreMuteAndDownloadChoicesAndOpenTheLanguages() throws Exception {
        ActivitySettings settings = openSettings();
        MasterPreferences prefs = ApplicationFile.getInstance().getSession();
        boolean wifi = prefs.isMediaDownloadUsingWifi();

        CheckBox mute = settings.findViewById(R.id.mute_group_contact_notifications_checkbox);
        // The settings are laid out below the toolbar, not at 0 px under it.
        assertTrue(mute.getGlobalVisibleRect(new android.graphics.Rect()));
        assertFalse(mute.isChecked());
        mute.performClick();
        assertTrue(prefs.isNotificationMute());
        ((CheckBox) settings.findViewById(R.id.auto_download_on_wifi_checkbox)).performClick();
        assertEquals(!wifi, prefs.isMediaDownloadUsingWifi());

        String version = ((TextView) settings.findViewById(R.id.application_version)).getText().toString();
        assertEquals(settings.getString(R.string.version) + " 0.1", version);

        settings.findViewById(R.id.language_settings_layout).performClick();
        Intent language = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChooseLanguageActivity.class.getName(), language.getComponent().getClassName());
        assertEquals(Arrays.asList("en"), language.getStringArrayListExtra("supportedLanguages"));
    }

    /** The device has an enrolled fingerprint (a device: Robolectric's biometric stand-ins). */
    private static void enrolFingerprint() {
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
    }

    @Test
    public void fingerprintLoginIsTurnedOnAfterTheFingerprintIsVerifiedAndUnlockFollowsIt() throws Exception {
        enrolFingerprint();
        ActivitySettings settings = openSettings(true);
        MasterPreferences prefs = ApplicationFile.getInstance().getSession();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.security_settings_layout).getVisibility());
        assertEquals(settings.getString(R.string.enable_login_with_fingerprint),
                ((TextView) settings.findViewById(R.id.enable_fingerprint_login_textview)).getText().toString());

        SwitchCompat login = settings.findViewById(R.id.enable_fingerprint_login_switch);
        SwitchCompat unlock = settings.findViewById(R.id.enable_fingerprint_unlock_switch);
        login.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.isFingerprintLoginEnabled());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.isFingerprintLoginEnabled());
        assertTrue(login.isChecked());

        unlock.performClick();
        assertTrue(prefs.isFingerprintUnlockEnabled());
        assertTrue(unlock.isChecked());

        // Turning login off turns unlock off too.
        login.performClick();
        assertFalse(prefs.isFingerprintLoginEnabled());
        assertFalse(prefs.isFingerprintUnlockEnabled());
        assertFalse(unlock.isChecked());
    }

    @Test
    public void unlockNeedsFingerprintLoginFirstAndTheSectionNeedsTheCompanysLeave() throws Exception {
        enrolFingerprint();
        ActivitySettings settings = openSettings(true);
        SwitchCompat unlock = settings.findViewById(R.id.enable_fingerprint_unlock_switch);
        unlock.performClick();
        ShadowLooper.idleMainLooper();
        ConfirmBoxDialogFragment confirm = (ConfirmBoxDialogFragment) settings.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(texts(confirm.getDialog().getWindow().getDecorView()).contains(settings.getString(R.string.please_enable_fingerprint_login_to_use_this_feature)));
        confirm.getDialog().findViewById(R.id.positive_btn_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ApplicationFile.getInstance().getSession().isFingerprintUnlockEnabled());
        assertFalse(unlock.isChecked());
    }

    @Test
    public void theSecuritySectionIsHiddenWhenTheCompanyDoesNotAllowBiometricLogin() throws Exception {
        enrolFingerprint();
        ActivitySettings settings = openSettings(false);
        assertEquals(View.GONE, settings.findViewById(R.id.security_settings_layout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.security_settings).getVisibility());
    }

    /** The device's network changes under an open conversation: its banner tells the user, one banner at a time. */
    @Test
    public void aConversationTellsWhenTheConnectionIsLostSlowOrBack() throws Exception {
        Store store = server.store();
        Store.Company acme = Home.company(store);
        Store.User ann = store.addUser(acme, "Ann", "ann@acme.test", "+15550101", "secret-pass");
        store.addMember(store.addGroup(acme, "Patrol"), ann);
        ActivityChatScreen chat = ConversationTest.openFirstGroup(acme, ann);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();

        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(texts(chat.getWindow().getDecorView()).contains(chat.getString(R.string.text_you_are_using_in_offline)));

        changeBandwidth(connectivity, network, 40);
        String shown = texts(chat.getWindow().getDecorView());
        assertTrue(shown.contains(chat.getString(R.string.text_you_are_in_slow_internet)));
        assertFalse(shown.contains(chat.getString(R.string.text_you_are_using_in_offline)));

        changeBandwidth(connectivity, network, 5000);
        shown = texts(chat.getWindow().getDecorView());
        assertTrue(shown.contains(chat.getString(R.string.text_you_are_back_online)));
        assertFalse(shown.contains(chat.getString(R.string.text_you_are_in_slow_internet)));
    }

    /** The device reports a connection to the internet at the given downstream speed. */
    private static void changeBandwidth(ConnectivityManager connectivity, Network network, int kbps) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).setLinkDownstreamBandwidthKbps(kbps);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, capabilities);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A password that expires while the user works: the next call the server refuses for it opens the expiry screen. */
    @Test
    public void aPasswordExpiringDuringTheSessionOpensTheExpiryScreenAtTheNextCall() throws Exception {
        Store store = server.store();
        Store.Company acme = Home.company(store);
        Store.User ann = store.addUser(acme, "Ann", "ann@acme.test", "+15550101", "secret-pass");
        store.addMember(store.addGroup(acme, "Patrol"), ann);
        ActivityChatScreen chat = ConversationTest.openFirstGroup(acme, ann);
        ann.passwordExpired = true;

        ((TextView) chat.findViewById(R.id.popup_ed_one_to_one)).setText("Checkpoint 4 clear ");
        chat.findViewById(R.id.sendMessageButton).performClick();
        Intent[] next = new Intent[1];
        Home.await(() -> (next[0] = shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(ExpiryDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("showPasswordExpiredScreen", false));
        assertTrue(ApplicationFile.getInstance().getSession().isPasswordExpired());
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
