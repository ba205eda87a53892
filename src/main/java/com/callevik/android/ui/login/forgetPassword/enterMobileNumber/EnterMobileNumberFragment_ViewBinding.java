/*
 * Assigns the mobile number fragment's view fields from views found by id in the inflated layout,
 * and sets them all back to null on unbind.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.policeERP.R;

public class EnterMobileNumberFragment_ViewBinding implements Unbinder {
  private EnterMobileNumberFragment target;

  public EnterMobileNumberFragment_ViewBinding(EnterMobileNumberFragment target, View source) {
    this.target = target;

    // Required lookups throw if the layout lacks the id or holds a view of another type; the
    // quoted field name appears in that message.
    target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    target.generateOTPBtnForPhone = Utils.findRequiredViewAsType(source, R.id.generateOTP, "field 'generateOTPBtnForPhone'", LinearLayout.class);
    // The only optional lookup, so phoneInputLayout can be null; the fragment tests it with
    // isNotNull before many of its uses.
    target.phoneInputLayout = Utils.findOptionalViewAsType(source, R.id.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.incorrectMobileNumberError = Utils.findRequiredViewAsType(source, R.id.incorrect_phone_number, "field 'incorrectMobileNumberError'", TextView.class);
  }

  @Override
  public void unbind() {
    EnterMobileNumberFragment target = this.target;
    // Unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so the binding no longer holds the
    // fragment.
    this.target = null;

    target.backButtonToolbar = null;
    target.generateOTPBtnForPhone = null;
    target.phoneInputLayout = null;
    target.toolbarText = null;
    target.buttonProceed = null;
    target.progressBar = null;
    target.incorrectMobileNumberError = null;
  }
}
