/*
 * Holds the view lookups behind PasswordResetMessageFragment's @BindView fields. The constructor,
 * reached from ButterKnife.bind(this, view) in onCreateView, assigns all six from the inflated
 * view. unbind sets them back to null and may run only once.
 */
package com.callevik.android.ui.login.forgetPassword;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class PasswordResetMessageFragment_ViewBinding implements Unbinder {

    private PasswordResetMessageFragment binding;

    public PasswordResetMessageFragment_ViewBinding(PasswordResetMessageFragment target, View source) {
        this.binding = target;

        // findRequiredViewAsType fails with an IllegalStateException naming the field when the id
        // is missing from the view or has another type.
        target.companyLogo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
        target.companyImageText = Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
        target.companyImageLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
        target.continueBtn = Utils.findRequiredViewAsType(source, R.id.continue_btn, "field 'continueBtn'", TextView.class);
        target.poweredByLayout = Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PasswordResetMessageFragment target = this.binding;
        // binding is nulled right after this check, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.binding = null;

        target.companyLogo = null;
        target.companyImageText = null;
        target.companyImageLayout = null;
        target.companyName = null;
        target.continueBtn = null;
        target.poweredByLayout = null;
    }
}
