/*
 * Shows an email and password form, checks the input as the user types, and passes the credentials
 * to EmailPasswordLoginPresenter through signIn. The presenter answers through the
 * EmailPasswordLoginMvpView callbacks below. These either restore the form with an error message,
 * or replace this fragment in fragment_container with password creation, OTP entry or the login
 * success screen. Views are bound in onCreateView, so every listener and callback assumes binding
 * has already run. The public loginInProgress flag goes true once a request is sent and false
 * again on local rejections and in the callbacks that end the attempt or move to another screen.
 */
package com.callevik.android.ui.login.emailPasswordLogin;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import app.actions.ExitAfterActionListener;
import app.login.EmailPasswordLoginMvpView;
import app.util.AppUtils;
import app.util.ChatTextUtils;
import app.util.ViewUtilities;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.policeERP.R;

import java.io.IOException;

import platform.ThemeUtils;

import biometric.CredentialStore;

import validation.ValidationUtils;

/**
 * fragment to allow email address and password login method.
 */
public class EmailPasswordLoginFragment extends HiltInjectableFragment implements EmailPasswordLoginMvpView {

    /**
     * Toggle state for the password field: while true, the next icon tap switches to plain text
     * and sets it false; while false, the tap masks the text again and sets it true.
     */
    private boolean passwordVisible = true;

    /**
     * Read from the arguments in onCreate and handed only to the forgotten-password listener; it
     * stays false when no arguments are given.
     */
    private boolean checkSecondSignInOrder = false;
    public boolean loginInProgress = false;

    /**
     * Each view field below is null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.toolbar_text) TextView toolbarText;
    @BindView(R.id.back_button_toolbar) ImageView backButtonToolbar;
    @BindView(R.id.button_proceed) ImageView buttonProceed;
    @BindView(R.id.edit_text_email) EditText editTextEmail;
    @BindView(R.id.edit_text_password) EditText editTextPassword;
    @BindView(R.id.incorrect_password) TextView incorrectPasswordError;
    @BindView(R.id.text_view_forgotten_password) TextView textViewforgottenPassword;
    @BindView(R.id.enter_email_layout) RelativeLayout enterEmailLayout;

    /**
     * This layout carries the click listener and the enabled state for submitting; buttonProceed
     * and progressBar only swap visibility while a request runs.
     */
    @BindView(R.id.send_button_progress_bar) LinearLayout sendButtonLayout;
    @BindView(R.id.progress_bar) ProgressBar progressBar;


    /**
     * Set from outside through EmailPasswordLoginFragmentInjector.injectPresenter; every call in
     * this class assumes it is already set.
     */
    EmailPasswordLoginPresenter<EmailPasswordLoginMvpView> presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing key yields false, and the round trip through String.valueOf and parseBoolean
        // returns the same boolean it was given.
        Bundle bundle = getArguments();
        if(null != bundle){
            checkSecondSignInOrder = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("checkSecondSignInOrderOption", false)));
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_password_login, container, false);
        // Binding has to come before any view field is touched below, since each one is null until
        // this call.
        ButterKnife.bind(this, view);

        // Under the ABM theme the send layout gets a different bordered background; other themes
        // keep the background from the layout file.
        if(ThemeUtils.isAbmTheme()) {
            sendButtonLayout.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
        }

        // Add toolbar title
        toolbarText.setText(R.string.enter_login_details);

        // Set focus in the email field by default
        editTextEmail.requestFocus();

        // Button disabled by default
        sendButtonLayout.setEnabled(false);

        // Listeners are attached only after binding because each one dereferences bound views.
        setupPasswordToggle();
        setupTextWatchers();
        setupClickListeners();

        return view;
    }

    private void updateSendButtonState() {
        if (enterEmailLayout.getVisibility() == View.VISIBLE && editTextPassword.getVisibility() == View.VISIBLE) {
            if (ChatTextUtils.isValidEmail(editTextEmail.getText().toString().trim())) {
                if (ValidationUtils.isNotEmpty(editTextPassword.getText().toString())) {
                    sendButtonLayout.setEnabled(true);
                    sendButtonLayout.setAlpha(1.0f);
                } else {
                    sendButtonLayout.setEnabled(false);
                    sendButtonLayout.setAlpha(0.3f);
                }
            } else {
                sendButtonLayout.setEnabled(false);
                sendButtonLayout.setAlpha(0.3f);
            }
        } else {
            sendButtonLayout.setEnabled(false);
            sendButtonLayout.setAlpha(0.3f);
        }
    }

    /**
     * Locks the form during a request: swaps the proceed icon for the spinner, disables both
     * fields and the send layout, and disables and dims the forgotten-password link. hideProgress
     * undoes these same steps.
     */
    private void showProgress() {
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        editTextEmail.setEnabled(false);
        editTextPassword.setEnabled(false);
        sendButtonLayout.setEnabled(false);
        textViewforgottenPassword.setEnabled(false);
        textViewforgottenPassword.setAlpha(0.3f);
    }

    /**
     * Strips every space and moves the cursor to the end, because setText resets the selection.
     * setText fires the text watchers again, but that second pass finds no space and changes
     * nothing, so the recursion ends after one round.
     */
    private void removeSpaces(EditText editText) {
        String text = editText.getText().toString();
        if (text.length() > 0) {
            if (text.contains(" ")) {
                editText.setText(editText.getText().toString().replaceAll(" ", ""));
                editText.setSelection(editText.getText().length());
            }
        }
    }

    /**
     * Reverses showProgress, restoring the proceed icon, both inputs, the send layout and the link
     * at full opacity.
     */
    private void hideProgress() {
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        editTextEmail.setEnabled(true);
        editTextPassword.setEnabled(true);
        sendButtonLayout.setEnabled(true);
        textViewforgottenPassword.setEnabled(true);
        textViewforgottenPassword.setAlpha(1.0f);
    }

    /**
     * Hands the back press to the host activity's own back handling.
     */
    private void onBackClicked(View view) {
        if (ValidationUtils.isNotNull(requireActivity())) {
            requireActivity().onBackPressed();
        }
    }
    /**
     * Runs when the send layout is tapped. Without a network connection both fields are marked as
     * errors and nothing is sent. With a connection, passwords shorter than 8 characters are
     * rejected locally, so a 7-character password shows the length message and never reaches the
     * presenter.
     */
    private void onProceedClicked(View view){
        if (AppUtils.isNetworkConnected()) {
            // Error backgrounds left by an earlier attempt are reset before the new checks run.
            editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_state);
            editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);

            // checking if password is minimum 8 characters long
            if (editTextPassword.getText().length() >= 8) {
                incorrectPasswordError.setVisibility(View.INVISIBLE);
                showProgress();

                // hiding keyboard on pressing the sign in button
                if (ValidationUtils.isNotNull(ViewUtilities.unwrapBaseContext(getContext()))) {
                    ViewUtilities.hideKeyboard(ViewUtilities.unwrapBaseContext(getContext()), editTextEmail);
                }

                sessionStore.setEmailId(editTextEmail.getText().toString());
                sessionStore.setMobileNo("");


                presenter.signIn(editTextEmail.getText().toString().trim().toLowerCase(), editTextPassword.getText().toString());
                // Set only after the request is queued; the presenter's outcome callbacks clear it
                // again.
                loginInProgress = true;
            } else {
                loginInProgress = false;
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
                incorrectPasswordError.setText(R.string.password_should_be_at_least_be_8_characters);
                incorrectPasswordError.setVisibility(View.VISIBLE);
            }
        } else {
            editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_error);
            editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
            incorrectPasswordError.setText(R.string.no_internet_available_check_your_internet_connection);
            incorrectPasswordError.setVisibility(View.VISIBLE);
            loginInProgress = false;
        }
    }

    /**
     * The forgotten-password listener receives the activity and the checkSecondSignInOrder value
     * read in onCreate, so onCreate must have run before this.
     */
    private void setupClickListeners(){
        backButtonToolbar.setOnClickListener(this::onBackClicked);

        sendButtonLayout.setOnClickListener(this::onProceedClicked);

        textViewforgottenPassword.setOnClickListener(new ExitAfterActionListener(requireActivity(),false ,checkSecondSignInOrder));
    }
    /**
     * Typing in either field clears the error message and rechecks the send layout. The email
     * watcher also resets the password background, because a failed attempt marks both fields
     * together.
     */
    private void setupTextWatchers() {
        // Cleaning up the text fields at run time on text changed
        editTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_state);
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                incorrectPasswordError.setVisibility(View.INVISIBLE);
                updateSendButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                incorrectPasswordError.setVisibility(View.INVISIBLE);
                updateSendButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed after each change is applied, so typed or pasted spaces never
                // remain in the password.
                removeSpaces(editTextPassword);
            }
        });
    }
    /**
     * Only a finger lift that lands on the right-hand icon of a non-empty password field toggles
     * masking and consumes the touch; returning false passes every other touch on to the EditText
     * as usual.
     */
    private void setupPasswordToggle() {
        // on password field, tapping the right icon switches between masked and plain text
        editTextPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, the array being
                // ordered left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // The icon area is measured from the field's right edge: with a 600 px field
                    // and a 48 px icon, touches at x 552 and above count as icon taps.
                    if(event.getX() >= (editTextPassword.getWidth() - editTextPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        // check if password entered
                        if(editTextPassword.getText().length() > 0) {

                            // Changing the transformation method moves the cursor, so its end
                            // position is saved here and restored before the touch is consumed.
                            int selection = editTextPassword.getSelectionEnd();

                            if(passwordVisible){
                                // set the hidden icon
                                editTextPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_password_hidden, 0);
                                // show password as plain text
                                editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                passwordVisible = false;
                            }
                            else{
                                // set the show icon
                                editTextPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_show, 0);
                                // mask password
                                editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                passwordVisible = true;
                            }

                            // Your cursor position should be still same position, not at the start
                            editTextPassword.setSelection(selection);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Opens CreatePasswordFragment with isFromDefaultPasswordFlow set to true. It replaces this
     * fragment and keeps it on the back stack under "createPassword", so going back returns to
     * this form.
     */
    @Override
    public void hideLoading() {
        loginInProgress = false;

        // this case happens when user has logged in with default password and needs to change password
        Fragment fragment = new CreatePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromDefaultPasswordFlow", true);
        fragment.setArguments(bundle);

        // adding fragment
        if(ValidationUtils.isNotNull(getFragmentManager())) {
            // Navigation is skipped entirely when no fragment manager is available.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("createPassword").commit();
        }
    }

    /**
     * The base implementation runs before the flag is cleared.
     */
    @Override
    public void navigateToHome() {
        super.navigateToHome();
        loginInProgress = false;
    }

    /**
     * Left empty, so long messages sent by the presenter are not shown on this screen.
     */
    @Override
    public void showLongMessage(int messageResId){

    }

    /**
     * Requests an email OTP for the email text as typed, untrimmed; the presenter answers through
     * onOtpSent or showError.
     */
    @Override
    public void onEmailOtpRequired() {
        presenter.requestOtp(editTextEmail.getText().toString());
    }

    /**
     * The password is read back from the field, which still holds it, and is saved to
     * CredentialStore only on API 23 and above.
     */
    @Override
    public void onAddPasswordSuccess(AddPasswordResult addPasswordResult) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CredentialStore.savePassword(editTextPassword.getText().toString());
        }

        // on successful sign in, move to the login successful screen
        loginInProgress = false;
        // The session id is cleared before LoginSuccessfulFragment is shown with the result and
        // checkBiometricSettings set to true. commitAllowingStateLoss lets this replacement go
        // ahead even after the activity has saved its state, where commit would throw.
        sessionStore.setSessionId("");
        Fragment fragment = new LoginSuccessfulFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleLoginProcessData", addPasswordResult);
        bundle.putBoolean("checkBiometricSettings", true);
        fragment.setArguments(bundle);

        // adding fragment
        if(ValidationUtils.isNotNull(getFragmentManager())) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("loginSuccessful").commitAllowingStateLoss();
        }
    }

    /**
     * An IOException is treated as lost connectivity; any other throwable gets the generic
     * message. Both fields are marked as errors in either case.
     */
    @Override
    public void showError(Throwable e) {
        loginInProgress = false;
        // displaying error in case of failed sign in
        hideProgress();
        editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_error);
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectPasswordError.setVisibility(View.VISIBLE);
        // error message for no internet
        if(e instanceof IOException){
            incorrectPasswordError.setText(R.string.no_internet_available_check_your_internet_connection);
        }
        else{
            incorrectPasswordError.setText(R.string.some_error_occurred);
        }
    }

    /**
     * hideProgress enables the send layout, but clearing the password then fires the password
     * watcher. That watcher finds the field empty and disables the layout again, so the form stays
     * unsendable until a new password is typed.
     */
    @Override
    public void showLastAttemptWarning(){
        super.showLastAttemptWarning();
        loginInProgress = false;
        // re-enable the form and clear the password
        hideProgress();
        editTextPassword.setText("");
    }


    /**
     * Shows the message string passed in, not a string resource, and marks both fields as errors.
     */
    @Override
    public void showFieldError(String errorMessage){
        loginInProgress = false;
        hideProgress();
        editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_error);
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectPasswordError.setText(errorMessage);
        incorrectPasswordError.setVisibility(View.VISIBLE);

    }

    /**
     * Passes the email as typed to EnterEmailOTPFragment under the "email" key and keeps this form
     * on the back stack as "enterEmailOTP".
     */
    @Override
    public void onOtpSent(){
        loginInProgress = false;
        // OTP sent, move to the OTP entry screen
        Fragment fragment = new EnterEmailOTPFragment();
        Bundle bundle = new Bundle();
        bundle.putString("email", editTextEmail.getText().toString());
        fragment.setArguments(bundle);

        // adding fragment
        if(ValidationUtils.isNotNull(getFragmentManager())) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("enterEmailOTP").commit();
        }
    }
}
