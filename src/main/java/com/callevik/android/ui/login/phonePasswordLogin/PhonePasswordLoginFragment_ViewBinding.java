/*
 * Connects the fragment's annotated view fields to views in its inflated layout and clears them
 * again. The constructor looks up each id in the given root view and assigns the matching field,
 * and unbind nulls the same fields. Each binding serves a single bind/unbind cycle, because unbind
 * refuses a second call.
 */
package com.callevik.android.ui.login.phonePasswordLogin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.policeERP.R;

public class PhonePasswordLoginFragment_ViewBinding implements Unbinder {
  private PhonePasswordLoginFragment target;

  public PhonePasswordLoginFragment_ViewBinding(PhonePasswordLoginFragment target, View source) {
    this.target = target;

    // This is the only optional lookup, so a layout without this id leaves the field null instead
    // of failing.
    target.phoneInputLayout = Utils.findOptionalViewAsType(source, R.id.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
    // Required lookups throw if the id is missing or the view has the wrong type, so the fragment
    // can use these fields without null checks.
    target.textViewforgottenPassword = Utils.findRequiredViewAsType(source, R.id.text_view_forgotten_password, "field 'textViewforgottenPassword'", TextView.class);
    target.enterMobileNumberLayout = Utils.findRequiredViewAsType(source, R.id.enter_mobile_number_layout, "field 'enterMobileNumberLayout'", RelativeLayout.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'editTextPassword'", EditText.class);
    target.sendButtonLayout = Utils.findRequiredViewAsType(source, R.id.send_button_progress_bar, "field 'sendButtonLayout'", LinearLayout.class);
    target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.incorrectPasswordError = Utils.findRequiredViewAsType(source, R.id.incorrect_password, "field 'incorrectPasswordError'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first turns any later unbind call into an IllegalStateException.
    PhonePasswordLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views from the fragment once its view is torn down.
    target.phoneInputLayout = null;
    target.textViewforgottenPassword = null;
    target.enterMobileNumberLayout = null;
    target.editTextPassword = null;
    target.sendButtonLayout = null;
    target.buttonProceed = null;
    target.progressBar = null;
    target.backButtonToolbar = null;
    target.toolbarText = null;
    target.incorrectPasswordError = null;
  }
}
