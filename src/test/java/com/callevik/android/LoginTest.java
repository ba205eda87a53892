package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callevik.android.services.worker.NotificationSyncWorker;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.enterCompany.EnterCompanyFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment;
import com.callevik.android.ui.splash.SplashActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.navigation.MasterPreferences;
import backend.BackendServer;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The login screen shows the company's name and
 * lays out the sign-in options of the company config; email or phone with password logs in against
 * the server; a password the company gave is changed at the first login, with the terms accepted;
 * after the success screen the first sync runs and home opens; a forced logout the sync brings, or
 * a session the server has ended (401), clears the session and opens company entry with its
 * message, where the app started again begins. A password under 8 characters is refused on the
 * screen, a wrong one by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String EMAIL = "asha@acme.test";
    private static final String PHONE = "+14155550123";
    private static final String PASSWORD = "secret-pass";

    private BackendServer server;
    private Store.User asha;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        Store store = server.store();
        Store.Company acme = store.addCompany("acme", "Acme");
        acme.config.put("supportedLanguages", Arrays.asList("en"));
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("signInOrder", Arrays.asList("EMAIL", "PHONE"));
        auth.put("secretType", "PASSWORD");
        acme.config.put("companyAuthConfig", auth);
        asha = store.addUser(acme, "Asha", EMAIL, PHONE, PASSWORD);
        store.addMember(store.addGroup(acme, "Patrol"), asha);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /** The company screen stores the company's config and opens the login landing. */
    private LoginActivity openLanding() {
        EnterCompanyActivity company = Robolectric.buildActivity(EnterCompanyActivity.class).setup().get();
        ((EditText) company.findViewById(R.id.edit_text_company_name)).setText("acme");
        company.findViewById(R.id.button_enter_company_layout).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(company).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static Fragment shown(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Idles the main looper until the condition holds (the server answers on other threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            met = condition.getAsBoolean();
        }
        assertTrue("timed out", met);
    }

    private LoginDetailsActivity submitEmail(String email, String password) throws Exception {
        LoginActivity landing = openLanding();
        landing.findViewById(R.id.button_login).performClick();
        LoginDetailsActivity details = follow(landing, LoginDetailsActivity.class);
        View form = shown(details).requireView();
        ((EditText) form.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) form.findViewById(R.id.edit_text_password)).setText(password);
        form.findViewById(R.id.send_button_progress_bar).performClick();
        return details;
    }

    /** Logs in by email and waits for the success screen. */
    private LoginDetailsActivity loggedIn() throws Exception {
        LoginDetailsActivity details = submitEmail(EMAIL, PASSWORD);
        await(() -> shown(details) instanceof LoginSuccessfulFragment);
        return details;
    }

    /** Idles the main looper (the success screen waits 2 s) until the screen opens the next one. */
    private static Intent awaitNextScreen(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * Idles until a logout has opened company entry and the sync that ended in it has finished
     * (its lock freed); the initializing screen then opens login again for the failed sync.
     */
    static Intent awaitLogoutScreen(Activity from) throws InterruptedException {
        Intent[] logout = new Intent[1];
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await(() -> {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (EnterCompanyActivity.class.getName().equals(next.getComponent().getClassName())) {
                    logout[0] = next;
                }
            }
            return logout[0] != null && NotificationSyncWorker.fetchLock.availablePermits() == 1;
        });
        return logout[0];
    }

    @Test
    public void landingShowsTheCompanysSignInOptions() {
        LoginActivity landing = openLanding();
        assertEquals("Acme", ((TextView) landing.findViewById(R.id.text_view_company_name)).getText().toString());
        assertTrue(landing.findViewById(R.id.button_login).getHeight() > 0);
        // Neither sign-up (no sign-up config) nor fingerprint login (not turned on) is offered.
        assertFalse(landing.findViewById(R.id.button_sign_up).isShown());
        assertFalse(landing.findViewById(R.id.fingerprint_text_view).isShown());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.edit_text_email).getVisibility());
        assertEquals(View.GONE, landing.findViewById(R.id.view_phone_input_layout).getVisibility());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.edit_text_password).getVisibility());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.button_sign_in_with_phone).getVisibility());
        assertEquals(View.GONE, landing.findViewById(R.id.button_sign_in_with_email).getVisibility());

        landing.findViewById(R.id.button_login).performClick();
        LoginDetailsActivity details = follow(landing, LoginDetailsActivity.class);
        assertTrue(shown(details) instanceof EmailPasswordLoginFragment);
    }

    /** A company config whose SSO list is empty offers no SSO option and keeps its password login. */
    @Test
    @SuppressWarnings("unchecked")
    public void anEmptySsoListLeavesTheLandingAsItIs() {
        ((Map<String, Object>) server.store().companies().get(0).config.get("companyAuthConfig")).put("ssoConfigs", new java.util.ArrayList<>());
        LoginActivity landing = openLanding();
        assertEquals(View.GONE, landing.findViewById(R.id.microsoft_sign_in).getVisibility());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.edit_text_email).getVisibility());
        assertTrue(landing.findViewById(R.id.button_login).getHeight() > 0);
    }

    @Test
    public void emailAndPasswordLogIn() throws Exception {
        LoginDetailsActivity details = submitEmail(EMAIL.toUpperCase(), PASSWORD);
        await(() -> shown(details) instanceof LoginSuccessfulFragment);
        assertEquals(asha, server.store().userForToken(ApplicationFile.getInstance().getSession().getActiveUserToken()));
        assertEquals(EMAIL, ApplicationFile.getInstance().getSession().getEmailId());
    }

    @Test
    public void shortOrWrongPasswordIsRefusedWithTheScreensMessage() throws Exception {
        LoginDetailsActivity details = submitEmail(EMAIL, "short");
        View form = shown(details).requireView();
        TextView error = form.findViewById(R.id.incorrect_password);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(details.getString(R.string.password_should_be_at_least_be_8_characters), error.getText().toString());
        assertTrue(server.received().stream().noneMatch(r -> r.contains("/auth/login")));

        ((EditText) form.findViewById(R.id.edit_text_password)).setText("wrong-password");
        form.findViewById(R.id.send_button_progress_bar).performClick();
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Invalid credentials", error.getText().toString());
        assertEquals(1, asha.failedLogins);
        assertEquals("", ApplicationFile.getInstance().getSession().getActiveUserToken());
    }

    @Test
    public void aDefaultPasswordIsChangedAtTheFirstLogin() throws Exception {
        asha.defaultPassword = true;
        LoginDetailsActivity details = submitEmail(EMAIL, PASSWORD);
        await(() -> shown(details) instanceof CreatePasswordFragment);
        View form = shown(details).requireView();
        assertTrue(form.findViewById(R.id.checkbox_terms_and_conditions).isShown());
        ((EditText) form.findViewById(R.id.edit_text_password)).setText("Newpass#2");
        ((EditText) form.findViewById(R.id.edit_text_confirm_password)).setText("Newpass#2");
        form.findViewById(R.id.button_success_registration).performClick();
        await(() -> shown(details) instanceof LoginSuccessfulFragment);
        assertEquals("Newpass#2", asha.password);
        assertFalse(asha.defaultPassword);
        assertEquals(asha, server.store().userForToken(ApplicationFile.getInstance().getSession().getActiveUserToken()));
    }

    @Test
    public void afterLoginTheFirstSyncRunsAndHomeOpens() throws Exception {
        UUID loginNotification = UUID.randomUUID();
        Map<String, Object> notification = new LinkedHashMap<>();
        notification.put("notificationId", loginNotification);
        notification.put("type", "LOGIN");
        notification.put("from", asha.userId);
        notification.put("data", "{}");
        notification.put("timestamp", System.currentTimeMillis());
        asha.notifications.add(notification);

        LoginDetailsActivity details = loggedIn();
        Intent home = awaitNextScreen(details);
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), home.getComponent().getClassName());
        assertTrue(shown(details) instanceof InitializingScreenFragment);
        MasterPreferences session = ApplicationFile.getInstance().getSession();
        assertEquals(asha.userId, session.getLoggedInUserId());
        assertEquals(loginNotification, session.getNotificationId());
        UUID groupId = asha.groupIds.iterator().next();
        assertEquals("Patrol", AppComponent.Companion.getInstance().getGroupDao().getDao().queryForId(groupId).getName());
    }

    @Test
    public void aForcedLogoutFromTheServerClearsTheSession() throws Exception {
        // The server tells the user's devices to log out; the app reads it with its sync.
        Map<String, Object> forcedLogout = new LinkedHashMap<>();
        forcedLogout.put("notificationId", UUID.randomUUID());
        forcedLogout.put("type", "FORCED_LOGOUT");
        forcedLogout.put("data", "{}");
        forcedLogout.put("timestamp", System.currentTimeMillis());
        asha.notifications.add(forcedLogout);

        LoginDetailsActivity details = loggedIn();
        Intent next = awaitLogoutScreen(details);
        assertEquals(EnterCompanyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", false));
        MasterPreferences session = ApplicationFile.getInstance().getSession();
        assertEquals("", session.getActiveUserToken());
        assertNull(session.getLoggedInUserId());
        assertNull(session.getModelCompanyConfig());

        EnterCompanyActivity company = Robolectric.buildActivity(EnterCompanyActivity.class, next).setup().get();
        TextView message = company.findViewById(R.id.incorrect_company_name);
        assertEquals(company.getString(R.string.you_have_been_logged_out_of_all_the_other_devices_for_your_account_safety),
                message.getText().toString());

        // The app started again (its onboarding seen at the first start) asks for the company again.
        session.setFirstTimeLaunch(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        EnterCompanyActivity again = follow(splash, EnterCompanyActivity.class);
        assertTrue(shown(again) instanceof EnterCompanyFragment);
    }

    @Test
    public void aSessionTheServerEndsLogsTheAppOut() throws Exception {
        LoginDetailsActivity details = loggedIn();
        // The server ends the session: the first sync's request is answered 401.
        server.store().closeSession(ApplicationFile.getInstance().getSession().getActiveUserToken());
        Intent next = awaitLogoutScreen(details);
        assertTrue(next.getBooleanExtra("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", false));
        MasterPreferences session = ApplicationFile.getInstance().getSession();
        assertEquals("", session.getActiveUserToken());
        assertNull(session.getLoggedInUserId());
    }

    @Test
    public void aForcedLogoutClosesTheNotificationSocket() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(server.store().company("acme"), asha);
        await(() -> server.notificationSocket().connected(asha));
        server.notificationSocket().push(asha, Map.of("notificationId", UUID.randomUUID(), "type", "FORCED_LOGOUT", "data", "{}",
                "timestamp", System.currentTimeMillis()));
        awaitLogoutScreen(home);
        // The logged-out token's socket is closed, not left running.
        await(() -> !server.notificationSocket().connected(asha));
    }

    @Test
    public void phoneAndPasswordLogIn() throws Exception {
        LoginActivity landing = openLanding();
        landing.findViewById(R.id.button_sign_in_with_phone).performClick();
        LoginDetailsActivity details = follow(landing, LoginDetailsActivity.class);
        Fragment fragment = shown(details);
        assertTrue(fragment instanceof PhonePasswordLoginFragment);
        View form = fragment.requireView();
        com.lamudi.phonefield.PhoneInputLayout phone = form.findViewById(R.id.view_phone_input_layout);
        phone.getEditText().setText(PHONE);
        ((EditText) form.findViewById(R.id.edit_text_password)).setText(PASSWORD);
        form.findViewById(R.id.send_button_progress_bar).performClick();
        await(() -> shown(details) instanceof LoginSuccessfulFragment);
        assertEquals(asha, server.store().userForToken(ApplicationFile.getInstance().getSession().getActiveUserToken()));
        assertEquals(PHONE, ApplicationFile.getInstance().getSession().getLoggedInUserPhone());
    }
}
