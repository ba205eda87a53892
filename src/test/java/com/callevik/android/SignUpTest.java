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
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivity;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.login.ActivitySelectCompany;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.adfs.ADFSWebviewActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivity;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivity;
import com.callevik.android.ui.login.signUp.SignUpSuccessfulActivity;
import com.callevik.android.ui.register.RegisterActivity;
import com.callevik.policeERP.R;
import com.lamudi.phonefield.PhoneInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Choosing the app language, sign-up with name, email and phone, sign-up
 * through the company's registration form, joining a company: each from the screen that
 * opens it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private BackendServer server;
    private Store.Company company;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        company = server.store().addCompany("acme", "Acme");
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** A company with several languages has the language chosen before login. */
    @Test
    public void chosenLanguageIsStoredAndLoginOpens() {
        company.config.put("supportedLanguages", Arrays.asList("en", "hi"));
        ChooseLanguageActivity chooser = open(ChooseLanguageActivity.class, enterCompany("acme"));
        RecyclerView list = chooser.findViewById(R.id.language_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View hindi = list.getChildAt(1);
        assertEquals("हिन्दी", ((TextView) hindi.findViewById(R.id.language_name_text_view)).getText().toString());
        hindi.findViewById(R.id.parent_layout).performClick();
        chooser.findViewById(R.id.continue_button).performClick();

        assertEquals("hi", ApplicationFile.getInstance().getSession().getAppSelectedLanguage());
        assertTrue(ApplicationFile.getInstance().getSession().isAppLanguageSet());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(chooser.isFinishing());
    }

    /** The login screen's sign-up button (a company without sign-up form) leads to the details; the OTP sent to the phone logs the new user in. */
    @Test
    public void signUpDetailsCreateAnAccountThatLogsIn() throws Exception {
        company.config.put("supportedLanguages", Collections.singletonList("en"));
        company.config.put("companyAuthConfig", Collections.singletonMap("signUpConfig", new HashMap<>()));
        LoginActivity login = open(LoginActivity.class, enterCompany("acme"));
        login.findViewById(R.id.button_sign_up).performClick();
        RegisterActivity register = open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        register.findViewById(R.id.signup_btn).performClick();
        SignUpDetailsActivity details = open(SignUpDetailsActivity.class, shadowOf(register).getNextStartedActivity());

        ((EditText) details.findViewById(R.id.edit_text_name)).setText("Asha Rao");
        ((EditText) details.findViewById(R.id.edit_text_email)).setText("asha@acme.test");
        ((PhoneInputLayout) details.findViewById(R.id.view_phone_input_layout)).getEditText().setText("2015550123");
        assertTrue(details.findViewById(R.id.continue_registration).isEnabled());
        // The terms must be accepted: unticked, Continue asks for it.
        CheckBox terms = details.findViewById(R.id.checkbox_terms_and_conditions);
        terms.setChecked(false);
        details.findViewById(R.id.continue_registration).performClick();
        assertEquals(details.getString(R.string.check_this_box_to_proceed),
                ((TextView) details.findViewById(R.id.incorrect_terms_and_conditions)).getText().toString());
        terms.setChecked(true);
        details.findViewById(R.id.continue_registration).performClick();
        await(() -> details.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof EnterMobileNumberOTPFragment);

        Store.User user = server.store().findUser("asha@acme.test");
        assertNotNull(user);
        assertEquals("Asha Rao", user.name);
        assertEquals("+12015550123", user.phone);
        assertEquals(company.companyId, user.companyId);

        // The new user logs in with the OTP sent to the phone.
        String otp = server.store().otpFor("+12015550123");
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) details.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        details.findViewById(R.id.button_continue_otp).performClick();
        await(() -> details.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginSuccessfulFragment);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await(() -> user == server.store().userForToken(ApplicationFile.getInstance().getSession().getActiveUserToken()));
    }

    /**
     * For a user the company's sign-on (ADFS) knows without phone: the sign-up details come
     * prefilled, the phone typed gets an OTP, and the OTP completes the registration and logs in.
     */
    @Test
    public void signOnUserCompletesRegistrationWithPhoneOtp() throws Exception {
        Store.User user = server.store().addUser(company, "Asha Rao", "asha@acme.test", null, null);
        user.partiallyRegistered = true;
        String loginUrl = server.baseUrl() + "adfs/ls";
        Map<String, Object> sso = new LinkedHashMap<>();
        sso.put("ssoType", "ADFS");
        sso.put("loginUrl", loginUrl);
        company.config.put("supportedLanguages", Collections.singletonList("en"));
        company.config.put("companyAuthConfig", Collections.singletonMap("ssoConfigs", Collections.singletonList(sso)));
        LoginActivity login = open(LoginActivity.class, enterCompany("acme"));
        login.findViewById(R.id.microsoft_sign_in).performClick();
        // A device's WebView sets up the cookie sync; the host's doesn't.
        CookieSyncManager.createInstance(login);
        ADFSWebviewActivity adfs = open(ADFSWebviewActivity.class, shadowOf(login).getNextStartedActivity());
        WebView web = adfs.findViewById(R.id.adfsWebView);
        // The sign-on page (a service: stand-in) leaves its result in cookies.
        CookieManager.getInstance().setCookie(loginUrl, "auth=" + server.store().openSession(user));
        CookieManager.getInstance().setCookie(loginUrl, "partially_registered=true");
        CookieManager.getInstance().setCookie(loginUrl, "name=Asha%20Rao");
        CookieManager.getInstance().setCookie(loginUrl, "email=asha%40acme.test");
        shadowOf(web).getWebViewClient().onPageFinished(web, loginUrl);
        ShadowLooper.idleMainLooper();

        EditText name = adfs.findViewById(R.id.edit_text_name);
        assertEquals("Asha Rao", name.getText().toString());
        assertFalse(name.isEnabled());
        ((PhoneInputLayout) adfs.findViewById(R.id.view_phone_input_layout)).getEditText().setText("2015550123");
        adfs.findViewById(R.id.continue_registration).performClick();
        await(() -> adfs.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof EnterMobileNumberOTPFragment);

        String otp = server.store().otpFor("+12015550123");
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) adfs.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        adfs.findViewById(R.id.button_continue_otp).performClick();
        await(() -> adfs.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginSuccessfulFragment);

        assertEquals("+12015550123", user.phone);
        assertFalse(user.partiallyRegistered);
        // After the success animation the session is set up with the login's token.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await(() -> user == server.store().userForToken(ApplicationFile.getInstance().getSession().getActiveUserToken()));
    }

    /** A company with a sign-up form: the login screen's sign-up button opens it. */
    @Test
    public void registrationFormCreatesTheUser() throws Exception {
        Map<String, Object> schema = new LinkedHashMap<>();
        schema.put("type", "object");
        schema.put("description", "form");
        schema.put("order", Arrays.asList("fullName", "email", "phone"));
        schema.put("required", Arrays.asList("fullName", "email", "phone"));
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("fullName", field("textfield", "Full name"));
        fields.put("email", field("email", "Email"));
        fields.put("phone", field("phone", "Phone"));
        schema.put("properties", fields);
        company.config.put("supportedLanguages", Collections.singletonList("en"));
        company.config.put("companyAuthConfig", Collections.singletonMap("signUpConfig",
                Collections.singletonMap("signUpSchema", schema)));
        LoginActivity login = open(LoginActivity.class, enterCompany("acme"));
        login.findViewById(R.id.button_sign_up).performClick();
        RegistrationDetailsActivity form = open(RegistrationDetailsActivity.class, shadowOf(login).getNextStartedActivity());

        typeInto(form, "email", "ravi@acme.test");
        typeInto(form, "phone", "2015550188");
        await(() -> form.getFormAnswer().getAnswer() instanceof Map && ((Map<?, ?>) form.getFormAnswer().getAnswer()).size() == 2);
        // The required name left empty: the form asks for it under the field and goes no further.
        form.findViewById(R.id.button_create_account).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(FormFieldsTest.shownTexts(form.getWindow().getDecorView().findViewWithTag("fullName")).contains(form.getString(R.string.this_field_mandatory)));
        assertNull(confirmDialog(form));

        typeInto(form, "fullName", "Ravi Kumar");
        await(() -> form.getFormAnswer().getAnswer() instanceof Map && ((Map<?, ?>) form.getFormAnswer().getAnswer()).size() == 3);
        form.findViewById(R.id.button_create_account).performClick();
        ShadowLooper.idleMainLooper();
        ConfirmBoxDialogFragment confirm = confirmDialog(form);
        assertNotNull(confirm);
        // The words sit in the buttons that are tapped.
        ViewGroup create = confirm.getDialog().findViewById(R.id.positive_btn_layout);
        ViewGroup cancel = confirm.getDialog().findViewById(R.id.negative_btn_layout);
        assertEquals(form.getString(R.string.create_account), ((TextView) create.findViewById(R.id.positive_btn)).getText().toString());
        assertEquals(form.getString(R.string.cancel), ((TextView) cancel.findViewById(R.id.negative_btn)).getText().toString());
        create.performClick();
        await(() -> shadowOf(form).peekNextStartedActivity() != null);

        SignUpSuccessfulActivity done = open(SignUpSuccessfulActivity.class, shadowOf(form).getNextStartedActivity());
        Store.User user = server.store().findUser("ravi@acme.test");
        assertNotNull(user);
        assertEquals("Ravi Kumar", user.name);
        assertEquals("+12015550188", user.phone);
        TextView toLogin = done.findViewById(R.id.action_button);
        assertEquals(done.getString(R.string.continue_with_login), toLogin.getText().toString());
        toLogin.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    /** A logged-in user finds another company by name and joins it with a profile. */
    @Test
    public void companyFoundByNameIsJoined() throws Exception {
        Store.User user = server.store().addUser(company, "Asha Rao", "asha@acme.test", "+12015550123", "secret");
        Store.Company globex = server.store().addCompany("globex", "Globex Corporation");
        ApplicationFile.getInstance().getSession().setActiveUserToken(server.store().openSession(user));
        ActivitySelectCompany select = Robolectric.buildActivity(ActivitySelectCompany.class).setup().get();
        AutoCompleteTextView search = select.findViewById(R.id.autoCompleteTextViewEnterCompany);
        // The profile fields show once a company is picked (the user id and password only for LDAP).
        assertFalse(select.findViewById(R.id.editTextDesignation).isShown());
        search.requestFocus();
        search.setText("glob");
        await(() -> search.getAdapter().getCount() == 1);

        View row = search.getAdapter().getView(0, null, (ViewGroup) search.getParent());
        search.getOnItemClickListener().onItemClick(null, row, 0, 0);
        await(() -> select.findViewById(R.id.buttonAdd).getVisibility() == View.VISIBLE);
        assertEquals("Globex Corporation", search.getText().toString());
        assertTrue(select.findViewById(R.id.editTextDesignation).isShown());
        assertFalse(select.findViewById(R.id.editTextUserId).isShown());
        ((EditText) select.findViewById(R.id.editTextDesignation)).setText("Inspector");
        ((EditText) select.findViewById(R.id.editTextCompanyEmailId)).setText("asha@globex.test");
        select.findViewById(R.id.buttonAdd).performClick();
        await(select::isFinishing);

        Map<String, Object> profile = user.companyProfiles.get(globex.companyId);
        assertEquals("Inspector", profile.get("designation"));
        assertEquals("asha@globex.test", profile.get("officialEmail"));
        assertEquals("Globex Corporation", profile.get("companyName"));
    }

    private static ConfirmBoxDialogFragment confirmDialog(RegistrationDetailsActivity form) {
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmBoxDialogFragment) {
                return (ConfirmBoxDialogFragment) f;
            }
        }
        return null;
    }

    /** Submits the company domain on the company screen and returns the intent it starts. */
    private Intent enterCompany(String domain) {
        EnterCompanyActivity enterCompany = Robolectric.buildActivity(EnterCompanyActivity.class).setup().get();
        ((EditText) enterCompany.findViewById(R.id.edit_text_company_name)).setText(domain);
        enterCompany.findViewById(R.id.button_enter_company_layout).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(enterCompany).getNextStartedActivity();
    }

    /** Runs the main looper, where the client's answers arrive, until the condition holds (at most 5 s). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Map<String, Object> field(String description, String title) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", "string");
        m.put("description", description);
        m.put("title", title);
        return m;
    }

    /** Types the text into the input of the form field with that key. */
    private static void typeInto(Activity activity, String key, String text) {
        View field = activity.getWindow().getDecorView().findViewWithTag(key);
        assertNotNull(key, field);
        firstEditText(field).setText(text);
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
