/*
 * Hosts the login screens in one fragment container and picks the first one from the company auth
 * config in the session manager. The first sign-in-order entry chooses email or phone, and the
 * secret type chooses an OTP entry screen or a password screen. The phone-password screen is used
 * whenever part of that config is missing. Intent extras can instead open the success screen
 * directly with the login data, or stack a screen for the second sign-in option on top of the
 * first. Back presses are handled by the type of the visible fragment and are refused while its
 * busy flag is set. While resumed, the activity listens on EventBus for session expiry.
 */
package com.callevik.android.ui.login;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.models.CompanyAuthConfig;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment;
import com.callevik.policeERP.R;

import app.navigation.ActivityNavigator;

import de.greenrobot.event.EventBusException;

import events.SessionExpiredEvent;

import java.util.List;

import validation.ValidationUtils;

public class LoginDetailsActivity extends HiltLoginDetailsActivity {

    /**
     * Read from the "checkSecondSignInOrderOption" intent extra. When true, onCreate pushes a
     * screen for the second sign-in-order entry and passes this flag to the password screens as an
     * argument.
     */
    private boolean checkSecondSignInOrder=false;
    /**
     * When true, onCreate skips the auth-config routing entirely and shows LoginSuccessfulFragment
     * with loginProcessData.
     */
    private boolean showSuccessScreenDirectly=false;
    /**
     * Login result taken from the intent's serializable extra. It is only used to build the
     * success screen's arguments and stays null when the intent has no extras.
     */
    private AddPasswordResult loginProcessData;

    /**
     * Looks up the fragment in the container and handles back by its type. Each screen exposes its
     * own busy flag, checked with isNotBusy; while it is busy, a snackbar asks the user not to
     * press back. Otherwise the session id is cleared first. The entry screens (phone password,
     * email password, mobile number, email) then reopen the login activity and finish this one,
     * while the OTP and create-password screens only pop the back stack. If no fragment is found,
     * or it is another type, nothing happens, since super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        // Read before any pop, so the count includes the current screen; only the
        // CreatePasswordFragment branch uses it.
        int fragmentCount = getSupportFragmentManager().getBackStackEntryCount();
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (ValidationUtils.isNotNull(f)) {
            if (f instanceof PhonePasswordLoginFragment) {
                if (ValidationUtils.isNotBusy(((PhonePasswordLoginFragment) f).processing)) {
                    // Clears the stored session id before returning to the login activity, so the
                    // next attempt starts without it.
                    sessionManager.setSessionId("");
                    new ActivityNavigator().openLogin(this);
                    finish();
                } else {
                    showLongSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                }
            } else if (f instanceof EmailPasswordLoginFragment) {
                if (ValidationUtils.isNotBusy(((EmailPasswordLoginFragment) f).loginInProgress)) {
                    sessionManager.setSessionId("");
                    new ActivityNavigator().openLogin(this);
                    finish();
                } else {
                    showLongSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                }
            } else if (f instanceof EnterMobileNumberFragment) {
                if (ValidationUtils.isNotBusy(((EnterMobileNumberFragment) f).isSubmitting)) {
                    sessionManager.setSessionId("");
                    new ActivityNavigator().openLogin(this);
                    finish();
                } else {
                    showLongSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                }
            } else if (f instanceof EnterMobileNumberOTPFragment) {
                if (ValidationUtils.isNotBusy(((EnterMobileNumberOTPFragment) f).requestInProgress)) {
                    sessionManager.setSessionId("");
                    // Pops one entry, leaving the activity open and showing the screen beneath
                    // this one on the back stack.
                    getSupportFragmentManager().popBackStack();
                } else {
                    showLongSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                }
            } else if (f instanceof EnterEmailFragment) {
                if (ValidationUtils.isNotBusy(((EnterEmailFragment) f).requestInProgress)) {
                    sessionManager.setSessionId("");
                    new ActivityNavigator().openLogin(this);
                    finish();
                } else {
                    showLongSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                }
            } else if (f instanceof EnterEmailOTPFragment) {
                if (ValidationUtils.isNotBusy(((EnterEmailOTPFragment) f).requestPending)) {
                    sessionManager.setSessionId("");
                    getSupportFragmentManager().popBackStack();
                } else {
                    showLongSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                }
            } else if (f instanceof CreatePasswordFragment) {
                if (ValidationUtils.isNotBusy(((CreatePasswordFragment) f).isSubmitting)) {
                    sessionManager.setSessionId("");
                    // With a count of 2, one pop removes this screen. With 3, two pops remove it
                    // and the screen under it, leaving only the bottom entry; for example, a stack
                    // of three entries returns to the first one. Any other count pops nothing, so
                    // back does nothing visible.
                    if (fragmentCount == 2) {
                        getSupportFragmentManager().popBackStack();
                    } else if (fragmentCount == 3) {
                        getSupportFragmentManager().popBackStack();
                        getSupportFragmentManager().popBackStack();
                    }
                } else {
                    showLongSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
                }
            } else if (f instanceof LoginSuccessfulFragment) {
                // back press is ignored on this screen
            } else if (f instanceof InitializingScreenFragment) {
                // back press is ignored on this screen
            }
        }
    }

    /**
     * The intent extras are read into fields before the recreation check, so they are set on every
     * creation, but only the first creation pushes fragments. Every screen is added with replace
     * plus addToBackStack, so even the first screen counts as a back-stack entry (count 1), which
     * the counts in onBackPressed rely on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_details);

        checkSecondSignInOrder=getIntent().getBooleanExtra("checkSecondSignInOrderOption",false);
        showSuccessScreenDirectly = getIntent().getBooleanExtra("showLoginSuccessScreenDirectly",false);
        if(getIntent().getExtras()!=null){
            // The cast assumes the extra, if present, is an AddPasswordResult; a missing key
            // leaves loginProcessData null.
            loginProcessData= (AddPasswordResult) getIntent().getExtras().getSerializable("bundleLoginProcessData");
        }
        // On recreation the fragment manager restores the screens and back stack itself.
        if (savedInstanceState != null) {
            return;
        }
        if(!showSuccessScreenDirectly) {
            ModelCompanyConfig companyConfig = sessionManager.getModelCompanyConfig();
            // The checks run left to right with ||, so each later call only runs once the earlier
            // ones have passed. The phone-password screen is used if the config, its auth config
            // or the sign-in order is missing or empty, or if the first entry or the secret type
            // is an empty string. Returning here also skips the second-option step below.
            if (ValidationUtils.isNull(companyConfig) || ValidationUtils.isNull(companyConfig.getCompanyAuthConfig()) || ValidationUtils.isEmpty(companyConfig.getCompanyAuthConfig().getSignInOrder())
                    || ValidationUtils.isEmptyString(companyConfig.getCompanyAuthConfig().getSignInOrder().get(0)) || ValidationUtils.isEmptyString(companyConfig.getCompanyAuthConfig().getSecretType())) {
                PhonePasswordLoginFragment fragment = new PhonePasswordLoginFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
                return;
            }
            CompanyAuthConfig companyAuthConfig = companyConfig.getCompanyAuthConfig();
            List<String> signInOrder = companyAuthConfig.getSignInOrder();
            String firstChoice = signInOrder.get(0);
            // "EMAIL" and "PHONE" choose the channel, and any other first entry gets the
            // phone-password screen. Example: order [EMAIL, PHONE] with secret type OTP shows
            // EnterEmailFragment, while [PHONE] with secret type MFA shows
            // PhonePasswordLoginFragment.
            switch (firstChoice) {
                case "EMAIL":
                    // Only "OTP" leads to a code-entry screen; "PASSWORD", "MFA" and any other
                    // secret type share the password screen.
                    switch (companyAuthConfig.getSecretType()) {
                        case "OTP":
                            EnterEmailFragment fragment = new EnterEmailFragment();
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
                            break;
                        case "PASSWORD":
                        case "MFA":
                        default:
                            EmailPasswordLoginFragment emailPasswordLoginFragment = new EmailPasswordLoginFragment();
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, emailPasswordLoginFragment).addToBackStack(null).commit();
                            break;
                    }
                    break;
                case "PHONE":
                    switch (companyAuthConfig.getSecretType()) {
                        case "OTP":
                            EnterMobileNumberFragment enterMobileNumberFragment = new EnterMobileNumberFragment();
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, enterMobileNumberFragment).addToBackStack(null).commit();
                            break;
                        case "PASSWORD":
                        case "MFA":
                        default:
                            PhonePasswordLoginFragment phonePasswordLoginFragment = new PhonePasswordLoginFragment();
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, phonePasswordLoginFragment).addToBackStack(null).commit();
                            break;
                    }
                    break;
                default:
                    PhonePasswordLoginFragment phonePasswordLoginFragment = new PhonePasswordLoginFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, phonePasswordLoginFragment).addToBackStack(null).commit();
            }
            // Show the screen for the second sign-in option on top of the first one
            if(checkSecondSignInOrder){
                // The bundle carrying the flag is attached only to the password screens; the OTP
                // screens pushed below get no arguments.
                Bundle bundle=new Bundle();
                bundle.putBoolean("checkSecondSignInOrderOption",checkSecondSignInOrder);
                // Only a sign-in order of exactly two entries adds a second screen; other sizes
                // add nothing. The second screen replaces the first in the container, but the
                // first stays on the back stack beneath it. The same secret type decides the
                // screen for both choices. Example: order [PHONE, EMAIL] with secret type PASSWORD
                // leaves the phone-password screen under an email-password screen that receives
                // the flag.
                switch (signInOrder.size()){
                    case 2:
                        String secondChoice=signInOrder.get(1);
                        switch (secondChoice) {
                            case "EMAIL":
                                switch (companyAuthConfig.getSecretType()) {
                                    case "OTP":
                                        EnterEmailFragment fragment = new EnterEmailFragment();
                                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
                                        break;
                                    case "PASSWORD":
                                    case "MFA":
                                    default:
                                        EmailPasswordLoginFragment emailPasswordLoginFragment = new EmailPasswordLoginFragment();
                                        emailPasswordLoginFragment.setArguments(bundle);
                                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, emailPasswordLoginFragment).addToBackStack(null).commit();
                                        break;
                                }
                                break;
                            case "PHONE":
                                switch (companyAuthConfig.getSecretType()) {
                                    case "OTP":
                                        EnterMobileNumberFragment enterMobileNumberFragment = new EnterMobileNumberFragment();
                                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, enterMobileNumberFragment).addToBackStack(null).commit();
                                        break;
                                    case "PASSWORD":
                                    case "MFA":
                                    default:
                                        PhonePasswordLoginFragment phonePasswordLoginFragment = new PhonePasswordLoginFragment();
                                        phonePasswordLoginFragment.setArguments(bundle);
                                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, phonePasswordLoginFragment).addToBackStack(null).commit();
                                        break;
                                }
                                break;
                            default:
                                PhonePasswordLoginFragment phonePasswordLoginFragment = new PhonePasswordLoginFragment();
                                phonePasswordLoginFragment.setArguments(bundle);
                                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, phonePasswordLoginFragment).addToBackStack(null).commit();
                        }
                        break;
                    default:
                }

            }
        }else {
            // Hands loginProcessData, which may be null, to the success screen under the same key
            // the intent used.
            LoginSuccessfulFragment loginSuccessfulFragment=new LoginSuccessfulFragment();
            Bundle bundle=new Bundle();
            bundle.putSerializable("bundleLoginProcessData",loginProcessData);
            loginSuccessfulFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, loginSuccessfulFragment).addToBackStack(null).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for a posted SessionExpiredEvent, but only while the
     * activity is registered between onResume and onPause. It clears the session id and marks the
     * account expired before handing off to the navigator with its three flags.
     */
    public void onEventMainThread(SessionExpiredEvent event) {
        sessionManager.setSessionId("");
        sessionManager.setAccountExpired(true);
        new ActivityNavigator().openExpiryDetailsAndFinish(this, false, true,false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the register call in onResume, so events are delivered
        // only while the activity is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failed registration is caught and printed rather than thrown, so onResume still
        // completes.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }
}
