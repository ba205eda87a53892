/*
 * Screen where a user signs in with a phone number and password; it hands the request to an
 * injected presenter and reacts to the presenter's callbacks through the PhonePasswordLoginView
 * methods. onCreate reads the second-sign-in flag from the arguments. onCreateView binds the
 * views, then wires the password toggle, text watchers and click listeners in that order. Text
 * watchers keep the send button enabled only while the input looks valid. onProceedClicked locks
 * the form with showProgress, error callbacks unlock it with hideProgress, and success or OTP
 * callbacks replace this fragment in fragment_container with the next step.
 */
package com.callevik.android.ui.login.phonePasswordLogin;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.actions.ExitAfterActionListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.policeERP.R;

import biometric.CredentialStore;

import java.io.IOException;

import javax.inject.Inject;

import platform.ThemeUtils;

import app.util.AppUtils;
import app.util.FileUtils;
import app.util.ViewUtilities;

import validation.ValidationUtils;

import views.PhonePasswordLoginView;

public class PhonePasswordLoginFragment extends HiltInjectedFragment implements PhonePasswordLoginView {

    /**
     * Assigned during onAttach through inject(), so it is set before onCreateView wires the
     * listeners that call it.
     */
    @Inject
    PhonePasswordLoginPresenter<PhonePasswordLoginView> presenter;

    /**
     * Bound optionally, so it can be null when the layout lacks it; that is why most uses are
     * wrapped in isNotNull checks.
     */
    @BindView(R.id.view_phone_input_layout)
    PhoneInputLayout phoneInputLayout;
    @BindView(R.id.text_view_forgotten_password)
    TextView textViewforgottenPassword;
    @BindView(R.id.enter_mobile_number_layout)
    RelativeLayout enterMobileNumberLayout;
    @BindView(R.id.edit_text_password)
    EditText editTextPassword;
    @BindView(R.id.send_button_progress_bar)
    LinearLayout sendButtonLayout;
    @BindView(R.id.button_proceed)
    ImageView buttonProceed;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.incorrect_password)
    TextView incorrectPasswordError;
    /**
     * Filled from the arguments in onCreate, defaulting to false, and read once when the click
     * listeners are created.
     */
    private boolean checkSecondSignInOrder = false;
    /**
     * Set to true after a login request is handed to the presenter, and reset to false by the
     * validation branches and by every presenter callback except onPhoneOtpRequired.
     */
    public boolean processing = false;
    /**
     * Tracks the toggle state of the password field, starting as masked; each accepted tap on the
     * end icon flips it.
     */
    private boolean passwordMasked = true;

    /**
     * Enables the send button and sets it to full opacity only when the phone layout exists, its
     * raw input passes isValidPhoneNumber, and the password is non-empty. Any other case disables
     * it and dims it to 0.3. For example, a valid number with an empty password leaves it
     * disabled.
     */
    private void updateSendButtonState() {
        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            if (FileUtils.isValidPhoneNumber(phoneInputLayout.getRawInput())) {

                if (ValidationUtils.isNotEmpty(editTextPassword.getText().toString())) {
                    //enable send button
                    sendButtonLayout.setEnabled(true);
                    sendButtonLayout.setAlpha(1f);
                } else {
                    sendButtonLayout.setEnabled(false);
                    sendButtonLayout.setAlpha(0.3f);
                }
            } else {
                sendButtonLayout.setAlpha(0.3f);
                sendButtonLayout.setEnabled(false);
            }
        } else {
            sendButtonLayout.setEnabled(false);
            sendButtonLayout.setAlpha(0.3f);
        }
    }

    /**
     * Swaps the proceed icon for the spinner and locks every input, so nothing can be edited or
     * resubmitted while the request runs. hideProgress reverses each step.
     */
    private void showProgress() {
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setEnabled(false);
            phoneInputLayout.getSpinner().setEnabled(false);
        }

        editTextPassword.setEnabled(false);
        sendButtonLayout.setEnabled(false);
        textViewforgottenPassword.setEnabled(false);
        textViewforgottenPassword.setAlpha(0.3f);
    }

    /**
     * Strips every space and moves the cursor to the end, so "ab c" becomes "abc" with the cursor
     * at 3. Calling setText re-enters the password watcher, and the contains check ends that loop
     * because the new text has no spaces.
     */
    private void removeSpaces(EditText editText) {
        String s = editText.getText().toString();
        if (s.length() > 0 && s.contains(" ")) {
            editText.setText(editText.getText().toString().replaceAll(" ", ""));
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Re-enables the send button whatever the fields hold; its enabled state is only recomputed on
     * the next text change.
     */
    private void hideProgress() {
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setEnabled(true);
            phoneInputLayout.getSpinner().setEnabled(true);
        }


        editTextPassword.setEnabled(true);
        sendButtonLayout.setEnabled(true);
        textViewforgottenPassword.setEnabled(true);
        textViewforgottenPassword.setAlpha(1f);
    }

    private void onBackClicked(View view) {
        if (ValidationUtils.isNotNull(requireActivity())) {
            requireActivity().onBackPressed();
        }
    }

    /**
     * The network check comes first. Without a connection, both fields get the error background
     * and the no-internet message, and nothing is sent. With a connection, the error backgrounds
     * are cleared before the password length is checked.
     */
    private void onProceedClicked(View view) {
        if (AppUtils.isNetworkConnected()) {
            if (ValidationUtils.isNotNull(phoneInputLayout)) {
                phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_state);
                phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_state);
            }

            editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
            // Passwords must have at least 8 characters. For example, 7 characters shows the
            // length error and sends nothing, while 8 characters starts the request.
            if (editTextPassword.getText().length() >= 8) {
                incorrectPasswordError.setVisibility(View.INVISIBLE);

                showProgress();
                if (ValidationUtils.isNotNull(getContext())) {
                    ViewUtilities.hideKeyboard(getContext(), phoneInputLayout);
                }
                // The phone number is stored and the email is blanked before the request, so the
                // session records a phone-based login.
                sessionStore.setMobileNo(phoneInputLayout.getPhoneNumber());
                sessionStore.setEmailId("");
                presenter.loginWithPhone(phoneInputLayout.getPhoneNumber(), editTextPassword.getText().toString());

                processing = true;

            } else {
                processing = false;
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
                incorrectPasswordError.setText(R.string.password_should_be_at_least_be_8_characters);
                incorrectPasswordError.setVisibility(View.VISIBLE);
            }
        } else {
            if (ValidationUtils.isNotNull(phoneInputLayout)) {
                phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_error);
                phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_error);
            }

            editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
            incorrectPasswordError.setText(R.string.no_internet_available_check_your_internet_connection);
            incorrectPasswordError.setVisibility(View.VISIBLE);
            processing = false;

        }
    }

    private void setClickListeners() {
        backButtonToolbar.setOnClickListener(view -> onBackClicked(view));
        sendButtonLayout.setOnClickListener(view -> onProceedClicked(view));
        // The listener captures the flag and requireActivity() once, at view creation.
        textViewforgottenPassword.setOnClickListener(new ExitAfterActionListener(requireActivity(), false, checkSecondSignInOrder));
    }

    /**
     * Both watchers reset the error backgrounds, hide the error text and recompute the send button
     * on every change, so a previous error clears as soon as the user types.
     */
    private void addTextWatchers() {
        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //set edit text state normal while typing
                    phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_state);
                    phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_state);
                    editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                    incorrectPasswordError.setVisibility(View.INVISIBLE);
                    updateSendButtonState();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        editTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after each edit, so pasted or typed spaces never stay in the password.
                removeSpaces(editTextPassword);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //set edit text state normal while typing
                phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_state);
                phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_state);
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                incorrectPasswordError.setVisibility(View.INVISIBLE);
                updateSendButtonState();
            }
        });
    }

    // Tapping the end drawable toggles between showing and masking the password
    private void setupPasswordToggle() {
        editTextPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable. A release counts
                    // as a tap on it when x falls in the rightmost strip as wide as that drawable;
                    // with a 600 px field and a 48 px icon, that is x from 552 upward.
                    if (event.getX() >= (editTextPassword.getWidth() - editTextPassword.getCompoundDrawables()[2].getBounds().width())) {
                        // With an empty password the tap is not consumed and the toggle does not
                        // change.
                        if (editTextPassword.getText().length() > 0) {
                            // The cursor position is saved so it can be restored after the
                            // transformation method changes.
                            int selection = editTextPassword.getSelectionEnd();
                            if (passwordMasked) {
                                editTextPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_password_hidden, 0);
                                editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                passwordMasked = false;
                            } else {
                                editTextPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_show, 0);
                                editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                passwordMasked = true;
                            }
                            editTextPassword.setSelection(selection);
                            // Consuming the event stops the EditText from also handling this tap
                            // as a cursor placement.
                            return true;
                        }
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onPhoneOtpRequired() {
        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            presenter.requestOtp(phoneInputLayout.getPhoneNumber());
        }
    }

    @Override
    public void hideLoading() {
        processing = false;
        Fragment fragment = new CreatePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromDefaultPasswordFlow", true);
        fragment.setArguments(bundle);
        if (ValidationUtils.isNotNull(getFragmentManager())) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right).replace(R.id.fragment_container, fragment).addToBackStack("createPassword").commit();
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void navigateToHome() {
        // Navigation itself is inherited; this override only clears the in-flight flag afterwards.
        super.navigateToHome();
        processing = false;

    }

    @Override
    public void onAddPasswordSuccess(AddPasswordResult addPasswordResult) {

        // Credentials are stored through CredentialStore only on API 23 (Android M) and above;
        // older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CredentialStore.savePassword(editTextPassword.getText().toString());
        }
        processing = false;
        // The session id is blanked before moving on to the login-success screen.
        sessionStore.setSessionId("");
        Fragment fragment = new LoginSuccessfulFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleLoginProcessData", addPasswordResult);
        bundle.putBoolean("checkBiometricSettings", true);
        fragment.setArguments(bundle);
        if (ValidationUtils.isNotNull(getFragmentManager())) {
            // commitAllowingStateLoss lets the transaction go through even if the activity has
            // already saved its state, where commit would throw.
            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right).replace(R.id.fragment_container, fragment).addToBackStack("loginSuccessful").commitAllowingStateLoss();
        }
    }

    @Override
    public void showError(Throwable error) {
        processing = false;
        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_error);
            phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_error);
        }

        hideProgress();
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectPasswordError.setVisibility(View.VISIBLE);

        if (error instanceof IOException) {
            incorrectPasswordError.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            incorrectPasswordError.setText(R.string.some_error_occurred);
        }
    }

    @Override
    public void showLongMessage(int messageResId) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Turning the boolean into a string and parsing it back yields the same value; the key
            // defaults to false when absent.
            checkSecondSignInOrder = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("checkSecondSignInOrderOption", false)));
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_password_login, container, false);
        // Binding must happen before any field is touched, since every step below reads the bound
        // views.
        ButterKnife.bind(this, view);
        toolbarText.setText(R.string.enter_login_details);

        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.setHint(R.string.phone);

            phoneInputLayout.requestFocus();

        }
        if (ThemeUtils.isAbmTheme()) {
            sendButtonLayout.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
        }
        // Starts disabled; only a text change that passes updateSendButtonState enables it.
        sendButtonLayout.setEnabled(false);
        setupPasswordToggle();
        addTextWatchers();
        // Runs after onCreate, so the listener picks up the flag already read from the arguments.
        setClickListeners();
        return view;
    }

    @Override
    public void showFieldError(String error) {
        processing = false;
        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setBackgroundResource(R.drawable.background_auth_edittext_error);
            phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(R.drawable.background_auth_edittext_error);
        }

        hideProgress();
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectPasswordError.setText(error);
        incorrectPasswordError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOtpSent() {
        processing = false;
        Fragment fragment = new EnterMobileNumberOTPFragment();
        Bundle bundle = new Bundle();
        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            bundle.putString("mobileNumber", phoneInputLayout.getPhoneNumber());
        }
        fragment.setArguments(bundle);
        if (ValidationUtils.isNotNull(getFragmentManager())) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right).replace(R.id.fragment_container, fragment).addToBackStack("enterMobileOTP").commit();
        }
    }

    @Override
    public void showLastAttemptWarning() {
        super.showLastAttemptWarning();
        processing = false;
        hideProgress();
        // hideProgress has just re-enabled the send button. Clearing the text fires the password
        // watcher, and updateSendButtonState then disables it again because the password is empty.
        editTextPassword.setText("");
    }

}
