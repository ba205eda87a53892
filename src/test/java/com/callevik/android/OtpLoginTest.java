package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity;
import com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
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
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;
import backend.Store;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * From the login screen of a company that signs in with an OTP, the
 * login button opens the email or mobile number screen; the OTP the server sent is typed into the
 * four boxes and logs the user in. The forgot-password link opens recovery, where the checked OTP
 * leads to a new password that the server stores; a wrong OTP gets the app's invalid-OTP message.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpLoginTest {

    private static final String EMAIL = "asha@acme.test";
    private static final String PHONE = "+14155552671";

    private BackendServer server;
    private Store.Company company;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        company = server.store().addCompany("acme", "Acme");
        company.config.put("supportedLanguages", Arrays.asList("en"));
        user = server.store().addUser(company, "Asha", EMAIL, PHONE, "Oldpass#1");
        server.store().addMember(server.store().addGroup(company, "Patrol"), user);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Company entry with a company that signs in with the given identifier and an OTP. */
    private LoginActivity openLogin(String signInWith) {
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("signInOrder", Arrays.asList(signInWith));
        auth.put("secretType", "OTP");
        company.config.put("companyAuthConfig", auth);
        EnterCompanyActivity enter = Robolectric.buildActivity(EnterCompanyActivity.class).setup().get();
        ((EditText) enter.findViewById(R.id.edit_text_company_name)).setText("acme");
        enter.findViewById(R.id.button_enter_company_layout).performClick();
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(enter).getNextStartedActivity()).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the main looper until the fragment container shows the given screen (answers arrive on other threads). */
    private static <F extends Fragment> F await(FragmentActivity activity, Class<F> screen) throws InterruptedException {
        Fragment shown = null;
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (screen.isInstance(shown)) {
                return screen.cast(shown);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("expected " + screen.getSimpleName() + ", showing " + shown);
    }

    static void typeOtp(Fragment screen, String otp) {
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) screen.requireView().findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        screen.requireView().findViewById(R.id.button_continue_otp).performClick();
    }

    /** Types the email on the email screen and asks for an OTP; returns the OTP screen. */
    private EnterEmailOTPFragment requestEmailOtp(FragmentActivity activity) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText(EMAIL);
        assertTrue(activity.findViewById(R.id.generateOTP).getHeight() > 0);
        activity.findViewById(R.id.generateOTP).performClick();
        return await(activity, EnterEmailOTPFragment.class);
    }

    private EnterMobileNumberOTPFragment requestMobileOtp(FragmentActivity activity) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        ((PhoneInputLayout) activity.findViewById(R.id.view_phone_input_layout)).getEditText().setText("4155552671");
        assertTrue(activity.findViewById(R.id.generateOTP).getHeight() > 0);
        activity.findViewById(R.id.generateOTP).performClick();
        return await(activity, EnterMobileNumberOTPFragment.class);
    }

    @Test
    public void emailOtpLogsIn() throws Exception {
        LoginActivity login = openLogin("EMAIL");
        login.findViewById(R.id.button_login).performClick();
        LoginDetailsActivity details = next(login, LoginDetailsActivity.class);

        EnterEmailOTPFragment otpScreen = requestEmailOtp(details);
        typeOtp(otpScreen, server.store().otpFor(EMAIL));
        await(details, LoginSuccessfulFragment.class);

        assertEquals(user, server.store().userForToken(ApplicationFile.getInstance().getSession().getActiveUserToken()));
        assertEquals(EMAIL, ApplicationFile.getInstance().getSession().getEmailId());
    }

    @Test
    public void mobileOtpLogsIn() throws Exception {
        LoginActivity login = openLogin("PHONE");
        login.findViewById(R.id.button_login).performClick();
        LoginDetailsActivity details = next(login, LoginDetailsActivity.class);

        EnterMobileNumberOTPFragment otpScreen = requestMobileOtp(details);
        typeOtp(otpScreen, server.store().otpFor(PHONE));
        await(details, LoginSuccessfulFragment.class);

        assertEquals(user, server.store().userForToken(ApplicationFile.getInstance().getSession().getActiveUserToken()));
        assertEquals(PHONE, ApplicationFile.getInstance().getSession().getMobileNo());
    }

    /** Continue stays off while an earlier box is empty, whichever box is typed last. */
    @Test
    public void continueWaitsForAllFourOtpBoxes() throws Exception {
        LoginActivity login = openLogin("PHONE");
        login.findViewById(R.id.button_login).performClick();
        LoginDetailsActivity details = next(login, LoginDetailsActivity.class);
        View otpScreen = requestMobileOtp(details).requireView();
        String otp = server.store().otpFor(PHONE);

        ((EditText) otpScreen.findViewById(R.id.et4)).setText(otp.substring(3));
        ((EditText) otpScreen.findViewById(R.id.et3)).setText(otp.substring(2, 3));
        assertFalse(otpScreen.findViewById(R.id.button_continue_otp).isEnabled());
        ((EditText) otpScreen.findViewById(R.id.et2)).setText(otp.substring(1, 2));
        assertFalse(otpScreen.findViewById(R.id.button_continue_otp).isEnabled());
        ((EditText) otpScreen.findViewById(R.id.et1)).setText(otp.substring(0, 1));
        assertTrue(otpScreen.findViewById(R.id.button_continue_otp).isEnabled());
    }

    @Test
    public void forgotPasswordSetsNewPassword() throws Exception {
        LoginActivity login = openLogin("EMAIL");
        login.findViewById(R.id.text_view_forgotten_password).performClick();
        ForgetPasswordActivity recovery = next(login, ForgetPasswordActivity.class);

        EnterEmailOTPFragment otpScreen = requestEmailOtp(recovery);
        typeOtp(otpScreen, server.store().otpFor(EMAIL));
        CreatePasswordFragment create = await(recovery, CreatePasswordFragment.class);
        ((EditText) create.requireView().findViewById(R.id.edit_text_password)).setText("Newpass#2");
        ((EditText) create.requireView().findViewById(R.id.edit_text_confirm_password)).setText("Newpass#2");
        create.requireView().findViewById(R.id.button_success_registration).performClick();
        assertNotNull(await(recovery, PasswordResetMessageFragment.class));

        assertEquals("Newpass#2", user.password);
    }

    @Test
    public void wrongOtpShowsInvalidOtpMessage() throws Exception {
        LoginActivity login = openLogin("EMAIL");
        login.findViewById(R.id.text_view_forgotten_password).performClick();
        ForgetPasswordActivity recovery = next(login, ForgetPasswordActivity.class);

        EnterEmailOTPFragment otpScreen = requestEmailOtp(recovery);
        String otp = server.store().otpFor(EMAIL);
        typeOtp(otpScreen, otp.equals("0000") ? "1111" : "0000");

        TextView error = otpScreen.requireView().findViewById(R.id.incorrect_otp);
        for (int i = 0; i < 250 && !error.isShown(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(recovery.getString(R.string.invalid_otp_entered_please_enter_the_correct_otp_sent_to_your_mobile_phone_email),
                error.getText().toString());
        assertTrue(otpScreen.isVisible());
        assertEquals("Oldpass#1", user.password);
    }
}
