/*
 * Collects a sign-up name, email and phone number with terms agreement, and submits them through
 * the presenter. Arguments can mark the user as partially registered, which hides or prefills and
 * locks the name and email fields so only the phone is entered. Text watchers re-run one check
 * that enables continue only when every visible field is valid; continue then shows a spinner and
 * submits. The SignUpView callbacks report results: errors restore the button and show text in the
 * terms error label, while onOtpSent replaces this fragment with the OTP entry screen.
 */
package com.callevik.android.ui.login.signUp.signUpDetails;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.signup.SignUpView;
import app.util.FileUtils;
import app.util.ValueFormatter;
import app.util.ViewUtilities;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fueled.snippety.core.Snippety;
import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.android.models.DisplayConfigurationConfig;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.policeERP.R;

import spans.CustomTypefaceSpan;

import platform.ThemeUtils;

import java.io.IOException;

import validation.ValidationUtils;

import spans.SpannableBuilder;

public class SignUpDetailsFragment extends HiltBaseFragment implements SignUpView {

  @BindView(R.id.layout_email)
  RelativeLayout emailLayout;
  /**
   * Only used here to submit the form on continue; unlike the fields around it, it is not bound
   * from the layout.
   */
  SignUpDetailsPresenter<SignUpView> presenter;
  @BindView(R.id.layout_user_name)
  RelativeLayout nameLayout;
  @BindView(R.id.button_continue_registration)
  LinearLayout continueRegistration;
  @BindView(R.id.edit_text_email_details)
  EditText editTextEmail;
  @BindView(R.id.edit_text_user_name_details)
  EditText editTextName;
  @BindView(R.id.phone_layout)
  PhoneInputLayout phoneInputLayout;
  @BindView(R.id.back_button_toolbar)
  ImageView backButtonToolbar;
  @BindView(R.id.i_agree_to_terms_text)
  TextView iAgreeToTermsText;
  @BindView(R.id.incorrect_phone)
  TextView incorrectPhoneNumber;
  @BindView(R.id.incorrect_name)
  TextView incorrectName;
  @BindView(R.id.incorrect_email)
  TextView incorrectEmailAddress;
  @BindView(R.id.button_proceed_forgot_password)
  ImageView buttonProceed;
  @BindView(R.id.incorrect_terms_and_conditions)
  TextView incorrectTermsandConditions;
  @BindView(R.id.checkbox_terms_and_conditions)
  CheckBox termsAndConditionsCheckbox;
  @BindView(R.id.toolbar_text)
  TextView toolbarText;
  @BindView(R.id.progress_bar)
  ProgressBar progressBar;
  /**
   * Set true after a submit and false in each result callback; this class never reads it.
   */
  public boolean submitting;
  /**
   * Read from arguments. It picks the prefill-and-lock layout and is forwarded to the OTP screen.
   */
  private boolean isPartiallyRegistered;
  /**
   * Prefill values from arguments; either may be null when its key is absent.
   */
  private String name;
  private String email;

  private ValueFormatter emailValidator;

  public SignUpDetailsFragment() {
    submitting = false;
    emailValidator = new ValueFormatter();
  }

  /**
   * Enables continue at full opacity only when each visible field passes: email by isValidEmail,
   * name non-empty, and the phone's raw input by isValidPhone; otherwise it disables continue at
   * 30% opacity. The four branches cover the VISIBLE/GONE combinations of the name and email
   * layouts. For example, name visible with "Ana", email gone and a valid phone enables it, while
   * an empty name disables it whatever the phone holds. If phoneInputLayout is null the state is
   * left unchanged.
   */
  private void updateContinueButtonState() {
    if ((nameLayout.getVisibility() == View.VISIBLE) &&
        (emailLayout.getVisibility() == View.VISIBLE)) {
      if (emailValidator.isValidEmail(editTextEmail.getText().toString())) {
        if (ValidationUtils.isNotEmpty(editTextName.getText().toString())) {
          if (ValidationUtils.isNotNull(phoneInputLayout)) {
            if (FileUtils.isValidPhone(phoneInputLayout.getRawInput())) {
              continueRegistration.setEnabled(true);
              continueRegistration.setAlpha(1f);
            } else {
              continueRegistration.setEnabled(false);
              continueRegistration.setAlpha(0.3f);
            }
          }
        } else {
          continueRegistration.setEnabled(false);
          continueRegistration.setAlpha(0.3f);
        }
      } else {
        continueRegistration.setEnabled(false);
        continueRegistration.setAlpha(0.3f);
      }
    } else {
      if ((nameLayout.getVisibility() == View.GONE) &&
          (emailLayout.getVisibility() == View.VISIBLE)) {
        if (emailValidator.isValidEmail(editTextEmail.getText().toString())) {
          if (ValidationUtils.isNotNull(phoneInputLayout)) {
            if (FileUtils.isValidPhone(phoneInputLayout.getRawInput())) {
              continueRegistration.setEnabled(true);
              continueRegistration.setAlpha(1f);
            } else {
              continueRegistration.setEnabled(false);
              continueRegistration.setAlpha(0.3f);
            }
          }
        } else {
          continueRegistration.setEnabled(false);
          continueRegistration.setAlpha(0.3f);
        }
      } else {
        if ((nameLayout.getVisibility() == View.VISIBLE) &&
            (emailLayout.getVisibility() == View.GONE)) {
          if (ValidationUtils.isNotEmpty(editTextName.getText().toString())) {
            if (ValidationUtils.isNotNull(phoneInputLayout)) {
              if (FileUtils.isValidPhone(phoneInputLayout.getRawInput())) {
                continueRegistration.setEnabled(true);
                continueRegistration.setAlpha(1f);
              } else {
                continueRegistration.setEnabled(false);
                continueRegistration.setAlpha(0.3f);
              }
            }
          } else {
            continueRegistration.setEnabled(false);
            continueRegistration.setAlpha(0.3f);
          }
        } else {
          // Both fields hidden, as in a partial registration with no name or email: the phone
          // alone decides.
          if ((nameLayout.getVisibility() == View.GONE) &&
              (emailLayout.getVisibility() == View.GONE)) {
            if (ValidationUtils.isNotNull(phoneInputLayout)) {
              if (FileUtils.isValidPhone(phoneInputLayout.getRawInput())) {
                continueRegistration.setEnabled(true);
                continueRegistration.setAlpha(1f);
              } else {
                continueRegistration.setEnabled(false);
                continueRegistration.setAlpha(0.3f);
              }
            }
          } else {
            // Reached when either layout is INVISIBLE, which none of the combinations above
            // accept.
            continueRegistration.setEnabled(false);
            continueRegistration.setAlpha(0.3f);
          }
        }
      }
    }
  }

  /**
   * Swaps the arrow for the spinner and disables continue so a second tap cannot submit again
   * while the request runs.
   */
  private void showSubmitProgress() {
    buttonProceed.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    continueRegistration.setEnabled(false);
  }

  /**
   * Re-enables continue without re-running the field checks, so the last form state stays
   * submittable.
   */
  private void hideSubmitProgress() {
    buttonProceed.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.GONE);
    continueRegistration.setEnabled(true);
  }

  /**
   * Submission needs the terms box checked; otherwise only the prompt is shown. Validation reads
   * getRawInput, but the phone sent here is getPhoneNumber. Name and email are sent as typed even
   * when their layouts are hidden, giving empty strings if they were never filled.
   */
  private void onContinueClicked(View view) {
    if (termsAndConditionsCheckbox.isChecked()) {
      showSubmitProgress();
      incorrectTermsandConditions.setVisibility(View.INVISIBLE);
      // The keyboard is hidden through the unwrapped base context, and only when one is found.
      if (ValidationUtils.isNotNull(ViewUtilities.unwrapBaseContext(getContext()))) {
        ViewUtilities.hideKeyboard(
            ViewUtilities.unwrapBaseContext(getContext()),
            phoneInputLayout);
      }
      if (ValidationUtils.isNotNull(phoneInputLayout)) {
        presenter.submitDetails(
            editTextName.getText().toString(),
            editTextEmail.getText().toString(),
            phoneInputLayout.getPhoneNumber());
        submitting = true;
      }
    } else {
      incorrectTermsandConditions.setText(R.string.check_this_box_to_proceed);
      incorrectTermsandConditions.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Routes the toolbar arrow through the host activity's back handling so both back paths behave
   * alike.
   */
  private void onBackClicked(View view) {
    if (ValidationUtils.isNotNull(getActivity())) {
      getActivity().onBackPressed();
    }
  }

  /**
   * Any toggle clears the error label, whether it held the terms prompt or a submit error.
   */
  private void onTermsCheckedChanged(CompoundButton button, boolean isChecked) {
    incorrectTermsandConditions.setVisibility(View.INVISIBLE);
  }

  private void setupClickListeners() {
    continueRegistration.setOnClickListener(view -> onContinueClicked(view));
    backButtonToolbar.setOnClickListener(view -> onBackClicked(view));
  }

  /**
   * Every edit to the name, the email or the phone's inner EditText hides the error label and
   * re-evaluates continue; the terms checkbox only hides the label.
   */
  private void setupTextWatchers() {
    termsAndConditionsCheckbox.setOnCheckedChangeListener(
        (button, isChecked) -> onTermsCheckedChanged(button, isChecked));
    editTextName.addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable editable) {
      }

      public void beforeTextChanged(CharSequence charSequence, int i,
          int i1, int i2) {
      }

      public void onTextChanged(CharSequence charSequence, int i, int i1,
          int i2) {
        incorrectTermsandConditions.setVisibility(View.INVISIBLE);
        updateContinueButtonState();
      }
    });

    editTextEmail.addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable editable) {
      }

      public void beforeTextChanged(CharSequence charSequence, int i,
          int i1, int i2) {
      }

      public void onTextChanged(CharSequence charSequence, int i, int i1,
          int i2) {
        incorrectTermsandConditions.setVisibility(View.INVISIBLE);
        updateContinueButtonState();
      }
    });
    if (ValidationUtils.isNotNull(phoneInputLayout)) {
      phoneInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence charSequence, int i,
            int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1,
            int i2) {
          incorrectTermsandConditions.setVisibility(View.INVISIBLE);
          updateContinueButtonState();
        }
      });
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater,
      ViewGroup viewGroup, Bundle bundle) {
    // Inflated without attaching; the fragment manager adds the view to the container.
    View view = layoutInflater.inflate(
        R.layout.fragment_sign_up_details,
        viewGroup,
        false);
    // Binding must come before every field access below.
    ButterKnife.bind(this, view);
    toolbarText.setText(R.string.enter_signup_details);
    Bundle arguments = getArguments();
    if (arguments != null) {
      // A missing key reads as false, giving the full new-account form.
      isPartiallyRegistered = Boolean.parseBoolean(String.valueOf(arguments.getBoolean("isPartiallyRegistered", false)));
      name = arguments.getString("name");
      email = arguments.getString("email");
    }

    if (ThemeUtils.isAbmTheme()) {
      continueRegistration.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
    }

    ModelCompanyConfig modelCompanyConfig = sessionStore.getModelCompanyConfig();
    DisplayConfigurationConfig displayConfiguration;
    String termsUrl;
    // Uses the configured terms URL only when the company config, its display configuration and a
    // non-empty URL are all present; otherwise it falls back to a fixed URL.
    if (ValidationUtils.isNotNull(modelCompanyConfig) && ValidationUtils.isNotNull(displayConfiguration = modelCompanyConfig.getDisplayConfiguration()) && ValidationUtils.isNotEmpty(displayConfiguration.getTermsUrl())) {
      termsUrl = displayConfiguration.getTermsUrl();
    } else {
      termsUrl = "https://company.example/a/terms";
    }
    SpannableBuilder spanString = new SpannableBuilder();
    spanString
        .addSpan(new ForegroundColorSpan(ViewUtilities.unwrapBaseContext(getContext()).getResources().getColor(R.color.colorTextPrimary)))
        .appendText(getString(R.string.i_agree_to)).appendText(" ").endSpan()

        .addSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
        .addSpan(new ForegroundColorSpan(ViewUtilities.unwrapBaseContext(getContext()).getResources().getColor(R.color.colorAccent)))
        .appendLink(getString(R.string.terms_and_conditions), new Snippety().url(termsUrl))
        .endSpan()
        .endSpan();
    // LinkMovementMethod is what makes the link span respond to taps.
    iAgreeToTermsText.setMovementMethod(LinkMovementMethod.getInstance());
    iAgreeToTermsText.setText(spanString.build());
    iAgreeToTermsText.setClickable(true);
    // Agreement starts checked, so continue depends on the fields unless the user unticks it.
    termsAndConditionsCheckbox.setChecked(true);
    // A provided name or email is shown and prefilled, and a missing one hides its layout. Both
    // fields are then disabled so only the phone is edited.
    if (isPartiallyRegistered) {
      if (ValidationUtils.isNotNull(name) && ValidationUtils.isNotEmpty(name)) {
        nameLayout.setVisibility(View.VISIBLE);
        editTextName.setText(name);
      } else {
        nameLayout.setVisibility(View.GONE);
      }
      if (ValidationUtils.isNotNull(email) && ValidationUtils.isNotEmpty(email)) {
        emailLayout.setVisibility(View.VISIBLE);
        editTextEmail.setText(email);
      } else {
        emailLayout.setVisibility(View.GONE);
      }
      editTextName.setEnabled(false);
      editTextEmail.setEnabled(false);
      if (ValidationUtils.isNotNull(phoneInputLayout)) {
        phoneInputLayout.requestFocus();
        phoneInputLayout.setHint(R.string.phone);
      }
    } else {
      nameLayout.setVisibility(View.VISIBLE);
      emailLayout.setVisibility(View.VISIBLE);
      editTextName.setEnabled(true);
      editTextEmail.setEnabled(true);
      // A new account starts with both fields editable and focus on the name.
      editTextName.requestFocus();
      if (ValidationUtils.isNotNull(phoneInputLayout)) {
        phoneInputLayout.setHint(R.string.phone);
      }
    }
    // Starts disabled. Watchers are attached after the prefill setText calls, so nothing re-checks
    // the form until the user first edits a field.
    continueRegistration.setEnabled(false);
    setupTextWatchers();
    setupClickListeners();

    return view;
  }

  /**
   * Network failures, seen as IOException, get the no-internet text; any other throwable gets the
   * generic error.
   */
  @Override
  public void showError(Throwable e) {
    submitting = false;
    hideSubmitProgress();
    incorrectTermsandConditions.setVisibility(View.VISIBLE);
    if (e instanceof IOException) {
      incorrectTermsandConditions.setText(R.string.no_internet_available_check_your_internet_connection);
    } else {
      incorrectTermsandConditions.setText(R.string.some_error_occurred);
    }
  }

  /**
   * Shows the given message as is, after restoring the continue button.
   */
  @Override
  public void showFieldError(String message) {
    submitting = false;
    hideSubmitProgress();
    incorrectTermsandConditions.setVisibility(View.VISIBLE);
    incorrectTermsandConditions.setText(message);
  }

  /**
   * Left empty, so long messages sent here are not displayed.
   */
  @Override
  public void showLongMessage(int messageResId) {
  }

  @Override
  public void onOtpSent() {
    // Clears stored sign-up data and moves on to mobile OTP entry, passing the phone number under
    // "mobileNumber"; the flag tells it a partial registration (completed by the OTP) from a new
    // account (logged in by the OTP).
    submitting = false;
    sessionStore.setSessionId("");
    Fragment fragment = new EnterMobileNumberOTPFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("isPartiallyRegistered", isPartiallyRegistered);
    // If phoneInputLayout is null, no mobileNumber is passed.
    if (ValidationUtils.isNotNull(phoneInputLayout)) {
      bundle.putString("mobileNumber", phoneInputLayout.getPhoneNumber());
    }

    fragment.setArguments(bundle);
    // Uses this fragment's own manager to replace it in fragment_container, with slide animations
    // for enter, exit and their pop reversals. The named back stack entry lets back return to this
    // form.
    if (ValidationUtils.isNotNull(getFragmentManager())) {
      getFragmentManager()
          .beginTransaction()
          .setCustomAnimations(R.anim.slide_from_right,
              R.anim.slideout_from_left,
              R.anim.slide_from_left,
              R.anim.slideout_from_right)
          .replace(R.id.fragment_container,
              fragment)
          .addToBackStack("enterMobileOTP")
          .commit();
    }
  }
}
