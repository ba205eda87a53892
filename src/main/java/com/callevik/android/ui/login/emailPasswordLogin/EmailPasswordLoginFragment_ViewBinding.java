/*
 * Connects ten views from the email-password login layout to EmailPasswordLoginFragment's fields
 * and releases them again in unbind. findRequiredViewAsType throws when an id is absent or its
 * view has another type, and the error message names the field. A layout change that drops or
 * retypes one of these ids therefore fails here at binding time, not later when the view is first
 * used.
 */
package com.callevik.android.ui.login.emailPasswordLogin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class EmailPasswordLoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind call.
   */
  private EmailPasswordLoginFragment target;

  public EmailPasswordLoginFragment_ViewBinding(EmailPasswordLoginFragment target, View source) {
    this.target = target;

    target.textViewforgottenPassword = Utils.findRequiredViewAsType(source, R.id.text_view_forgotten_password, "field 'textViewforgottenPassword'", TextView.class);
    target.enterEmailLayout = Utils.findRequiredViewAsType(source, R.id.enter_email_layout, "field 'enterEmailLayout'", RelativeLayout.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'editTextPassword'", EditText.class);
    // The send layout is found under the send_button_progress_bar id; the fragment puts its click
    // listener and enabled state on this view.
    target.sendButtonLayout = Utils.findRequiredViewAsType(source, R.id.send_button_progress_bar, "field 'sendButtonLayout'", LinearLayout.class);
    target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.incorrectPasswordError = Utils.findRequiredViewAsType(source, R.id.incorrect_password, "field 'incorrectPasswordError'", TextView.class);
  }

  @Override
  public void unbind() {
    EmailPasswordLoginFragment target = this.target;
    // Guards against unbinding twice: target is cleared before the fields, so a repeat call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset to null so the fragment keeps no view references after unbind.
    target.textViewforgottenPassword = null;
    target.enterEmailLayout = null;
    target.editTextEmail = null;
    target.editTextPassword = null;
    target.sendButtonLayout = null;
    target.buttonProceed = null;
    target.progressBar = null;
    target.backButtonToolbar = null;
    target.toolbarText = null;
    target.incorrectPasswordError = null;
  }
}
