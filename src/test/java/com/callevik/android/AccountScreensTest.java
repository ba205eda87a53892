package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.forceUpdate.ForceUpdateActivity;
import com.callevik.android.ui.htmlView.BYVActivity;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.login.ExpiryDetailsActivity;
import com.callevik.android.ui.login.FingerprintLoginActivity;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.adfs.ADFSWebviewActivity;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity;
import com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.ui.login.biometrics.EnableFingerprintFragment;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.migration.MigrationActivity;
import com.callevik.policeERP.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.navigation.MasterPreferences;
import backend.BackendServer;
import backend.Store;
import biometric.CredentialStore;
import device.AndroidKeyStoreProvider;
import di.AppComponent;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The account screens around login (Google and ADFS sign-in, fingerprint
 * login and its offer after a login, blocked accounts, forced update, local DB migration, the
 * branded landing page), each run from the screen that opens it against the backend stand-in.
 * Google's sign-in, the ADFS page, the fingerprint sensor and the key store are outside services
 * or devices: the test hands over what they give the app. The migration screen and the landing
 * page have no caller in this build (a version change, a flavour's launcher): they are started
 * directly.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class AccountScreensTest {

    private BackendServer server;
    private Store.Company company;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The host's package has no version name; a device's always has one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "2.3";
        server = Backend.start();
        company = server.store().addCompany("acme", "Acme");
        company.config.put("supportedLanguages", Arrays.asList("en"));
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("signInOrder", Arrays.asList("EMAIL"));
        auth.put("secretType", "PASSWORD");
        auth.put("maxInvalidLoginAttemptLimit", 3);
        company.config.put("companyAuthConfig", auth);
        user = server.store().addUser(company, "Asha", "asha@acme.test", "+15550100", "secret-pass");
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static MasterPreferences session() {
        return ApplicationFile.getInstance().getSession();
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Company entry with the domain typed; returns the screen it opens (login for a known one). */
    private Intent enterCompany(String domain) {
        EnterCompanyActivity activity = Robolectric.buildActivity(EnterCompanyActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_text_company_name)).setText(domain);
        activity.findViewById(R.id.button_enter_company_layout).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Idles the main looper until the activity has started another one (the first sync runs on its own thread). */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Idles the main looper until the condition holds (server answers arrive on the client's threads), at most 5 s. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    // ---- Google sign-in

    @Test
    public void googleSignInLogsInTheRegisteredUser() throws Exception {
        LoginActivity login = open(enterCompany("acme"));
        // The plain build shows this button only in its Google-login flavour (ThemeUtils); the
        // click is what that flavour's button does.
        login.findViewById(R.id.company_button).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).getNextStartedActivity();

        // Google's sign-in (a service: stand-in) signs the account in and returns its ID token.
        String idToken = server.store().issueGoogleIdToken("asha@acme.test");
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1", idToken, "asha@acme.test", "Asha", "Asha", null,
                null, System.currentTimeMillis() / 1000 + 3600, "g-1", new HashSet<Scope>());
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        Intent next = awaitStarted(login);
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), next.getComponent().getClassName());
        assertEquals(user, server.store().userForToken(session().getActiveUserToken()));
        assertEquals(user.userId, session().getLoggedInUserId());
    }

    // ---- ADFS sign-in

    @Test
    public void adfsSignInCompletesWithTheAuthCookie() throws Exception {
        String loginUrl = server.baseUrl() + "adfs/ls";
        Map<String, Object> sso = new LinkedHashMap<>();
        sso.put("ssoType", "ADFS");
        sso.put("loginUrl", loginUrl);
        ((Map<String, Object>) company.config.get("companyAuthConfig")).put("ssoConfigs", Collections.singletonList(sso));
        LoginActivity login = open(enterCompany("acme"));
        assertTrue(login.findViewById(R.id.microsoft_sign_in).isShown());
        assertTrue(login.findViewById(R.id.microsoft_sign_in).getHeight() > 0);
        login.findViewById(R.id.microsoft_sign_in).performClick();
        // A device's WebView sets up the cookie sync; the host's doesn't.
        CookieSyncManager.createInstance(login);
        ADFSWebviewActivity adfs = open(shadowOf(login).getNextStartedActivity());
        WebView web = adfs.findViewById(R.id.adfsWebView);
        assertEquals(loginUrl, shadowOf(web).getLastLoadedUrl());

        // The ADFS page (a service: stand-in) signs the user in and leaves the session in its cookies.
        CookieManager.getInstance().setCookie(loginUrl, "auth=" + server.store().openSession(user));
        CookieManager.getInstance().setCookie(loginUrl, "name=Asha");
        shadowOf(web).getWebViewClient().onPageFinished(web, loginUrl);
        await(() -> adfs.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginSuccessfulFragment);

        Fragment shown = adfs.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof LoginSuccessfulFragment);
        assertEquals(user, server.store().userForToken(session().getActiveUserToken()));
    }

    // ---- offer biometric login after a login

    /** The device has an enrolled fingerprint (a device: Robolectric's biometric stand-ins). */
    private static void enrolFingerprint() {
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
    }

    /** The company's profile of the user, allowing biometric login, as the first sync delivers it. */
    private void queueProfileAllowingBiometrics() throws Exception {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("companyId", company.companyId.toString());
        profile.put("companyName", company.name);
        profile.put("userId", user.userId.toString());
        profile.put("name", user.name);
        profile.put("biometricAuthAllowed", true);
        Map<String, Object> notification = new LinkedHashMap<>();
        notification.put("notificationId", UUID.randomUUID().toString());
        notification.put("type", "PROFILE_ADDED");
        notification.put("from", UUID.randomUUID().toString());
        notification.put("data", new ObjectMapper().writeValueAsString(profile));
        notification.put("timestamp", System.currentTimeMillis());
        synchronized (server.store()) {
            user.notifications.add(notification);
        }
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void biometricLoginIsOfferedAfterPasswordLogin() throws Exception {
        enrolFingerprint();
        queueProfileAllowingBiometrics();
        LoginActivity login = open(enterCompany("acme"));
        login.findViewById(R.id.button_login).performClick();
        LoginDetailsActivity details = open(shadowOf(login).getNextStartedActivity());
        ((EditText) details.findViewById(R.id.edit_text_email)).setText("asha@acme.test");
        ((EditText) details.findViewById(R.id.edit_text_password)).setText("secret-pass");
        details.findViewById(R.id.send_button_progress_bar).performClick();
        await(() -> shown(details) instanceof EnableFingerprintFragment);
        assertFalse(session().isFingerprintLoginEnabled());

        details.findViewById(R.id.enable_btn).performClick();
        ShadowLooper.idleMainLooper();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Intent next = awaitStarted(details);
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), next.getComponent().getClassName());
        assertTrue(session().isFingerprintLoginEnabled());
    }

    // ---- fingerprint login

    @Test
    public void fingerprintLogsInWithTheStoredPassword() throws Exception {
        // What a password login that turned fingerprint login on leaves behind, after a logout.
        Intent next = logInWithFingerprint(() -> session().setLoggedInUserPhone(user.phone));
        assertEquals(LoginDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("showLoginSuccessScreenDirectly", false));
        assertEquals(user, server.store().userForToken(session().getActiveUserToken()));
    }

    @Test
    public void fingerprintLogsInAnEmailUserWithTheEmail() throws Exception {
        // What an email login that turned fingerprint login on leaves behind: the email, no phone.
        Intent next = logInWithFingerprint(() -> session().setEmailId(user.email));
        assertEquals(LoginDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user, server.store().userForToken(session().getActiveUserToken()));
    }

    /**
     * With fingerprint login on, the stored password and what the last login left (signedIn), the
     * user touches the sensor from the login screen; the screen it starts next.
     */
    private Intent logInWithFingerprint(Runnable signedIn) throws Exception {
        enrolFingerprint();
        AndroidKeyStoreProvider.install();
        AppComponent.Companion.getInstance().getCompanyUserProfileDao().getDao().createOrUpdate(new ObjectMapper()
                .readValue("{\"companyId\":\"" + company.companyId + "\",\"biometricAuthAllowed\":true}", ModelCompanyUserProfile.class));
        CredentialStore.savePassword("secret-pass");
        signedIn.run();
        session().setFingerprintLoginEnabled(true);

        LoginActivity login = open(enterCompany("acme"));
        login.findViewById(R.id.fingerprint_button).performClick();
        FingerprintLoginActivity fingerprint = open(shadowOf(login).getNextStartedActivity());
        fingerprint.findViewById(R.id.biometric_image_view).performClick();
        ShadowLooper.idleMainLooper();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        return awaitStarted(fingerprint);
    }

    // ---- blocked account

    @Test
    public void lockedAccountStaysBlocked() throws Exception {
        synchronized (server.store()) {
            user.locked = true;
        }
        Intent next = awaitStarted(submitLogin());
        assertEquals(ExpiryDetailsActivity.class.getName(), next.getComponent().getClassName());
        ExpiryDetailsActivity expiry = open(next);
        assertEquals(expiry.getString(R.string.login_attempts_exhausted),
                ((TextView) expiry.findViewById(R.id.title_textview)).getText().toString());
        assertTrue(session().isAccountLocked());

        // The next start of company entry still shows the locked screen.
        EnterCompanyActivity again = Robolectric.buildActivity(EnterCompanyActivity.class).setup().get();
        assertEquals(ExpiryDetailsActivity.class.getName(), started(again));
    }

    @Test
    public void expiredAccountShowsItsScreen() throws Exception {
        synchronized (server.store()) {
            user.accountExpired = true;
        }
        ExpiryDetailsActivity expiry = open(awaitStarted(submitLogin()));
        assertEquals(expiry.getString(R.string.oops_your_account_has_expired),
                ((TextView) expiry.findViewById(R.id.title_textview)).getText().toString());
        assertTrue(session().isAccountExpired());
    }

    @Test
    public void expiredPasswordShowsItsScreen() throws Exception {
        synchronized (server.store()) {
            user.passwordExpired = true;
        }
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("minLength", 8);
        rule.put("maxLength", 32);
        rule.put("descriptionMessage", "8 to 32 characters with a number");
        ((Map<String, Object>) company.config.get("companyAuthConfig")).put("passwordConfig", rule);
        ExpiryDetailsActivity expiry = open(awaitStarted(submitLogin()));
        assertEquals(expiry.getString(R.string.looks_like_your_password_has_expired_as_per_the_company_policy),
                ((TextView) expiry.findViewById(R.id.title_textview)).getText().toString());
        assertTrue(session().isPasswordExpired());

        // "Set new password" opens the reset by the company's sign-in channel (email), which sends
        // an OTP to the email the login used; the OTP lets the user set a new password, which
        // lifts the expiry.
        expiry.findViewById(R.id.retry_btn).performClick();
        ForgetPasswordActivity recovery = open(shadowOf(expiry).getNextStartedActivity());
        await(() -> shown(recovery) instanceof EnterEmailOTPFragment);
        assertTrue(shown(recovery) instanceof EnterEmailOTPFragment);
        String otp = server.store().otpFor("asha@acme.test");
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) recovery.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        recovery.findViewById(R.id.button_continue_otp).performClick();
        await(() -> shown(recovery) instanceof CreatePasswordFragment);
        assertTrue(shown(recovery) instanceof CreatePasswordFragment);
        // The company's rule in words stands in place of the checklist; a reset asks for no terms.
        assertEquals("8 to 32 characters with a number",
                ((TextView) recovery.findViewById(R.id.password_description_message)).getText().toString());
        assertFalse(recovery.findViewById(R.id.eight_characters_text).isShown());
        assertFalse(recovery.findViewById(R.id.checkbox_terms_and_conditions).isShown());
        ((EditText) recovery.findViewById(R.id.edit_text_password)).setText("Newpass#2");
        ((EditText) recovery.findViewById(R.id.edit_text_confirm_password)).setText("Newpass#2");
        recovery.findViewById(R.id.button_success_registration).performClick();
        await(() -> shown(recovery) instanceof PasswordResetMessageFragment);
        assertEquals("Newpass#2", user.password);
        assertFalse(user.passwordExpired);
    }

    /** Company entry, then email and password typed on the login details screen and sent. */
    private LoginDetailsActivity submitLogin() throws Exception {
        LoginActivity login = open(enterCompany("acme"));
        login.findViewById(R.id.button_login).performClick();
        LoginDetailsActivity details = open(shadowOf(login).getNextStartedActivity());
        ((EditText) details.findViewById(R.id.edit_text_email)).setText("asha@acme.test");
        ((EditText) details.findViewById(R.id.edit_text_password)).setText("secret-pass");
        details.findViewById(R.id.send_button_progress_bar).performClick();
        return details;
    }

    // ---- forced update

    @Test
    public void serverRejectingTheAppVersionForcesUpdate() throws Exception {
        server.store().minAppVersion = "3.0";
        EnterCompanyActivity activity = Robolectric.buildActivity(EnterCompanyActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_text_company_name)).setText("acme");
        activity.findViewById(R.id.button_enter_company_layout).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForceUpdateActivity.class.getName(), next.getComponent().getClassName());
        assertNull(session().getModelCompanyConfig());
        ForceUpdateActivity update = open(next);
        assertEquals(update.getString(R.string.this_version_is_no_longer_supported_please_update_to_continue),
                ((TextView) update.findViewById(R.id.force_update_message)).getText().toString());
        TextView button = update.findViewById(R.id.update_button);
        assertTrue(button.isShown());
        assertEquals(update.getString(R.string.update_now), button.getText().toString());
        button.performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals("market://details?id=" + update.getPackageName(), store.getDataString());
    }

    // ---- local DB migration

    @Test
    public void migrationRewritesOldChats() {
        ModelChat draft = new ModelChat();
        draft.setChatId(UUID.randomUUID());
        draft.setType("BROADCAST");
        draft.setStatus(ModelChat.STATUS_DRAFT);
        ModelChat stale = new ModelChat();
        stale.setChatId(UUID.randomUUID());
        stale.setType("CHAT");
        AppComponent.Companion.getInstance().getChatDao().saveChat(draft);
        AppComponent.Companion.getInstance().getChatDao().saveChat(stale);
        session().setDbOldVersion(36);
        session().setMigrated(true);

        MigrationActivity activity = Robolectric.buildActivity(MigrationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        List<ModelChat> chats = AppComponent.Companion.getInstance().getChatDao().getAllChats();
        assertEquals(1, chats.size());
        ModelChat migrated = chats.get(0);
        assertEquals(draft.getChatId(), migrated.getChatId());
        assertEquals("TEXT", migrated.getType());
        assertEquals("BROADCAST", migrated.getMode());
        assertNotNull(migrated.getHash());
        assertFalse(session().isMigrated());
        assertTrue(activity.isFinishing());
    }

    // ---- branded landing page

    @Test
    public void landingPageLeadsToLoginAndLinks() throws Exception {
        BYVActivity landing = Robolectric.buildActivity(BYVActivity.class).setup().get();
        landing.findViewById(R.id.brochureButtonBijuActivity).performClick();
        Intent link = shadowOf(landing).getNextStartedActivity();
        assertEquals(HTMLViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("Brochure", link.getStringExtra("title"));

        landing.findViewById(R.id.loginButtonBijuActivity).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(EnterCompanyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(landing.isFinishing());
        // A fresh install has no company yet: company entry asks for it, then login opens.
        EnterCompanyActivity company = Robolectric.buildActivity(EnterCompanyActivity.class, next).setup().get();
        ((EditText) company.findViewById(R.id.edit_text_company_name)).setText("acme");
        company.findViewById(R.id.button_enter_company_layout).performClick();
        ShadowLooper.idleMainLooper();
        LoginActivity login = open(shadowOf(company).getNextStartedActivity());
        assertEquals(View.VISIBLE, login.findViewById(R.id.button_login).getVisibility());
    }
}
