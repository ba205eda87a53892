/*
 * Binds the sign-up success activity's action button, company logo, name, company layouts and
 * powered-by layout to its fields by view ID, and clears them on unbind. Construction requires
 * every ID to exist in source.
 */
package com.callevik.android.ui.login.signUp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public final class SignUpSuccessfulActivity_ViewBinding implements Unbinder {
  private SignUpSuccessfulActivity target;

  public SignUpSuccessfulActivity_ViewBinding(SignUpSuccessfulActivity target, View source) {
    this.target = target;

    // A missing ID or a view of another type throws at once, with the quoted field name in the
    // message.
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", TextView.class);
    target.companyLogo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
    target.companyImageText = Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
    target.companyImageLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
    target.poweredByLayout = Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SignUpSuccessfulActivity target = this.target;
    // Bindings can be cleared once: target is nulled before the fields, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's hold on these views.
    target.actionButton = null;
    target.companyLogo = null;
    target.companyImageText = null;
    target.companyImageLayout = null;
    target.companyName = null;
    target.poweredByLayout = null;
  }
}
