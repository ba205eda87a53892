/*
 * Runs the forgotten-password flow as a series of screens in one fragment container. onCreate
 * picks the first screen from the intent's prefill extras or, failing those, from the company
 * sign-in order held by sessionManager. onBackPressed decides per screen whether to pop, finish,
 * open login or refuse while a request runs. Between onResume and onPause the activity is
 * subscribed on the default EventBus and holds a receiver for the stop voice OTP dialog broadcast.
 * ForgetPasswordActivityBase sets up injection.
 */
package com.callevik.android.ui.login.forgetPassword;

import static validation.ValidationUtils.isEmpty;
import static validation.ValidationUtils.isEmptyList;
import static validation.ValidationUtils.isFalse;
import static validation.ValidationUtils.isNotNull;
import static validation.ValidationUtils.isNull;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.receivers.ReceiverTurnOfRequestForVoiceOTPDialog;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.policeERP.R;

import de.greenrobot.event.EventBusException;

import java.util.List;

import de.greenrobot.event.EventBus;
import events.ForceLogoutEvent;
import app.navigation.ActivityNavigator;

/**
 * This activity is used For Enter Mobile Number, Password And OTP.
 * User can reset password from this screen.
 */
public class ForgetPasswordActivity extends ForgetPasswordActivityBase {

    /**
     * Set from the prefillMobileNumber and prefillEmail intent extras, false when absent; when one
     * is true it overrides the company sign-in order and is put into the first screen's arguments
     * under the same key.
     */
    private boolean prefillMobileNumberEnabled, prefillEmailEnabled;
    /**
     * Non-null only between onResume and onPause: onResume creates and registers a fresh one,
     * onPause unregisters it and sets this back to null.
     */
    ReceiverTurnOfRequestForVoiceOTPDialog voiceOtpReceiver;

    /**
     * Disposed in onDestroy; a disposed CompositeDisposable disposes anything added to it later at
     * once.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    boolean hasPendingSignInStep = false;
    int pendingSignInStep;
    /**
     * When true and the company sign-in order has exactly two entries, onCreate stacks the second
     * option's screen on top of the first.
     */
    private boolean checkSecondSignInOrder = false;

    /**
     * Stores a caller-supplied step type and sets hasPendingSignInStep, so a true flag means
     * pendingSignInStep holds a value set here rather than the default 0.
     */
    public void setPendingSignInStep(int typeOfPendingSignIn) {
        hasPendingSignInStep = true;
        pendingSignInStep = typeOfPendingSignIn;
    }

    /**
     * Handles back by the type of screen in the container; a busy screen only gets a snackbar, an
     * idle one has its session id cleared and its prefill flag chooses the exit. Example:
     * EnterEmailOTPFragment idle with prefillEmail false pops one back stack entry; with
     * prefillEmail true the activity finishes. super.onBackPressed is never called, so a null or
     * unrecognised fragment makes back do nothing.
     */
    @Override
    public void onBackPressed() {

        // Each screen is shown with replace, so the fragment found here is the one on top.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (isNotNull(fragment))
            if (fragment instanceof EnterMobileNumberFragment) {
                EnterMobileNumberFragment f = (EnterMobileNumberFragment) fragment;
                // Back press is blocked while a login request is running.
                if (isFalse(f.isSubmitting)) {
                    sessionManager.setSessionId("");
                    // Not prefilled: open login, then finish; prefilled: only finish, returning to
                    // the activity below in the task.
                    if (isFalse(f.prefillMobileNumber)) {
                        new ActivityNavigator().openLogin(this);
                        finish();
                    } else {
                        finish();
                    }

                } else
                    showLongSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
            } else if (fragment instanceof EnterMobileNumberOTPFragment) {
                EnterMobileNumberOTPFragment f = (EnterMobileNumberOTPFragment) fragment;
                // Busy flags differ by screen: requestInProgress here and on the email screen,
                // requestPending on the email OTP screen, isSubmitting on the mobile number and
                // create password screens.
                if (isFalse(f.requestInProgress)) {
                    sessionManager.setSessionId("");
                    if (isFalse(f.prefillMobileNumber)) {
                        // The OTP screens call popBackStack once when no attempt was made, instead of
                        // leaving the activity.
                        getSupportFragmentManager().popBackStack();
                    } else {
                        finish();
                    }
                } else
                    showLongSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
            } else if (fragment instanceof EnterEmailFragment) {
                EnterEmailFragment f = (EnterEmailFragment) fragment;
                if (isFalse(f.requestInProgress)) {
                    sessionManager.setSessionId("");
                    if (isFalse(f.prefillEmail)) {
                        new ActivityNavigator().openLogin(this);
                        finish();
                    } else {
                        finish();
                    }

                } else
                    showLongSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
            } else if (fragment instanceof EnterEmailOTPFragment) {
                EnterEmailOTPFragment f = (EnterEmailOTPFragment) fragment;
                if (isFalse(f.requestPending)) {
                    sessionManager.setSessionId("");
                    if (isFalse(f.prefillEmail)) {
                        getSupportFragmentManager().popBackStack();
                    } else {
                        finish();
                    }
                } else
                    showLongSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
            } else if (fragment instanceof CreatePasswordFragment) {
                CreatePasswordFragment f = (CreatePasswordFragment) fragment;
                if (isFalse(f.isSubmitting)) {
                    sessionManager.setSessionId("");
                    // popBackStack is called twice here, not once. Only if no login was attempted and no
                    // password was submitted; otherwise the activity finishes.
                    if (isFalse(f.prefillMobileNumber) && isFalse(f.prefillEmail)) {
                        // popBackStack is asynchronous and each call removes one entry, so
                        // together the two calls go back two entries.
                        getSupportFragmentManager().popBackStack();
                        getSupportFragmentManager().popBackStack();
                    } else {
                        finish();
                    }
                } else
                    showLongSnackbar(getString(R.string.please_dont_back_press_while_logging_in));
            } else if (fragment instanceof PasswordResetMessageFragment) {
                // Back press is ignored on this screen.
            } else if (fragment instanceof InitializingScreenFragment) {
                // Back press is ignored on this screen.
            } else {

            }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        // One arguments bundle for whichever screens onCreate adds: isFromForgetPassword is always
        // true and a prefill key is added only on its branch; a second sign-in screen receives the
        // same bundle object as the first.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromForgetPassword", true);
        checkSecondSignInOrder = getIntent().getBooleanExtra("checkSecondSignInOrderOption", false);
        prefillMobileNumberEnabled = getIntent().getBooleanExtra("prefillMobileNumber", false);
        prefillEmailEnabled = getIntent().getBooleanExtra("prefillEmail", false);
        // On recreation the fragment manager restores the screens and back stack itself.
        if (savedInstanceState != null) {
            return;
        }
        // Mobile prefill is checked first, so with both extras true only the mobile number screen
        // is shown, with prefillMobileNumber true and no prefillEmail key.
        if (prefillMobileNumberEnabled) {
            EnterMobileNumberFragment enterMobileNumberFragment = new EnterMobileNumberFragment();
            bundle.putBoolean("prefillMobileNumber", prefillMobileNumberEnabled);
            enterMobileNumberFragment.setArguments(bundle);
            // addToBackStack(null) makes even the first screen a back stack entry; on back the
            // entry screens finish the activity rather than pop it and leave the container empty.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, enterMobileNumberFragment)
                    .addToBackStack(null)
                    .commit();
        } else if (prefillEmailEnabled) {
            EnterEmailFragment enterEmailFragment = new EnterEmailFragment();
            bundle.putBoolean("prefillEmail", prefillEmailEnabled);
            enterEmailFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, enterEmailFragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            // A missing config or auth config, an empty sign-in order or an empty first entry all
            // fall back to the mobile number screen without a prefill flag.
            ModelCompanyConfig callFeature = sessionManager.getModelCompanyConfig();
            if (isNull(callFeature)
                    || isNull(callFeature.getCompanyAuthConfig())
                    || isEmptyList(callFeature.getCompanyAuthConfig().getSignInOrder())
                    || isEmpty(callFeature.getCompanyAuthConfig().getSignInOrder().get(0))) {
                EnterMobileNumberFragment enterMobileNumberFragment = new EnterMobileNumberFragment();
                enterMobileNumberFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, enterMobileNumberFragment)
                        .addToBackStack(null)
                        .commit();
            } else {
                List<String> listSignInOrder = callFeature.getCompanyAuthConfig().getSignInOrder();
                // Show the screen of the first sign in option, phone by default.
                switch (listSignInOrder.get(0)) {
                    // Strings are matched exactly, so a first entry of "email" or "Phone" reaches
                    // the default and shows the mobile number screen.
                    case "EMAIL":
                        EnterEmailFragment enterEmailFragment = new EnterEmailFragment();
                        enterEmailFragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment_container, enterEmailFragment)
                                .addToBackStack(null)
                                .commit();
                        break;
                    case "PHONE":
                    default:
                        EnterMobileNumberFragment enterMobileNumberFragment = new EnterMobileNumberFragment();
                        enterMobileNumberFragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment_container, enterMobileNumberFragment)
                                .addToBackStack(null)
                                .commit();
                        break;
                }

                // Orders of any other size skip this. Example: PHONE then EMAIL with the extra set
                // commits the mobile number screen, then the email screen, which ends up visible
                // with the mobile screen beneath it on the back stack.
                if (checkSecondSignInOrder && listSignInOrder.size() == 2) {
                    switch (listSignInOrder.get(1)) {
                        case "EMAIL":
                            EnterEmailFragment enterEmailFragment = new EnterEmailFragment();
                            enterEmailFragment.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fragment_container, enterEmailFragment)
                                    .addToBackStack(null)
                                    .commit();
                            break;
                        case "PHONE":
                        default:
                            EnterMobileNumberFragment enterMobileNumberFragment = new EnterMobileNumberFragment();
                            enterMobileNumberFragment.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fragment_container, enterMobileNumberFragment)
                                    .addToBackStack(null)
                                    .commit();
                            break;
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null && !disposables.isDisposed())
            disposables.dispose();
    }


    /**
     * EventBus finds this by its onEventMainThread name and delivers on the main thread, only
     * while registered; both session values are set before ActivityNavigator takes over.
     */
    public void onEventMainThread(ForceLogoutEvent event) {
        sessionManager.setSessionId("");
        sessionManager.setAccountExpired(true);
        new ActivityNavigator().openExpiryDetailsAndFinish(this, false, true, false);

    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus eventBus = EventBus.getDefault();
        eventBus.unregister(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the null check and the reset below keep a repeated pause from reaching it.
        if (voiceOtpReceiver != null)
            unregisterReceiver(voiceOtpReceiver);
        voiceOtpReceiver = null;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBusException from register, for instance when already subscribed, is printed and
        // ignored so the receiver below still gets registered.
        try {
            EventBus eventBus = EventBus.getDefault();
            eventBus.register(this);
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        voiceOtpReceiver = new ReceiverTurnOfRequestForVoiceOTPDialog();
        registerReceiver(voiceOtpReceiver, new IntentFilter(getString(R.string.stop_voice_otp_dialog_action)));


    }
}
