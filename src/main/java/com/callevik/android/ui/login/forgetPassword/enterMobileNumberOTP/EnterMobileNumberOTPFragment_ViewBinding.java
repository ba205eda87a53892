/*
 * Binds the fragment's views for ButterKnife. The constructor finds each view by resource id and
 * assigns it to the matching fragment field, and it fails with an exception naming the field if a
 * view is missing or has the wrong type. unbind nulls those same fields and the stored fragment
 * reference. It refuses a second call, so a binding instance can be released only once.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class EnterMobileNumberOTPFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and uses that to detect a repeated call.
   */
  private EnterMobileNumberOTPFragment fragment;

  /**
   * source must be the inflated root that contains every listed id, otherwise the lookup fails for
   * the first absent one.
   */
  public EnterMobileNumberOTPFragment_ViewBinding(EnterMobileNumberOTPFragment fragment,
      View source) {
    this.fragment = fragment;
    fragment.mobileNumberOtp = Utils.findRequiredViewAsType(source, R.id.mobile_number_otp, "field 'mobileNumberOtp'", TextView.class);
    fragment.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    fragment.et1 = Utils.findRequiredViewAsType(source, R.id.et1, "field 'et1'", EditText.class);
    fragment.et2 = Utils.findRequiredViewAsType(source, R.id.et2, "field 'et2'", EditText.class);
    fragment.et3 = Utils.findRequiredViewAsType(source, R.id.et3, "field 'et3'", EditText.class);
    fragment.et4 = Utils.findRequiredViewAsType(source, R.id.et4, "field 'et4'", EditText.class);
    fragment.remainingTimeOtpTextView = Utils.findRequiredViewAsType(source, R.id.text_view_remaining_time, "field 'remainingTimeOtpTextView'", TextView.class);
    fragment.buttonContinueOtp = Utils.findRequiredViewAsType(source, R.id.button_continue_otp, "field 'buttonContinueOtp'", LinearLayout.class);
    fragment.incorrectOTPError = Utils.findRequiredViewAsType(source, R.id.incorrect_otp, "field 'incorrectOTPError'", TextView.class);
    fragment.resendButton = Utils.findRequiredViewAsType(source, R.id.otp_resend_button, "field 'resendButton'", TextView.class);
    fragment.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    fragment.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    fragment.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  /**
   * Copies the field to a local before clearing it, so the view fields can still be nulled through
   * the local reference.
   */
  @Override public void unbind() {
    EnterMobileNumberOTPFragment fragment = this.fragment;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Nulling the fields drops the fragment's references to the destroyed views. Any later use of
    // a field throws NullPointerException.
    fragment.mobileNumberOtp = null;
    fragment.backButtonToolbar = null;
    fragment.et1 = null;
    fragment.et2 = null;
    fragment.et3 = null;
    fragment.et4 = null;
    fragment.remainingTimeOtpTextView = null;
    fragment.buttonContinueOtp = null;
    fragment.incorrectOTPError = null;
    fragment.resendButton = null;
    fragment.toolbarText = null;
    fragment.buttonProceed = null;
    fragment.progressBar = null;
  }
}
