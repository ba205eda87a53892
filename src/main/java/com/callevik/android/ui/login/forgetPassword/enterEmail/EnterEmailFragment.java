/*
 * Screen that collects an email address, asks the presenter to send a one-time code to it, and on
 * success replaces itself with the OTP entry fragment. A TextWatcher keeps the send button in step
 * with email validity. The click handler, the progress toggles and the error handlers share the
 * same views and the requestInProgress flag. The isFromForgetPassword and prefillEmail arguments,
 * read in onCreate, choose the toolbar title and whether a stored email is filled in, locked and
 * sent as soon as the view is built. Both flags are passed on to the next step.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.policeERP.R;

import login.email.EnterEmailMvpView;

import java.io.IOException;

import platform.ThemeUtils;

import app.util.ChatTextUtils;
import app.util.ViewUtilities;

import validation.ValidationUtils;

public class EnterEmailFragment extends Hilt_EnterEmailFragment implements EnterEmailMvpView {


    /**
     * Set to true right after sendOtp is called, and back to false on error, on a field error, on
     * navigation home and in onOtpSent.
     */
    public boolean requestInProgress = false;
    /**
     * Public, and read again by hideSendingProgress, so changing it after onCreate changes whether
     * the email field is re-enabled after a failure.
     */
    public boolean prefillEmail;

    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;
    @BindView(R.id.edit_text_email)
    EditText editTextEmail;
    @BindView(R.id.generateOTP)
    LinearLayout generatOTPForEmailBtn;
    @BindView(R.id.incorrect_email_address)
    TextView incorrectEmailAddressError;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.button_proceed)
    ImageView buttonProceed;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    EnterEmailPresenter<EnterEmailMvpView> presenter;

    private boolean isFromForgetPassword = false;
    private Unbinder unbinder;

    /**
     * Validates the trimmed text with ChatTextUtils.isValidEmail, so surrounding spaces do not
     * change the result. A disabled button is also dimmed to 0.3 alpha.
     */
    private void updateButtonState() {
        String email = editTextEmail.getText().toString().trim();

        if (ChatTextUtils.isValidEmail(email)) {
            // Enable button
            generatOTPForEmailBtn.setEnabled(true);
            generatOTPForEmailBtn.setAlpha(1.0f);
        } else {
            // Disable button
            generatOTPForEmailBtn.setEnabled(false);
            generatOTPForEmailBtn.setAlpha(0.3f);
        }
    }

    /**
     * Locks both the input and the button so that no second request can start while one is
     * pending.
     */
    private void showSendingProgress() {
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        editTextEmail.setEnabled(false);
        generatOTPForEmailBtn.setEnabled(false);
    }
    private void hideSendingProgress() {
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The field stays locked only when prefillEmail is true and a stored email exists, the
        // same condition as the lock in onCreateView. For example, prefill true with an empty
        // stored email gives !true || !false = true, so the field is re-enabled.
        editTextEmail.setEnabled(!ValidationUtils.isTrue(prefillEmail) || !ValidationUtils.isNotEmpty(sessionStore.getEmailId()));
        generatOTPForEmailBtn.setEnabled(true);
    }

    private void sendOtpClicked(View view){
        // Checks only that the raw text is non-empty. The address is trimmed when it is handed to
        // the presenter, and the button itself is enabled only for a valid address.
        if (ValidationUtils.isNotEmpty(editTextEmail.getText().toString())){
            editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_state);
            incorrectEmailAddressError.setVisibility(View.GONE);
            showSendingProgress();
            if (ValidationUtils.isNotNull(ViewUtilities.unwrapBaseContext(getContext())))
                ViewUtilities.hideKeyboard(ViewUtilities.unwrapBaseContext(getContext()), editTextEmail);
            presenter.sendOtp(editTextEmail.getText().toString().trim());
            requestInProgress = true;
        }
    }

    private void backClicked(View view) {
        // Back does nothing when requireActivity() returns null.
        if (ValidationUtils.isNotNull(requireActivity()))
            requireActivity().onBackPressed();
    }

    private void setupClickListeners() {
        generatOTPForEmailBtn.setOnClickListener(this::sendOtpClicked);
        backButtonToolbar.setOnClickListener(this::backClicked);
    }
    private void setupEmailTextWatcher() {
        editTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error styling left by showError or showFieldError before
                // validity is checked again.
                editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_state);
                incorrectEmailAddressError.setVisibility(View.GONE);
                updateButtonState();
            }
            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
    }

    @Override
    public void navigateToHome() {
        super.navigateToHome();
        requestInProgress = false;
    }

    @Override
    public void showError(Throwable e) {
        requestInProgress = false;
        editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectEmailAddressError.setVisibility(View.VISIBLE);
        hideSendingProgress();
        // IOException, the type that network failures arrive as, gets the no-internet message.
        // Every other throwable gets the generic message.
        if (e instanceof IOException) {
            incorrectEmailAddressError.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            incorrectEmailAddressError.setText(R.string.some_error_occured_please_try_later);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // getBoolean already returns a boolean, so the String round trip gives the same value
            // back. A missing key gives false, and with no arguments bundle both flags keep their
            // defaults.
            isFromForgetPassword = Boolean.parseBoolean(String.valueOf(args.getBoolean("isFromForgetPassword", false)));
            prefillEmail = Boolean.parseBoolean(String.valueOf(args.getBoolean("prefillEmail", false)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_email, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Use the ABM button drawable when that theme is active
        if (ThemeUtils.isAbmTheme()) {
            generatOTPForEmailBtn.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
        }

        if (isFromForgetPassword) {
            toolbarText.setText(R.string.recover_password);
        }else {
            toolbarText.setText(R.string.enter_email);
        }

        // Listeners must be attached before the auto-fill branch below, because its performClick
        // reaches sendOtpClicked only if the click listener is already set.
        setupClickListeners();
        setupEmailTextWatcher();

        // Auto-fill logic if prefillEmail is true and savedEmail exists
        if (ValidationUtils.isTrue(prefillEmail) && ValidationUtils.isNotEmpty(sessionStore.getEmailId())) {
            // With a stored email present, the request starts during view creation, and
            // sendOtpClicked sends the stored value trimmed.
            editTextEmail.setText(sessionStore.getEmailId());
            editTextEmail.setEnabled(false);
            generatOTPForEmailBtn.setEnabled(true);
            generatOTPForEmailBtn.setAlpha(1.0f);

            // Automatically send OTP for the email
            generatOTPForEmailBtn.performClick();
        } else {
            // No autofill, enable the field
            editTextEmail.setEnabled(true);
            editTextEmail.requestFocus();
            generatOTPForEmailBtn.setEnabled(false); // Will be enabled by updateButtonState
            generatOTPForEmailBtn.setAlpha(0.3f);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so callbacks that touch views must not run
        // until the view is created again.
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * Show the error.
     *
     * @param error Field error with the failure message.
     */
    @Override
    public void showFieldError(String error) {
        requestInProgress = false;
        // The button and field are restored before the error styling is applied, so the user can
        // correct the address and retry.
        hideSendingProgress();
        editTextEmail.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectEmailAddressError.setVisibility(View.VISIBLE);
        incorrectEmailAddressError.setText(error);
    }

    /**
     * These messages are ignored here; errors reach this screen through showError and showFieldError.
     */
    @Override
    public void showLongMessage(int messageResId) {}

    @Override
    public void onOtpSent() {
        requestInProgress = false;
        Fragment fragment = new EnterEmailOTPFragment();
        Bundle args = new Bundle();
        // The next fragment gets the trimmed email and both flags unchanged, so a prefilled flow
        // stays prefilled across the OTP step.
        args.putString("email", editTextEmail.getText().toString().trim());
        args.putBoolean("isFromForgetPassword", isFromForgetPassword);
        args.putBoolean("prefillEmail", prefillEmail);
        fragment.setArguments(args);
        try {
            // No transaction is made when the fragment manager is null, and the progress is
            // hidden. Any exception from the transaction is printed and shown as an error.
            if (ValidationUtils.isNotNull(getFragmentManager())) {
                // The named back-stack entry means back from the OTP screen returns here, using
                // the reverse pair of custom animations.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                        .replace(R.id.fragment_container, fragment).addToBackStack("enterEmailOTP").commit();
            } else {
                hideSendingProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError(e);
        }
    }
}
