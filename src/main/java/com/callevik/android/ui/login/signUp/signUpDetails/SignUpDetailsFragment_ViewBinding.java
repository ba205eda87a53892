/*
 * Binds views from the inflated layout into the fields of SignUpDetailsFragment, then nulls the
 * same fields on unbind. The constructor fills the fields and unbind clears exactly the same set,
 * so a field added to one must be added to the other. The binding holds the fragment only between
 * those two calls.
 */
package com.callevik.android.ui.login.signUp.signUpDetails;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.policeERP.R;

public class SignUpDetailsFragment_ViewBinding implements Unbinder {

  private SignUpDetailsFragment target;

  public SignUpDetailsFragment_ViewBinding(SignUpDetailsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field in the quoted text,
    // when the id is missing from the layout or the view has another type.
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.edit_text_name, "field 'editTextName'", EditText.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", RelativeLayout.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", RelativeLayout.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
    // This is the only optional lookup: if the layout has no view_phone_input_layout the field is
    // left null, so code reading phoneInputLayout must handle null.
    target.phoneInputLayout = Utils.findOptionalViewAsType(source, R.id.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
    target.termsAndConditionsCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_terms_and_conditions, "field 'termsAndConditionsCheckbox'", CheckBox.class);
    target.iAgreeToTermsText = Utils.findRequiredViewAsType(source, R.id.i_agree_to_terms_text, "field 'iAgreeToTermsText'", TextView.class);
    target.continueRegistration = Utils.findRequiredViewAsType(source, R.id.continue_registration, "field 'continueRegistration'", LinearLayout.class);
    target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.incorrectName = Utils.findRequiredViewAsType(source, R.id.incorrect_name, "field 'incorrectName'", TextView.class);
    target.incorrectEmailAddress = Utils.findRequiredViewAsType(source, R.id.incorrect_email_address, "field 'incorrectEmailAddress'", TextView.class);
    target.incorrectPhoneNumber = Utils.findRequiredViewAsType(source, R.id.incorrect_phone_number, "field 'incorrectPhoneNumber'", TextView.class);
    target.incorrectTermsandConditions = Utils.findRequiredViewAsType(source, R.id.incorrect_terms_and_conditions, "field 'incorrectTermsandConditions'", TextView.class);
    target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
  }

  @Override
  public void unbind() {
    SignUpDetailsFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so the binding no longer holds the fragment, and
    // a repeat call fails at the check above.
    this.target = null;

    // Nulling every field drops the view references, so the fragment no longer keeps the old view
    // tree after its view is destroyed.
    target.editTextName = null;
    target.nameLayout = null;
    target.emailLayout = null;
    target.editTextEmail = null;
    target.phoneInputLayout = null;
    target.termsAndConditionsCheckbox = null;
    target.iAgreeToTermsText = null;
    target.continueRegistration = null;
    target.buttonProceed = null;
    target.progressBar = null;
    target.incorrectName = null;
    target.incorrectEmailAddress = null;
    target.incorrectPhoneNumber = null;
    target.incorrectTermsandConditions = null;
    target.backButtonToolbar = null;
    target.toolbarText = null;
  }
}
