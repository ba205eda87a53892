/*
 * Runs a four-box one-time-code screen. Text watchers on the boxes move focus and enable Continue
 * only when every box holds one character. Continue joins the four characters and sends the code
 * through one of four presenter calls, chosen by flags read from the arguments. The presenter
 * answers through the OtpView callbacks, which move on to the next screen or show an error and
 * re-enable the inputs. A CountDownTimer shows the 15-minute expiry as mm:ss, a one-minute delay
 * gates Resend, and onCreateView sets the flags, number and form ids once for all later calls.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP;

import login.view.LoginFragment;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.policeERP.R;

import app.util.ViewUtilities;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import validation.ValidationUtils;

import platform.ThemeUtils;

import views.OtpView;

/**
 * A simple {@link Fragment} subclass.
 */
public class EnterMobileNumberOTPFragment extends EnterMobileNumberOTPFragmentHiltBase implements OtpView {

    /**
     * Starts false and becomes true only from a delayed Handler post 60000 ms later, so Resend is
     * refused for the first minute and for one minute after each accepted resend.
     */
    private boolean resendAllowed = false;
    @BindView(R.id.incorrect_otp)
    TextView incorrectOTPError;
    @BindView(R.id.mobile_number_otp)
    TextView mobileNumberOtp;
    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;
    @BindView(R.id.otp_resend_button)
    TextView resendButton;
    @BindView(R.id.et1)
    EditText et1;
    @BindView(R.id.et2)
    EditText et2;
    @BindView(R.id.et3)
    EditText et3;
    @BindView(R.id.et4)
    EditText et4;
    @BindView(R.id.text_view_remaining_time)
    TextView remainingTimeOtpTextView;
    @BindView(R.id.button_continue_otp)
    LinearLayout buttonContinueOtp;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.button_proceed)
    ImageView buttonProceed;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    private boolean fromForgetPassword;
    /**
     * Countdown length in milliseconds (900000, which is 15 minutes). onTick subtracts elapsed
     * ticks from it instead of using the timer's own millisUntilFinished.
     */
    private int timeoutMillis;
    /**
     * Count of one-second ticks since the current countdown started. resetTimer sets it back to 0
     * so the mm:ss text restarts from the top.
     */
    private int elapsedTicks;
    private CountDownTimer countDownTimer;
    /**
     * Holds only the seconds field (0 to 59) of the remaining expiry time, written as a side
     * effect inside onTick's format call. The resend-refused snackbar prints it.
     */
    private long secondsRemaining;
    private boolean signUpForm;
    private String mobileNumber;
    /**
     * Public so a caller can read it. It is forwarded to CreatePasswordFragment by onOtpVerified.
     */
    public boolean prefillMobileNumber;
    private boolean fromFormField;
    private boolean partiallyRegistered;
    private boolean publicForm;
    private UUID groupId;
    private UUID formId;
    private String formFieldKey;
    private String enteredOtp;
    /**
     * Set by the host screen before use. Only the sign-up and form-field branch of onOtpVerified
     * calls it, and a null value is skipped.
     */
    public OtpCompletionListener completionListener;

    /**
     * Set true just after a presenter submit call, so a caller can tell that a verification
     * request is pending.
     */
    public boolean requestInProgress = false;

    @Inject
    EnterMobileNumberOTPPresenter<OtpView> presenter;

    public EnterMobileNumberOTPFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must be inflated and bound before any field is read, because the argument
        // handling below writes into mobileNumberOtp.
        View view = inflater.inflate(R.layout.fragment_otp_mobile, container, false);
        ButterKnife.bind(this, view);
        toolbarText.setText(R.string.enter_otp);
        // get arguments
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The string round trip gives back exactly the boolean that getBoolean returned, so a
            // missing key yields false.
            fromForgetPassword = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isFromForgetPassword", false)));
            signUpForm = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isSignUpForm", false)));
            fromFormField = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isFromFormField", false)));
            publicForm = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isPublicForm", false)));
            // groupId and formId stay null unless the argument passes isValid. UUID.fromString
            // throws IllegalArgumentException on a malformed string, and the cast fails if the
            // value is not a String.
            if (ValidationUtils.isValid(bundle.get("groupId")))
                groupId = UUID.fromString((String) bundle.get("groupId"));
            if (ValidationUtils.isValid(bundle.get("formId")))
                formId = UUID.fromString((String) bundle.get("formId"));
            formFieldKey = (String) bundle.get("formFieldKey");
            prefillMobileNumber = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("prefillMobileNumber", false)));
            mobileNumber = (String) bundle.get("mobileNumber");
            partiallyRegistered = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isPartiallyRegistered", false)));
            mobileNumberOtp.setText(mobileNumber);
        }
        if (ThemeUtils.isAlternateTheme()) {
            buttonContinueOtp.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
            resendButton.setTextColor(getResources().getColor(R.color.abmColor));
        }
        // Continue starts disabled and is enabled only by a text watcher once all four boxes hold
        // one character.
        buttonContinueOtp.setEnabled(false);
        et1.requestFocus();
        elapsedTicks = 0;
        timeoutMillis = 900000;
        // The first Resend is accepted only after 60000 ms. The Handler posts to the current
        // thread's looper, and the callback only sets a flag.
        new Handler().postDelayed(() -> enableResend(), 60000);
        // The countdown starts before the watchers are attached, so the mm:ss text begins updating
        // at once.
        startCountdown();
        setClickListeners();
        addOtpTextWatchers();
        return view;
    }

    /**
     * Locks every input and swaps the proceed icon for the progress bar while a request is
     * outstanding. Resend is dimmed to 0.3 alpha as well as disabled.
     */
    private void disableInputs() {
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        et1.setEnabled(false);
        et2.setEnabled(false);
        et3.setEnabled(false);
        et4.setEnabled(false);
        buttonContinueOtp.setEnabled(false);
        resendButton.setEnabled(false);
        resendButton.setAlpha(0.3f);
    }

    /**
     * Exact reverse of disableInputs, used by the error callbacks so the user can correct the code
     * and try again.
     */
    private void enableInputs() {
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        et1.setEnabled(true);
        et2.setEnabled(true);
        et3.setEnabled(true);
        et4.setEnabled(true);
        buttonContinueOtp.setEnabled(true);
        resendButton.setEnabled(true);
        resendButton.setAlpha(1f);
    }

    private void enableResend() {
        resendAllowed = true;
    }

    private void enableResendAfterDelay() {
        resendAllowed = true;
    }

    /**
     * When allowed, this starts a fresh attempt: it hides the error, clears and re-enables the
     * boxes (onFinish may have disabled them), restarts the countdown and requests a new code.
     * Otherwise it reports the wait in a snackbar.
     */
    private void onResendClicked(View view) {
        if (resendAllowed) {
            incorrectOTPError.setVisibility(View.GONE);
            remainingTimeOtpTextView.setVisibility(View.VISIBLE);
            // Gates Resend again for another minute, using the same one-shot Handler pattern as
            // onCreateView.
            resendAllowed = false;
            new Handler().postDelayed(() -> enableResendAfterDelay(), 60000);
            // Each setText("") fires that box's watcher with length 0, which disables Continue and
            // moves focus backwards. The final et1.requestFocus brings focus back to the first
            // box.
            et1.setText("");
            et2.setText("");
            et3.setText("");
            et4.setText("");
            et1.setEnabled(true);
            et2.setEnabled(true);
            et3.setEnabled(true);
            et4.setEnabled(true);
            et1.requestFocus();
            // resetTimer cancels the running timer before startCountdown replaces it. Without the
            // cancel, both timers would tick and each would increment elapsedTicks, making the
            // countdown run twice as fast.
            resetTimer();
            startCountdown();
            resendOtp();
        } else {
            // Example: with 14:45 left on the expiry countdown, secondsRemaining is 45, so "45" is
            // passed to the format string.
            showLongSnackbar(getString(R.string.you_can_resend_code_after_seconds, String.format("%02d", secondsRemaining)));
        }
    }

    private void onBackClicked(View view) {
        navigateBack();
    }

    private void onContinueClicked(View view) {
        incorrectOTPError.setVisibility(View.GONE);
        // Example: boxes holding 1, 2, 3 and 4 give "1234". A box left empty contributes nothing
        // to the string.
        enteredOtp = et1.getText().toString() + et2.getText().toString() + et3.getText().toString() + et4.getText().toString();
        disableInputs();
        if (ValidationUtils.isValid(getContext())) {
            ViewUtilities.hideKeyboard(getContext(), et1);
        }
        // Routing order matters. Forget-password and sign-up share one call, and the form-field
        // flow is tested only when both are false. With no flag set, partiallyRegistered chooses
        // between a phone login with an empty second argument and a registration submit.
        if (fromForgetPassword || signUpForm) {
            presenter.submitOtp(fromForgetPassword, signUpForm, mobileNumber, enteredOtp);
        } else if (fromFormField) {
            presenter.submitFormFieldOtp(groupId, formId, formFieldKey, mobileNumber, enteredOtp, publicForm);
        } else {
            if (partiallyRegistered) {
                presenter.loginWithPhone(mobileNumber, "", enteredOtp);
            } else {
                presenter.submitRegistrationOtp(mobileNumber, enteredOtp);
            }
        }
        // This flag is cleared again by hideLoading, navigateToHome, onAddPasswordSuccess,
        // showError, showFieldError and the non-form branch of onOtpVerified.
        requestInProgress = true;
    }

    private void resendOtp() {
        // Passes every flow flag and identifier, so the presenter can choose the resend target
        // itself. groupId and formId may be null here if they were not supplied.
        presenter.resendPhoneOtp(signUpForm, fromFormField, publicForm, groupId, formId, formFieldKey, mobileNumber);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer stops onTick and onFinish from touching views after this view is
        // torn down.
        if (ValidationUtils.isValid(countDownTimer)) {
            countDownTimer.cancel();
        }
    }

    /**
     * Must only run after startCountdown has run once, because it dereferences countDownTimer. The
     * only caller, onResendClicked, is reachable only after onCreateView started the timer.
     */
    private void resetTimer() {
        timeoutMillis = 900000;
        elapsedTicks = 0;
        countDownTimer.cancel();
    }

    private void setClickListeners() {
        resendButton.setOnClickListener(this::onResendClicked);
        backButtonToolbar.setOnClickListener(this::onBackClicked);
        buttonContinueOtp.setOnClickListener(this::onContinueClicked);
    }

    /**
     * Each box has its own watcher, which hides the error, sets Continue's enabled state and alpha
     * (1 for enabled, 0.3 for dimmed) and moves focus. Lengths other than 0 or 1 change neither
     * the button nor the focus.
     */
    private void addOtpTextWatchers() {
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                incorrectOTPError.setVisibility(View.GONE);
                // After et1 is filled, focus jumps to the first empty box, checked in order.
                // Example: if et2 is filled and et3 is empty, focus goes to et3.
                if (editable.length() == 1) {
                    if (et2.getText().toString().length() == 1 && et3.getText().toString().length() == 1 && et4.getText().toString().length() == 1) {
                        buttonContinueOtp.setAlpha(1f);
                        buttonContinueOtp.setEnabled(true);
                        et4.requestFocus();
                    } else if (et2.getText().toString().length() == 1 && et3.getText().toString().length() == 1) {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et4.requestFocus();
                    } else if (et2.getText().toString().length() == 1) {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et3.requestFocus();
                    } else {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et2.requestFocus();
                    }
                } else if (editable.length() == 0) {
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    et1.requestFocus();
                }
            }
        });
        // Like the et1 and et4 watchers, this one checks the other three boxes before enabling
        // Continue.
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                incorrectOTPError.setVisibility(View.GONE);
                // After et2 is filled, focus goes to et4 if et3 already holds a character,
                // otherwise to et3.
                if (editable.length() == 1) {
                    if (et1.getText().toString().length() == 1 && et3.getText().toString().length() == 1 && et4.getText().toString().length() == 1) {
                        buttonContinueOtp.setAlpha(1f);
                        buttonContinueOtp.setEnabled(true);
                        et4.requestFocus();
                    } else if (et3.getText().toString().length() == 1) {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et4.requestFocus();
                    } else {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et3.requestFocus();
                    }
                } else if (editable.length() == 0) {
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    et1.requestFocus();
                }
            }
        });
        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                incorrectOTPError.setVisibility(View.GONE);
                // After et3 is filled, focus always moves to et4, whether or not Continue is
                // enabled.
                if (editable.length() == 1) {
                    if (et1.getText().toString().length() == 1 && et2.getText().toString().length() == 1 && et4.getText().toString().length() == 1) {
                        buttonContinueOtp.setAlpha(1f);
                        buttonContinueOtp.setEnabled(true);
                        et4.requestFocus();
                    } else {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et4.requestFocus();
                    }
                } else if (editable.length() == 0) {
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    et2.requestFocus();
                }
            }
        });
        et4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                incorrectOTPError.setVisibility(View.GONE);
                // Filling the last box enables Continue only if the other three are full. Focus is
                // not moved in that case, so the user can press Continue directly.
                if (editable.length() == 1) {
                    if (et1.getText().toString().length() == 1 && et2.getText().toString().length() == 1 && et3.getText().toString().length() == 1) {
                        buttonContinueOtp.setAlpha(1f);
                        buttonContinueOtp.setEnabled(true);
                    } else {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et4.requestFocus();
                    }
                } else if (editable.length() == 0) {
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    et3.requestFocus();
                }
            }
        });
    }

    private void startCountdown() {
        // Each run gets a new timer instance, and the field always points at the newest one, so
        // resetTimer and onDestroyView cancel the right timer.
        countDownTimer = new CountDownTimer(timeoutMillis, 1000L) {
            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + elapsedTicks + millisUntilFinished);
                elapsedTicks++;
                // Example: on the first tick elapsedTicks is 1, so millis is 900000 - 1000 =
                // 899000. That formats as "14:59" and sets secondsRemaining to 59.
                long millis = timeoutMillis - elapsedTicks * 1000;
                String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1), secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES
                        .toSeconds(1));
                // Without a context the string resource cannot be read, so a hard-coded English
                // text is shown instead.
                if (ValidationUtils.isValid(getContext())) {
                    remainingTimeOtpTextView.setText(getContext().getString(R.string.expires_in, hms));
                } else {
                    remainingTimeOtpTextView.setText("expires in " + hms);
                }
            }

            // On expiry the countdown text is hidden, the expired message reuses the error view,
            // and input is locked until Resend restarts the flow.
            public void onFinish() {
                elapsedTicks++;
                remainingTimeOtpTextView.setVisibility(View.GONE);
                incorrectOTPError.setVisibility(View.VISIBLE);
                incorrectOTPError.setText(R.string.otp_expired_please_resend_code_to_proceed);
                et1.setEnabled(false);
                et2.setEnabled(false);
                et3.setEnabled(false);
                et4.setEnabled(false);
                buttonContinueOtp.setEnabled(false);
            }
        }.start();
    }

    @Override
    public void showLongMessage(int messageResId) {
        showLongSnackbar(getString(messageResId));
    }

    @Override
    public void hideLoading() {
        requestInProgress = false;
        // Replaces this screen with CreatePasswordFragment, flagged isFromDefaultPasswordFlow,
        // under the back-stack name "createPassword". commit throws IllegalStateException if the
        // activity state has already been saved.
        Fragment fragment = new CreatePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromDefaultPasswordFlow", true);
        fragment.setArguments(bundle);
        if (ValidationUtils.isValid(getFragmentManager())) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("createPassword")
                    .commit();
        }
    }

    @Override
    public void showLongSnackbar(String message) {
        // The keyboard is hidden first so it does not cover the snackbar.
        if (ValidationUtils.isValid(getContext())) {
            ViewUtilities.hideKeyboard(getContext(), et1);
        }
        Snackbar snackbar = null;
        if (!ValidationUtils.isValid(getActivity()) || !ValidationUtils.isValid(getContext())) {
            return;
        }
        // Sign-up and form-field flows anchor the snackbar on the window's decor view, and the
        // other flows on the activity's content view.
        if (signUpForm || fromFormField) {
            snackbar = Snackbar
                    .make(getActivity().getWindow().getDecorView(), message, Snackbar.LENGTH_LONG);
        } else if (getActivity() != null && getContext() != null) {
            snackbar = Snackbar
                    .make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        }
        View snackbarView = snackbar.getView();
        // Looks up the snackbar's own text view by id to force white text.
        TextView snackbarText = snackbarView.findViewById(R.id.snackbar_text);
        snackbarText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        snackbar.show();
    }

    @Override
    public void navigateToHome() {
        super.navigateToHome();
        requestInProgress = false;
    }

    @Override
    public void onAddPasswordSuccess(AddPasswordResult addPasswordResult) {
        requestInProgress = false;
        // The session id is cleared before moving on. The result object goes to
        // LoginSuccessfulFragment under "bundleLoginProcessData", so AddPasswordResult must be
        // Serializable.
        sessionStore.setSessionId("");
        Fragment fragment = new LoginSuccessfulFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleLoginProcessData", addPasswordResult);
        fragment.setArguments(bundle);
        if (ValidationUtils.isValid(getFragmentManager())) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("loginSuccessful")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Sign-up and form-field flows pop the back stack of this fragment's manager. Other flows
     * delegate to the activity's back handling.
     */
    public void navigateBack() {
        if (signUpForm || fromFormField) {
            getFragmentManager().popBackStack();
        } else if (ValidationUtils.isValid(getActivity())) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void showError(Throwable e) {
        // Clears the pending flag and unlocks the inputs so the same code can be edited and
        // resubmitted.
        requestInProgress = false;
        enableInputs();
        incorrectOTPError.setVisibility(View.VISIBLE);
        // An IOException is reported as a connectivity problem. Any other throwable gets the
        // generic error text.
        if (e instanceof IOException) {
            incorrectOTPError.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            incorrectOTPError.setText(R.string.some_error_occured_please_try_later);
        }
    }

    @Override
    public void onOtpVerified() {
        // The back stack is popped before the listener runs, and popBackStack only schedules the
        // pop.
        if (signUpForm || fromFormField) {
            getFragmentManager().popBackStack();
            if (ValidationUtils.isValid(completionListener)) {
                completionListener.onComplete();
            }
        } else {
            requestInProgress = false;
            Fragment fragment = new CreatePasswordFragment();
            Bundle bundle = new Bundle();
            // The number is forwarded only when it passes isValid. The prefill flag is always
            // forwarded.
            if (ValidationUtils.isValid(mobileNumber)) {
                bundle.putString("mobileNumber", mobileNumber);
            }
            bundle.putBoolean("prefillMobileNumber", prefillMobileNumber);
            fragment.setArguments(bundle);
            if (ValidationUtils.isValid(getFragmentManager())) {
                getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                        .replace(R.id.fragment_container, fragment)
                        .addToBackStack("createPassword")
                        .commit();
            }
        }
    }

    @Override
    public void showInfo(String message) {
        navigateBack();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(this.getContext(), R.style.BottomSheetDialogTheme);

        // The sheet is expanded fully each time the dialog is shown, so it does not open at its
        // collapsed peek height. design_bottom_sheet is the Material container id inside
        // BottomSheetDialog.
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;

            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        return dialog;
    }

    @Override
    public void showFieldError(String details) {
        requestInProgress = false;
        enableInputs();
        incorrectOTPError.setVisibility(View.VISIBLE);
        incorrectOTPError.setText(details);
    }

    /**
     * This is invoked from onOtpVerified in sign-up and form-field flows only.
     */
    public interface OtpCompletionListener {
        /**
         * Takes no arguments, so the listener learns only that verification succeeded, not the
         * code or number.
         */
        void onComplete();
    }
}
