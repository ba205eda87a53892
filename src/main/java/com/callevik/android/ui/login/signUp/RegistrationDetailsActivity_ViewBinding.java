/*
 * Binds the registration details activity's toolbar, terms and create-account views to its fields,
 * and clears them again on unbind. The constructor looks each view up by ID in the given source
 * view. Unbind is valid once per binding.
 */
package com.callevik.android.ui.login.signUp;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public final class RegistrationDetailsActivity_ViewBinding implements Unbinder {
  private RegistrationDetailsActivity target;

  public RegistrationDetailsActivity_ViewBinding(RegistrationDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the ID is absent from source or the view has
    // another type, so the layout must contain all five views.
    target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.termsAndConditionsCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_terms_and_conditions, "field 'termsAndConditionsCheckbox'", CheckBox.class);
    target.iAgreeToTermsText = Utils.findRequiredViewAsType(source, R.id.i_agree_to_terms_text, "field 'iAgreeToTermsText'", TextView.class);
    target.buttonCreateAccount = Utils.findRequiredViewAsType(source, R.id.button_create_account, "field 'buttonCreateAccount'", Button.class);
  }

  @Override
  public void unbind() {
    RegistrationDetailsActivity target = this.target;
    // A second unbind throws, because target is nulled first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.backButtonToolbar = null;
    target.toolbarText = null;
    target.termsAndConditionsCheckbox = null;
    target.iAgreeToTermsText = null;
    target.buttonCreateAccount = null;
  }
}
