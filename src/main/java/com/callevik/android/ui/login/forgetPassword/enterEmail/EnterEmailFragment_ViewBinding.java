/*
 * Finds the seven views of the enter-email layout in the inflated view and assigns them to the
 * fragment's fields, then nulls them on unbind. Every id is required, so a layout that lacks one,
 * or holds it as another widget type, fails during construction with IllegalStateException.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public class EnterEmailFragment_ViewBinding implements Unbinder {
  private EnterEmailFragment fragment;

  public EnterEmailFragment_ViewBinding(EnterEmailFragment fragment, View view) {
    this.fragment = fragment;
    fragment.backButtonToolbar = Utils.findRequiredViewAsType(view, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    fragment.editTextEmail = Utils.findRequiredViewAsType(view, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
    // generateOTP is bound as a LinearLayout, so the layout must declare that container type for
    // this id.
    fragment.generatOTPForEmailBtn = Utils.findRequiredViewAsType(view, R.id.generateOTP, "field 'generatOTPForEmailBtn'", LinearLayout.class);
    fragment.incorrectEmailAddressError = Utils.findRequiredViewAsType(view, R.id.incorrect_email_address, "field 'incorrectEmailAddressError'", TextView.class);
    fragment.toolbarText = Utils.findRequiredViewAsType(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    fragment.buttonProceed = Utils.findRequiredViewAsType(view, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    fragment.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  /**
   * The fragment reference marks whether the bindings are live. It is cleared first, so a second
   * unbind finds it null and throws.
   */
  @Override
  public void unbind() {
    EnterEmailFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;
    fragment.backButtonToolbar = null;
    fragment.editTextEmail = null;
    fragment.generatOTPForEmailBtn = null;
    fragment.incorrectEmailAddressError = null;
    fragment.toolbarText = null;
    fragment.buttonProceed = null;
    fragment.progressBar = null;
  }
}
