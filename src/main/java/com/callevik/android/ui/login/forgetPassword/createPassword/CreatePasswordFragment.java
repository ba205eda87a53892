/*
 * Shows a set-new-password screen whose confirm button enables only when both password fields
 * agree, their length fits the configured range, and either a configured regular expression or a
 * built-in character checklist passes. onCreateView reads the email, mobile number and flow flags
 * from the arguments, applies the company password config from sessionStore, then attaches the
 * toggle, click and text-change listeners. Each keystroke re-runs validation and updates shared
 * flags that the other field's validator reads. Tapping the button shows a progress state and
 * hands the password to the presenter. The presenter answers through the CreatePasswordView
 * callbacks at the bottom, which either move to the next fragment or restore the form with an
 * error.
 */
package com.callevik.android.ui.login.forgetPassword.createPassword;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fueled.snippety.core.Snippety;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.models.CompanyAuthConfig;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.PasswordConfig;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragment;
import com.callevik.policeERP.R;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.inject.Inject;

import validation.ValidationUtils;

import app.util.ViewUtilities;

import password.CreatePasswordView;

import biometric.CredentialStore;

import spans.SpannableBuilder;

import platform.ThemeUtils;

import spans.CustomTypefaceSpan;

/**
 * The presenter's replies arrive through the overridden CreatePasswordView methods below, and
 * those methods assume the bound views still exist.
 */
public class CreatePasswordFragment extends Hilt_CreatePasswordFragment implements CreatePasswordView {


    /**
     * Receives the password from onProceedClicked through addPassword, resetPasswordAndSave or
     * resetPassword, depending on the flow flags and which contact value is present.
     */
    @Inject
    CreatePasswordPresenter<CreatePasswordView> presenter;

    @BindView(R.id.button_success_registration)
    LinearLayout buttonSuccessRegistration;

    @BindView(R.id.editText_password)
    EditText editTextPassword;

    @BindView(R.id.editText_confirm_password)
    EditText editTextConfirmPassword;

    @BindView(R.id.termsAndConditionsCheckbox)
    CheckBox termsAndConditionsCheckbox;

    @BindView(R.id.backButtonToolbar)
    ImageView backButtonToolbar;

    @BindView(R.id.toolbar_text)
    TextView toolbarText;

    @BindView(R.id.i_agree_to)
    TextView iAgreeToTermsText;


    /**
     * This one label shows every message on the screen: server field errors, network or generic
     * errors, and the unchecked-terms prompt.
     */
    @BindView(R.id.no_match_password_error)
    TextView noMatchPasswordError;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.button_proceed)
    ImageView buttonProceed;

    /**
     * The check images and texts below belong to the built-in checklist, and they are updated only
     * when no regEx is configured.
     */
    @BindView(R.id.one_special_image)
    ImageView oneSpecialImage;
    @BindView(R.id.one_uppercase_image)
    ImageView oneUppercaseImage;
    @BindView(R.id.one_number_image)
    ImageView oneNumberImage;
    @BindView(R.id.one_lowercase_image)
    ImageView oneLowercaseImage;
    @BindView(R.id.eight_characters_image)
    ImageView eightCharactersImage;

    @BindView(R.id.one_special_text)
    TextView oneSpecialText;
    @BindView(R.id.one_uppercase_text)
    TextView oneUppercaseText;
    @BindView(R.id.one_number_text)
    TextView oneNumberText;
    @BindView(R.id.one_lowercase_text)
    TextView oneLowercaseText;
    @BindView(R.id.eight_characters_text)
    TextView eightCharactersText;

    /**
     * Shown in place of the checklist when the password config has a description message.
     */
    @BindView(R.id.password_description_message)
    TextView passwordDescriptionMessage;

    /**
     * Holds the built-in checklist, and it is hidden when a description message replaces it.
     */
    @BindView(R.id.password_validation_layout)
    LinearLayout passwordValidationLayout;

    /**
     * Wraps the terms checkbox, which is visible only in the default-password flow.
     */
    @BindView(R.id.checkbox_layout)
    LinearLayout checkboxLayout;


    /**
     * True means the next tap on the eye icon reveals the text in plain form and then flips to
     * false, so the name reads opposite to what is on screen.
     */
    private boolean confirmPasswordVisible = true;
    private boolean passwordVisible = true;

    /**
     * These are set only by validatePassword's checklist branch and are read by both validators,
     * so the confirm field relies on the last run over the password field.
     */
    private boolean specialCharValid = false;
    private boolean uppercaseValid = false;
    private boolean lowercaseValid = false;
    private boolean digitValid = false;

    /**
     * Both are filled from the arguments; when both are non-empty, the mobile number decides which
     * presenter call is made.
     */
    private String email = "";
    private String mobileNumber = "";
    /**
     * These are not used by this screen; they are passed unchanged to
     * PasswordResetMessageFragment.
     */
    public boolean prefillMobileNumber;
    public boolean prefillEmail;
    /**
     * Set to true once a request is sent and back to false in every result callback.
     */
    public boolean isSubmitting = false;
    /**
     * Picks the presenter call (addPassword) and decides whether the terms checkbox is shown.
     */
    private boolean isFromDefaultPasswordFlow = false;

    /**
     * These defaults apply when the config does not supply limits, and trimmed lengths are
     * compared inclusively against both ends.
     */
    private int minLength = 8;
    private int maxLength = 40;
    /**
     * An empty value switches validation to the built-in checklist; a non-empty value replaces
     * that checklist entirely.
     */
    private String regEx = "";
    /**
     * Refreshed on every password keystroke when regEx is set; when regEx is empty it keeps its
     * initial false.
     */
    private boolean regExValid = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views must be bound before anything else here, because every later step touches
        // @BindView fields.
        View view = inflater.inflate(R.layout.fragment_create_password, container, false);
        ButterKnife.bind(this, view);
        toolbarText.setText(R.string.set_new_password);
        Bundle args = getArguments();
        if (args != null) {
            email = (String) args.get("email");
            mobileNumber = (String) args.get("mobileNumber");
            // Converting to a String and parsing it back gives the same value as getBoolean, with
            // false when the key is missing.
            isFromDefaultPasswordFlow = Boolean.parseBoolean(String.valueOf(args.getBoolean("isFromDefaultPasswordFlow", false)));
            prefillMobileNumber = Boolean.parseBoolean(String.valueOf(args.getBoolean("prefillMobileNumber", false)));
            prefillEmail = Boolean.parseBoolean(String.valueOf(args.getBoolean("prefillEmail", false)));
        }
        // Swaps the button border drawable only when ThemeUtils.isAbm() returns true.
        if (ThemeUtils.isAbm()) {
            buttonSuccessRegistration.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
        }

        // Each level of the config is null-checked. When the config or its auth config is missing,
        // the description and checklist keep the visibility set in the layout, and the length
        // limits stay at 8 and 40.
        ModelCompanyConfig config = sessionStore.getModelCompanyConfig();
        if (ValidationUtils.isNotNull(config)) {
            CompanyAuthConfig authConfig = config.getCompanyAuthConfig();
            if (ValidationUtils.isNotNull(authConfig)) {
                PasswordConfig passwordConfig = authConfig.getPasswordConfig();
                if (ValidationUtils.isNotNull(passwordConfig)) {
                    // A description message hides the checklist. The checklist views are still
                    // updated only when regEx is empty, so the two settings act independently.
                    if (ValidationUtils.isNotEmpty(passwordConfig.getDescriptionMessage())) {
                        passwordDescriptionMessage.setVisibility(View.VISIBLE);
                        passwordValidationLayout.setVisibility(View.GONE);
                        passwordDescriptionMessage.setText(passwordConfig.getDescriptionMessage());
                    } else {
                        passwordDescriptionMessage.setVisibility(View.GONE);
                        passwordValidationLayout.setVisibility(View.VISIBLE);
                    }
                    // Only a non-null limit replaces the default. For example, a min of 10 makes a
                    // 9-character password fail the length row.
                    if (ValidationUtils.isNotNull(passwordConfig.getMinLength())) {
                        minLength = passwordConfig.getMinLength();
                    }
                    if (ValidationUtils.isNotNull(passwordConfig.getMaxLength())) {
                        maxLength = passwordConfig.getMaxLength();
                    }
                    // A regEx that is empty or missing keeps the checklist mode.
                    if (ValidationUtils.isNotEmpty(passwordConfig.getRegEx())) {
                        regEx = passwordConfig.getRegEx();
                    }
                } else {
                    passwordDescriptionMessage.setVisibility(View.GONE);
                    passwordValidationLayout.setVisibility(View.VISIBLE);
                }
            }
        }


        editTextPassword.requestFocus();

        // The button starts disabled and is enabled only by the validators once both fields
        // qualify.
        buttonSuccessRegistration.setEnabled(false);

        if (isFromDefaultPasswordFlow) {
            SpannableBuilder builder = new SpannableBuilder();
            builder.pushSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorTextPrimary)))
                    .append(getString(R.string.i_agree_to)).popSpan().pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                    .pushSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorAccent)))
                    .appendWithSpan(getString(R.string.terms_and_conditions), new Snippety().url("https://company.example/a/privacy-policy")).popSpan().popSpan();

            // Without LinkMovementMethod, tapping the URL span in a TextView would not open it.
            iAgreeToTermsText.setMovementMethod(LinkMovementMethod.getInstance());
            iAgreeToTermsText.setText(builder.build());
            iAgreeToTermsText.setClickable(true);
            // The box starts checked in both branches, so the terms requirement blocks submission
            // only if the user unchecks the visible box in the default-password flow.
            termsAndConditionsCheckbox.setChecked(true);
            checkboxLayout.setVisibility(View.VISIBLE);
        } else {
            termsAndConditionsCheckbox.setChecked(true);
            checkboxLayout.setVisibility(View.GONE);
        }


        setupPasswordToggles();

        setupClickListeners();

        setupTextWatchers();


        return view;
    }

    /**
     * Mirrors the tail of validatePassword from the confirm field's side. It compares untrimmed
     * text with the password field and reuses the flags that validatePassword last left.
     */
    private void validateConfirmPassword(CharSequence confirmPassword) {
        if (confirmPassword.toString().trim().length() >= minLength && confirmPassword.toString().trim().length() <= maxLength) {
            // The comparison is exact and untrimmed, while the length check uses trimmed text; the
            // space stripping in afterTextChanged keeps the two consistent.
            if (confirmPassword.toString().equals(editTextPassword.getText().toString())) {
                // In regex mode, regExValid alone decides. Otherwise all four checklist flags must
                // be true.
                if (regExValid) {
                    buttonSuccessRegistration.setEnabled(true);
                    buttonSuccessRegistration.setAlpha(1f);
                } else if (specialCharValid && digitValid && lowercaseValid && uppercaseValid) {
                    buttonSuccessRegistration.setEnabled(true);
                    buttonSuccessRegistration.setAlpha(1f);
                } else {
                    buttonSuccessRegistration.setEnabled(false);
                    buttonSuccessRegistration.setAlpha(0.3f);
                }
            } else {
                buttonSuccessRegistration.setEnabled(false);
                buttonSuccessRegistration.setAlpha(0.3f);

            }
        } else {
            buttonSuccessRegistration.setEnabled(false);
            buttonSuccessRegistration.setAlpha(0.3f);

        }
    }

    /**
     * Recomputes either regExValid or the four checklist flags with their icons and colors. It
     * then checks the length range and compares against the confirm field to set the button state.
     */
    private void validatePassword(CharSequence password) {
        if (ValidationUtils.isNotEmpty(regEx)) {
            // matches() needs the whole string to fit the pattern. For example, the pattern
            // "[a-z]+" rejects "abc1" but accepts "abc".
            if (matchesRegex(password.toString())) {
                regExValid = true;
            } else {
                regExValid = false;
            }
        } else {
            // Each rule sets the green check image and text color, or restores the unchecked look,
            // so the UI always reflects the current text.
            if (hasSpecialChar(password.toString())) {
                oneSpecialImage.setImageResource(R.drawable.password_checked);
                oneSpecialText.setTextColor(ContextCompat.getColor(getContext(), R.color.Green500));
                specialCharValid = true;
            } else {
                oneSpecialImage.setImageResource(R.drawable.password_unchecked);
                oneSpecialText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
                specialCharValid = false;
            }

            if (hasDigit(password.toString())) {
                oneNumberImage.setImageResource(R.drawable.password_checked);
                oneNumberText.setTextColor(ContextCompat.getColor(getContext(), R.color.Green500));
                digitValid = true;
            } else {
                oneNumberImage.setImageResource(R.drawable.password_unchecked);
                oneNumberText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
                digitValid = false;
            }

            if (hasUppercase(password.toString())) {
                oneUppercaseImage.setImageResource(R.drawable.password_checked);
                oneUppercaseText.setTextColor(ContextCompat.getColor(getContext(), R.color.Green500));
                uppercaseValid = true;
            } else {
                oneUppercaseImage.setImageResource(R.drawable.password_unchecked);
                oneUppercaseText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
                uppercaseValid = false;
            }

            if (hasLowercase(password.toString())) {
                oneLowercaseImage.setImageResource(R.drawable.password_checked);
                oneLowercaseText.setTextColor(ContextCompat.getColor(getContext(), R.color.Green500));
                lowercaseValid = true;
            } else {
                oneLowercaseImage.setImageResource(R.drawable.password_unchecked);
                oneLowercaseText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
                lowercaseValid = false;
            }
        }

        // The length row updates in both modes. For example, with the defaults "Abcdef1!" has
        // length 8 and passes, while "Abc1!" with length 5 disables the button.
        if (password.toString().trim().length() >= minLength && password.toString().trim().length() <= maxLength) {
            eightCharactersImage.setImageResource(R.drawable.password_checked);
            eightCharactersText.setTextColor(ContextCompat.getColor(getContext(), R.color.Green500));
            // Enables the button only if the confirm field already holds the same text, so typing
            // into the password field after the confirm can disable it again.
            if (password.toString().equals(editTextConfirmPassword.getText().toString())) {
                if (regExValid) {
                    buttonSuccessRegistration.setEnabled(true);
                    buttonSuccessRegistration.setAlpha(1f);
                } else if (specialCharValid && digitValid && lowercaseValid && uppercaseValid) {
                    // In checklist mode this path also requires the terms checkbox to be checked.
                    if (termsAndConditionsCheckbox.isChecked()) {
                        buttonSuccessRegistration.setEnabled(true);
                        buttonSuccessRegistration.setAlpha(1f);
                    } else {
                        buttonSuccessRegistration.setEnabled(false);
                        buttonSuccessRegistration.setAlpha(0.3f);
                    }
                } else {
                    buttonSuccessRegistration.setEnabled(false);
                    buttonSuccessRegistration.setAlpha(0.3f);

                }
            } else {
                buttonSuccessRegistration.setEnabled(false);
                buttonSuccessRegistration.setAlpha(0.3f);

            }
        } else {
            eightCharactersImage.setImageResource(R.drawable.password_unchecked);
            eightCharactersText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
            buttonSuccessRegistration.setEnabled(false);
            buttonSuccessRegistration.setAlpha(0.3f);
        }
    }

    /**
     * Disables both fields and the button so they cannot be edited or tapped twice while a request
     * is pending; hideProgress reverses each step.
     */
    private void showProgress() {
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        editTextPassword.setEnabled(false);
        editTextConfirmPassword.setEnabled(false);
        buttonSuccessRegistration.setEnabled(false);
    }

    /**
     * Removes only the ' ' character; other whitespace stays.
     */
    private void removeSpaces(EditText view) {
        String str = view.getText().toString();
        if (str.length() > 0 && str.contains(" ")) {
            // setText fires the field's TextWatcher again, so validation runs once more on the
            // stripped text. Because setText moves the cursor, the next line places it at the end.
            view.setText(view.getText().toString().replaceAll(" ", ""));
            view.setSelection(view.getText().length());
        }
    }

    /**
     * Undoes showProgress after an error so the user can edit and resubmit.
     */
    private void hideProgress() {
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        editTextPassword.setEnabled(true);
        editTextConfirmPassword.setEnabled(true);
        buttonSuccessRegistration.setEnabled(true);
    }

    /**
     * The terms check is repeated here because the button state does not always reflect the
     * checkbox, for example when it is enabled from the confirm field.
     */
    private void onProceedClicked(View v) {
        if (termsAndConditionsCheckbox.isChecked()) {
            showProgress();
            noMatchPasswordError.setVisibility(View.INVISIBLE);
            editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
            editTextConfirmPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
            if (ValidationUtils.isNotNull(getContext())) {
                ViewUtilities.hideKeyboard(getContext(), editTextPassword);
            }
            // The default flow wins over both contact values. After that, a non-empty mobile
            // number is chosen ahead of email.
            if (isFromDefaultPasswordFlow) {
                presenter.addPassword(editTextPassword.getText().toString());
            } else if (ValidationUtils.isNotEmpty(mobileNumber)) {
                presenter.resetPasswordAndSave(editTextPassword.getText().toString(), mobileNumber);
            } else if (ValidationUtils.isNotEmpty(email)) {
                presenter.resetPassword(editTextPassword.getText().toString(), email);
            }
            // Set after the presenter call returns, so a callback that runs synchronously would
            // have its false overwritten by this true.
            isSubmitting = true;
        } else {
            // Reuses the error label for the checkbox prompt, and onTermsCheckedChanged hides it
            // again when the box changes.
            noMatchPasswordError.setText(R.string.check_this_box_to_proceed);
            noMatchPasswordError.setVisibility(View.VISIBLE);
        }
    }

    private void onBackClicked(View v) {
        // Nothing happens when requireActivity() returns null.
        if (ValidationUtils.isNotNull(requireActivity())) {
            requireActivity().onBackPressed();
        }
    }

    /**
     * Only clears the error label; button enabling does not react to the checkbox here.
     */
    private void onTermsCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        noMatchPasswordError.setVisibility(View.INVISIBLE);
    }

    /**
     * Both listeners use method references to the handlers above.
     */
    private void setupClickListeners() {
        buttonSuccessRegistration.setOnClickListener(this::onProceedClicked);

        backButtonToolbar.setOnClickListener(this::onBackClicked);
    }

    /**
     * The checkbox listener is registered here together with the two field watchers.
     */
    private void setupTextWatchers() {
        termsAndConditionsCheckbox.setOnCheckedChangeListener(this::onTermsCheckedChanged);
        editTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                noMatchPasswordError.setVisibility(View.INVISIBLE);
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                editTextConfirmPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                // The watcher clears any error styling left by a failed submission before
                // validating again.
                validatePassword(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stripping happens after validation has already run on the raw text. The setText
                // inside removeSpaces triggers another pass on the cleaned value.
                removeSpaces(editTextPassword);

            }
        });


        editTextConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                noMatchPasswordError.setVisibility(View.INVISIBLE);
                editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                editTextConfirmPassword.setBackgroundResource(R.drawable.background_auth_edittext_state);
                validateConfirmPassword(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                removeSpaces(editTextConfirmPassword);

            }
        });

    }

    // Tapping the right-hand drawable toggles between showing and masking the password
    private void setupPasswordToggles() {
        // The touch listeners implement the eye-icon toggle for each field independently, each
        // with its own visibility flag.
        editTextPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable, in the order left, top,
                // right, bottom.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts as on the icon when x lies within the drawable's width from the
                    // right edge. For example, a width of 600 and a drawable width of 48 accept x
                    // ≥ 552.
                    if (event.getX() >= (editTextPassword.getWidth() - editTextPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // In an empty field the tap is not consumed, so the icon does nothing and
                        // the field receives the touch normally.
                        if (editTextPassword.getText().length() > 0) {
                            // Changing the transformation method resets the selection, so the
                            // cursor is saved here and restored afterwards.
                            int cursorPosition = editTextPassword.getSelectionEnd();
                            if (passwordVisible) {
                                editTextPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                        0, R.drawable.ic_password_hidden, 0);
                                editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                passwordVisible = false;
                            } else {
                                editTextPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_show, 0);
                                editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                passwordVisible = true;
                            }
                            editTextPassword.setSelection(cursorPosition);
                            // Consuming the event stops the EditText from also moving the cursor
                            // to the icon tap position.
                            return true;
                        }
                    }
                }
                // Any other touch is passed on so normal focus and cursor placement still work.
                return false;
            }
        });

        // Same as the password toggle, but it keeps its own flag so the two fields can differ.
        editTextConfirmPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (editTextConfirmPassword.getWidth() - editTextConfirmPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (editTextConfirmPassword.getText().length() > 0) {
                            int cursorPosition = editTextConfirmPassword.getSelectionEnd();
                            if (confirmPasswordVisible) {
                                editTextConfirmPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                        0, R.drawable.ic_password_hidden, 0);
                                editTextConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                confirmPasswordVisible = false;
                            } else {
                                editTextConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_show, 0);
                                editTextConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                confirmPasswordVisible = true;
                            }
                            editTextConfirmPassword.setSelection(cursorPosition);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }


    /**
     * Each helper uses find(), so one matching character anywhere in the string is enough.
     */
    private boolean hasLowercase(String s) {
        return Pattern.compile("[a-z]").matcher(s).find();
    }

    private boolean hasDigit(String s) {
        return Pattern.compile("[0-9]").matcher(s).find();
    }

    /**
     * Only these eight symbols count as special; characters such as '*' or '-' do not tick the
     * rule.
     */
    private boolean hasSpecialChar(String s) {
        return Pattern.compile("[@#$%!^&~]").matcher(s).find();
    }


    private boolean hasUppercase(String s) {
        return Pattern.compile("[A-Z]").matcher(s).find();
    }

    /**
     * The pattern is compiled from the current regEx on every call, so config changes made in
     * onCreateView take effect immediately.
     */
    private boolean matchesRegex(String s) {
        return Pattern.compile(regEx).matcher(s).matches();
    }

    /**
     * Opens LoginSuccessfulFragment with the result as a Serializable under
     * "bundleLoginProcessData", adding it to the back stack as "loginSuccessful".
     */
    @Override
    public void onAddPasswordSuccess(AddPasswordResult model) {
        isSubmitting = false;
        // Overwrites the stored session id with an empty string before leaving the screen.
        sessionStore.setSessionId("");
        Fragment fragment = new LoginSuccessfulFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleLoginProcessData", model);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state. Without a fragment manager, no navigation happens.
        if (ValidationUtils.isNotNull(getFragmentManager()))
            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right).replace(R.id.fragment_container, fragment).addToBackStack("loginSuccessful").commitAllowingStateLoss();
    }

    /**
     * Restores the form through hideProgress, marks both fields with the error background and
     * shows the message text as given.
     */
    @Override
    public void showFieldError(String error) {
        isSubmitting = false;
        hideProgress();
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        editTextConfirmPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        noMatchPasswordError.setVisibility(View.VISIBLE);
        noMatchPasswordError.setText(error);
    }

    /**
     * Moves to PasswordResetMessageFragment and forwards the two prefill flags received in the
     * arguments.
     */
    @Override
    public void onPasswordAdded(AddPasswordResult model) {
        // The password is read from the field, which still holds it because showProgress only
        // disabled the field. CredentialStore is called only on API 23 (M) or newer.
        if (
                android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CredentialStore.savePassword(editTextPassword.getText().toString());
        }
        isSubmitting = false;
        sessionStore.setSessionId("");
        Fragment fragment = new PasswordResetMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleLoginProcessData", model);
        bundle.putBoolean("prefillMobileNumber", prefillMobileNumber);
        bundle.putBoolean("prefillEmail", prefillEmail);
        fragment.setArguments(bundle);
        // This uses plain commit, which throws IllegalStateException if the activity has already
        // saved its state.
        if (ValidationUtils.isNotNull(getFragmentManager()))
            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right).replace(R.id.fragment_container, fragment).addToBackStack("resetPasswordMessage").commit();
    }

    /**
     * Like showFieldError, it re-enables the form and marks both fields, but it chooses a fixed
     * message from the exception type.
     */
    @Override
    public void showError(Throwable t) {
        isSubmitting = false;
        hideProgress();
        editTextPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        editTextConfirmPassword.setBackgroundResource(R.drawable.background_auth_edittext_error);
        noMatchPasswordError.setVisibility(View.VISIBLE);
        // Any IOException, whatever its cause, shows the no-internet message; every other
        // Throwable gets the generic retry-later text.
        if (t instanceof IOException) {
            noMatchPasswordError.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            noMatchPasswordError.setText(R.string.some_error_occured_please_try_later);
        }
    }

    @Override
    public void showLongMessage(int messageResId) {

    }
}
