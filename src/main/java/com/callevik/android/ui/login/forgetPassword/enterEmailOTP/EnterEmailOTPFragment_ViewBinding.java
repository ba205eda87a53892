/*
 * Connects the fragment's 13 annotated view fields to views found by id in the inflated layout,
 * and clears them again on unbind. The constructor fails if any view is missing or has another
 * type. unbind may run only once, since a second call throws IllegalStateException.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class EnterEmailOTPFragment_ViewBinding implements Unbinder {
    private EnterEmailOTPFragment target;

    /**
     * Each lookup passes a field description, which goes into the error message when the id is
     * absent or the view has another class.
     */
    public EnterEmailOTPFragment_ViewBinding(EnterEmailOTPFragment target, View source) {
        this.target = target;
        target.emailOtp = Utils.findRequiredViewAsType(source, R.id.email_id_otp, "field 'emailOtp'", TextView.class);
        target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
        target.et1 = Utils.findRequiredViewAsType(source, R.id.et1, "field 'et1'", EditText.class);
        target.et2 = Utils.findRequiredViewAsType(source, R.id.et2, "field 'et2'", EditText.class);
        target.et3 = Utils.findRequiredViewAsType(source, R.id.et3, "field 'et3'", EditText.class);
        target.et4 = Utils.findRequiredViewAsType(source, R.id.et4, "field 'et4'", EditText.class);
        target.remainingTimeOtpTextView = Utils.findRequiredViewAsType(source, R.id.text_view_remaining_time, "field 'remainingTimeOtpTextView'", TextView.class);
        target.buttonContinueOtp = Utils.findRequiredViewAsType(source, R.id.button_continue_otp, "field 'buttonContinueOtp'", LinearLayout.class);
        target.incorrectOTPError = Utils.findRequiredViewAsType(source, R.id.incorrect_otp, "field 'incorrectOTPError'", TextView.class);
        target.resendButton = Utils.findRequiredViewAsType(source, R.id.otp_resend_button, "field 'resendButton'", TextView.class);
        target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
        target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        EnterEmailOTPFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared first, so a repeated unbind hits the null check above.
        this.target = null;
        target.emailOtp = null;
        target.backButtonToolbar = null;
        target.et1 = null;
        target.et2 = null;
        target.et3 = null;
        target.et4 = null;
        target.remainingTimeOtpTextView = null;
        target.buttonContinueOtp = null;
        target.incorrectOTPError = null;
        target.resendButton = null;
        target.toolbarText = null;
        target.buttonProceed = null;
        target.progressBar = null;
    }
}
