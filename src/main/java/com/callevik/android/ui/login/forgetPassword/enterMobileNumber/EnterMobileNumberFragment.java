package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;

import platform.ThemeUtils;
import app.util.FileUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.io.IOException;

/**
 * Screen where a mobile number is entered to request an OTP. When the request succeeds it opens
 * EnterMobileNumberOTPFragment with the same number.
 */
public class EnterMobileNumberFragment extends EnterMobileNumberFragmentHiltBase {
    /**
     * True from the moment the OTP is requested until an error, the move to the OTP screen, or
     * navigation home.
     */
    public boolean isSubmitting = false;
    // ButterKnife UI components
    @BindView(com.callevik.policeERP.R.id.incorrect_phone_number) TextView incorrectMobileNumberError;
	@BindView(com.callevik.policeERP.R.id.view_phone_input_layout) PhoneInputLayout phoneInputLayout;
    @BindView(com.callevik.policeERP.R.id.button_proceed) ImageView buttonProceed;
    @BindView(com.callevik.policeERP.R.id.progress_bar) ProgressBar progressBar;
    @BindView(com.callevik.policeERP.R.id.back_button_toolbar)
    ImageView backButtonToolbar;
    @BindView(com.callevik.policeERP.R.id.toolbar_text) TextView toolbarText;
    @BindView(com.callevik.policeERP.R.id.generateOTP) LinearLayout generateOTPBtnForPhone;

    // State
    private boolean isFromForgetPassword = false;
    /**
     * Read in onCreate. When true and a saved number exists, the field is locked and the OTP is
     * requested without user input.
     */
    public boolean prefillMobileNumber = false;
    private boolean autoOtpRequested = false;

    EnterMobileNumberPresenter<Object> presenter;

    /**
     * Inputs are locked while the request runs, so the number cannot change before onOtpSent
     * reads it again.
     */
    private void showOtpProgress() {
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setEnabled(false);
            phoneInputLayout.getSpinner().setEnabled(false);
        }
        generateOTPBtnForPhone.setEnabled(false);
    }

    private void hideOtpProgress() {
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // After a failure a prefilled saved number stays locked; only a number typed by the user
        // is unlocked again.
        if (ValidationUtils.isTrue(prefillMobileNumber) && ValidationUtils.isNotEmpty(sessionStore.getMobileNo())) {
            if (ValidationUtils.isNotNull(phoneInputLayout)) {
                phoneInputLayout.getEditText().setEnabled(false);
                phoneInputLayout.getSpinner().setEnabled(false);
            }
        } else {
            phoneInputLayout.getEditText().setEnabled(true);
            phoneInputLayout.getSpinner().setEnabled(true);
        }
        generateOTPBtnForPhone.setEnabled(true);
    }

    /**
     * Called when the fragment's view is created. Inflates the layout,
     * binds UI components, and sets up initial text fields and listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.callevik.policeERP.R.layout.fragment_enter_mobile_number, container, false);
        ButterKnife.bind(this, view);

        // isFromForgetPassword is already set here because onCreate runs before onCreateView.
        if (isFromForgetPassword) {
            toolbarText.setText(com.callevik.policeERP.R.string.recover_password);
        } else {
            toolbarText.setText(com.callevik.policeERP.R.string.enter_mobile_number);
        }

        if (ThemeUtils.isAbmTheme()) {
            generateOTPBtnForPhone.setBackground(getResources().getDrawable(com.callevik.policeERP.R.drawable.border_auth_buttons_abm));
        }

        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.setHint(com.callevik.policeERP.R.string.phone);
        }

        setupClickListeners();
        setupPhoneTextWatcher();

        // The watcher is already attached, so setText runs updateGenerateButtonState; the lines
        // below then enable the button whatever that check decided.
        if (ValidationUtils.isTrue(prefillMobileNumber) && ValidationUtils.isNotEmpty(sessionStore.getMobileNo())) {
            phoneInputLayout.getEditText().setText(sessionStore.getMobileNo());
            phoneInputLayout.getSpinner().setEnabled(false);
            phoneInputLayout.getEditText().setEnabled(false);
            generateOTPBtnForPhone.setEnabled(true);
            generateOTPBtnForPhone.setAlpha(1.0f);
            // performClick runs onGenerateOtpClicked at once, so the OTP is requested as soon as
            // the view is first created.
            if (savedInstanceState == null && !autoOtpRequested) {
                autoOtpRequested = true;
                generateOTPBtnForPhone.performClick();
            }
        } else {
            phoneInputLayout.getSpinner().setEnabled(true);
            phoneInputLayout.getEditText().setEnabled(true);
            phoneInputLayout.requestFocus();
            
            // Initialize button as disabled since field is empty
            generateOTPBtnForPhone.setEnabled(false);
            // 0.3 alpha marks the disabled button and 1.0 the enabled one, the same values
            // updateGenerateButtonState uses.
            generateOTPBtnForPhone.setAlpha(0.3f);
        }

        return view;
    }

    /**
     * Initializes the fragment. Reads from the arguments whether the screen
     * was opened from forget password and whether the saved mobile number
     * should be prefilled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as false, and so does a missing arguments bundle.
            isFromForgetPassword = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isFromForgetPassword", false)));
            prefillMobileNumber = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("prefillMobileNumber", false)));
        }
    }

    /**
     * Sets up click listeners for UI components and delegates
     * to appropriate handler methods for form submission and navigation.
     */
    private void setupClickListeners() {
        generateOTPBtnForPhone.setOnClickListener(this::onGenerateOtpClicked);
        backButtonToolbar.setOnClickListener(this::onBackClicked);
    }

    /**
     * Sets up a text watcher for the phone input field that clears the
     * error state and updates the generate button while typing.
     */
    private void setupPhoneTextWatcher() {
        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // No action needed before text changes
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any edit clears the error styling set by showError or showFieldError.
                    phoneInputLayout.getEditText().setBackgroundResource(com.callevik.policeERP.R.drawable.background_auth_edittext_state);
                    phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(com.callevik.policeERP.R.drawable.background_auth_edittext_state);
                    incorrectMobileNumberError.setVisibility(View.GONE);
                    // The button state is recomputed from the current input, so running it again
                    // from afterTextChanged changes nothing further.
                    updateGenerateButtonState();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateGenerateButtonState();
                }
            });
        }
    }

    /**
     * Updates the generate button state based on phone input validity.
     * Enables the button when format is valid, disables when invalid.
     */
    private void updateGenerateButtonState() {
        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            String rawInput = phoneInputLayout.getRawInput();
            // Validity is checked on the raw input, while the request and the OTP screen use
            // getPhoneNumber().
            boolean isValidPhone = FileUtils.isValidPhone(rawInput);
            
            if (isValidPhone) {
                generateOTPBtnForPhone.setAlpha(1.0f);
                generateOTPBtnForPhone.setEnabled(true);
            } else {
                generateOTPBtnForPhone.setAlpha(0.3f);
                generateOTPBtnForPhone.setEnabled(false);
            }
        }
    }

    /**
     * Handles Generate OTP button click events. When a number was entered,
     * shows the progress state, hides the keyboard and requests the OTP
     * through the presenter.
     */
    private void onGenerateOtpClicked(View view) {
        // An empty or unbound field is ignored without any message. Phone validity is not checked
        // again here, so the prefill path submits the saved number as it is.
        if (ValidationUtils.isNotNull(phoneInputLayout) && ValidationUtils.isNotEmpty(phoneInputLayout.getEditText().getText().toString())) {
            phoneInputLayout.getEditText().setBackgroundResource(com.callevik.policeERP.R.drawable.background_auth_edittext_state);
            phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(com.callevik.policeERP.R.drawable.background_auth_edittext_state);
            incorrectMobileNumberError.setVisibility(View.GONE);

            showOtpProgress();

            if(ValidationUtils.isNotNull(getContext())) {
                ViewUtilities.hideKeyboard(getContext(), phoneInputLayout);
            }

            presenter.requestOtp(phoneInputLayout.getPhoneNumber());
            isSubmitting = true;
        }
    }

    /**
     * Handles back button click events by navigating to the
     * previous activity or fragment in the navigation stack.
     */
    private void onBackClicked(View view) {
        if(ValidationUtils.isNotNull(getActivity())) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Marks the phone field as invalid and shows a network or generic error message below it.
     *
     * @param error Throwable error of the failed request
     */
    @Override
    public void showError(Throwable error) {
        isSubmitting = false;
        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setBackgroundResource(com.callevik.policeERP.R.drawable.background_auth_edittext_error);
            phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(com.callevik.policeERP.R.drawable.background_auth_edittext_error);
        }
        hideOtpProgress();
        incorrectMobileNumberError.setVisibility(View.VISIBLE);
        // IOException is shown as a connection problem; every other error gets the generic
        // message.
        if (error instanceof IOException) {
            incorrectMobileNumberError.setText(com.callevik.policeERP.R.string.no_internet_available_check_your_internet_connection);
        } else {
            incorrectMobileNumberError.setText(com.callevik.policeERP.R.string.some_error_occured_please_try_later);
        }
    }

    @Override
    public void showLongMessage(int messageResId) {
        // Not used on this screen
    }

    /**
     * Shows field-specific error message for mobile input validation.
     *
     * @param message Error message to display for the field validation failure
     */
    @Override
    public void showFieldError(String message) {
        isSubmitting = false;
        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.getEditText().setBackgroundResource(com.callevik.policeERP.R.drawable.background_auth_edittext_error);
            phoneInputLayout.getSpinnerRelativeLayout().setBackgroundResource(com.callevik.policeERP.R.drawable.background_auth_edittext_error);
        }
        hideOtpProgress();
        incorrectMobileNumberError.setVisibility(View.VISIBLE);
        incorrectMobileNumberError.setText(message);
    }

    /**
     * Called after the OTP was requested; opens the mobile number OTP screen
     * with the entered number.
     */
    @Override
    public void onOtpSent() {
        // The OTP screen's arguments are built from the field's current value; the mobileNumber
        // key is left out when the field is not bound.
        isSubmitting = false;
        EnterMobileNumberOTPFragment enterMobileNumberOTPFragment = new EnterMobileNumberOTPFragment();

        Bundle bundle = new Bundle();
        if (ValidationUtils.isNotNull(phoneInputLayout)) {
            bundle.putString("mobileNumber", phoneInputLayout.getPhoneNumber());
        }
        bundle.putBoolean("isFromForgetPassword", isFromForgetPassword);
        // Both flags are passed on so the OTP screen runs in the same forget password and prefill
        // mode.
        bundle.putBoolean("prefillMobileNumber", prefillMobileNumber);

        enterMobileNumberOTPFragment.setArguments(bundle);

        try {
            // A commit after the state has been saved throws; such exceptions are printed, the
            // inputs are restored, and the user stays on this screen.
            if (ValidationUtils.isNotNull(getFragmentManager())) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            com.callevik.policeERP.R.anim.slide_from_right,
                            com.callevik.policeERP.R.anim.slideout_from_left,
                            com.callevik.policeERP.R.anim.slide_from_left,
                            com.callevik.policeERP.R.anim.slideout_from_right
                    )
                    .replace(com.callevik.policeERP.R.id.fragment_container, enterMobileNumberOTPFragment)
                    .addToBackStack("enterMobileOTP")
                    .commit();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            hideOtpProgress();
        }
    }

    @Override
    public void navigateToHome() {
        super.navigateToHome();
        isSubmitting = false;
    }
}
