/*
 * Looks up each view that the create-password screen needs in an inflated layout and writes it
 * into the fragment's fields, then clears those fields again on unbind. The constructor does every
 * lookup at once, so all the listed ids must be in the layout with the stated widget types before
 * the fragment can touch any field. The binding holds a reference to the fragment from
 * construction until unbind. That reference also marks whether the bindings are still live.
 */
package com.callevik.android.ui.login.forgetPassword.createPassword;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public class CreatePasswordFragment_ViewBinding implements Unbinder {
  private CreatePasswordFragment fragment;

  /**
   * ButterKnife's findRequiredViewAsType throws IllegalStateException when an id is missing or its
   * view is of another type, and names the field from the description string. A failure part-way
   * leaves the earlier fields set and the later ones untouched.
   */
  public CreatePasswordFragment_ViewBinding(CreatePasswordFragment fragment, View view) {
    this.fragment = fragment;
    // Lookups here and nulling in unbind cover the same fields in the same order, so a newly bound
    // view has to be added in both places.
    fragment.backButtonToolbar = Utils.findRequiredViewAsType(view, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    fragment.toolbarText = Utils.findRequiredViewAsType(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    fragment.editTextPassword = Utils.findRequiredViewAsType(view, R.id.edit_text_password, "field 'editTextPassword'", EditText.class);
    fragment.buttonSuccessRegistration = Utils.findRequiredViewAsType(view, R.id.button_success_registration, "field 'buttonSuccessRegistration'", LinearLayout.class);
    fragment.editTextConfirmPassword = Utils.findRequiredViewAsType(view, R.id.edit_text_confirm_password, "field 'editTextConfirmPassword'", EditText.class);
    fragment.noMatchPasswordError = Utils.findRequiredViewAsType(view, R.id.no_match_password, "field 'noMatchPasswordError'", TextView.class);
    fragment.passwordDescriptionMessage = Utils.findRequiredViewAsType(view, R.id.password_description_message, "field 'passwordDescriptionMessage'", TextView.class);
    fragment.passwordValidationLayout = Utils.findRequiredViewAsType(view, R.id.password_validation_layout, "field 'passwordValidationLayout'", LinearLayout.class);
    fragment.eightCharactersImage = Utils.findRequiredViewAsType(view, R.id.eight_characters_image, "field 'eightCharactersImage'", ImageView.class);
    fragment.oneSpecialImage = Utils.findRequiredViewAsType(view, R.id.one_special_character_image, "field 'oneSpecialImage'", ImageView.class);
    fragment.oneNumberImage = Utils.findRequiredViewAsType(view, R.id.one_number_value_image, "field 'oneNumberImage'", ImageView.class);
    fragment.oneUppercaseImage = Utils.findRequiredViewAsType(view, R.id.one_uppercase_image, "field 'oneUppercaseImage'", ImageView.class);
    fragment.oneLowercaseImage = Utils.findRequiredViewAsType(view, R.id.one_lowercase_image, "field 'oneLowercaseImage'", ImageView.class);
    fragment.eightCharactersText = Utils.findRequiredViewAsType(view, R.id.eight_characters_text, "field 'eightCharactersText'", TextView.class);
    fragment.oneSpecialText = Utils.findRequiredViewAsType(view, R.id.one_special_character_text, "field 'oneSpecialText'", TextView.class);
    fragment.oneNumberText = Utils.findRequiredViewAsType(view, R.id.one_number_value_text, "field 'oneNumberText'", TextView.class);
    fragment.oneUppercaseText = Utils.findRequiredViewAsType(view, R.id.one_uppercase_text, "field 'oneUppercaseText'", TextView.class);
    fragment.oneLowercaseText = Utils.findRequiredViewAsType(view, R.id.one_lowercase_text, "field 'oneLowercaseText'", TextView.class);
    fragment.buttonProceed = Utils.findRequiredViewAsType(view, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    fragment.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The terms checkbox and its label are only assigned to fields here, with no listeners
    // attached, so any click handling has to be set up by the fragment itself.
    fragment.termsAndConditionsCheckbox = Utils.findRequiredViewAsType(view, R.id.checkbox_terms_and_conditions, "field 'termsAndConditionsCheckbox'", CheckBox.class);
    fragment.iAgreeToTermsText = Utils.findRequiredViewAsType(view, R.id.i_agree_to_terms_text, "field 'iAgreeToTermsText'", TextView.class);
    fragment.checkboxLayout = Utils.findRequiredViewAsType(view, R.id.checkbox_layout, "field 'checkboxLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The saved fragment reference is cleared before the fields, so a second call finds it null
    // and throws instead of clearing twice. Afterwards every view field of the fragment is null,
    // and any later access through the fragment fails with NullPointerException.
    CreatePasswordFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;
    fragment.backButtonToolbar = null;
    fragment.toolbarText = null;
    fragment.editTextPassword = null;
    fragment.buttonSuccessRegistration = null;
    fragment.editTextConfirmPassword = null;
    fragment.noMatchPasswordError = null;
    fragment.passwordDescriptionMessage = null;
    fragment.passwordValidationLayout = null;
    fragment.eightCharactersImage = null;
    fragment.oneSpecialImage = null;
    fragment.oneNumberImage = null;
    fragment.oneUppercaseImage = null;
    fragment.oneLowercaseImage = null;
    fragment.eightCharactersText = null;
    fragment.oneSpecialText = null;
    fragment.oneNumberText = null;
    fragment.oneUppercaseText = null;
    fragment.oneLowercaseText = null;
    fragment.buttonProceed = null;
    fragment.progressBar = null;
    fragment.termsAndConditionsCheckbox = null;
    fragment.iAgreeToTermsText = null;
    fragment.checkboxLayout = null;
  }
}
