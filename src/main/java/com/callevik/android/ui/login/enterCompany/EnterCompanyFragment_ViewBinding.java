/*
 * Wires EnterCompanyFragment's @BindView fields to the views in an inflated layout and clears them
 * again on unbind. The constructor looks up each id in the source view and assigns it to the
 * matching field. Butterknife's findRequiredViewAsType throws when an id is missing or has another
 * view type, so a layout change that drops one of these ids fails at bind time.
 */
package com.callevik.android.ui.login.enterCompany;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public class EnterCompanyFragment_ViewBinding implements Unbinder {
    private EnterCompanyFragment target;

    /**
     * The quoted field names are used only in the message thrown when a view is missing or of the
     * wrong type.
     */
    public EnterCompanyFragment_ViewBinding(EnterCompanyFragment target, View source) {
        this.target = target;

        target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
        target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
        target.buttonEnterCompanyLayout = Utils.findRequiredViewAsType(source, R.id.button_enter_company_layout, "field 'buttonEnterCompanyLayout'", LinearLayout.class);
        target.continueButton = Utils.findRequiredViewAsType(source, R.id.button_continue, "field 'continueButton'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.editTextCompanyName = Utils.findRequiredViewAsType(source, R.id.edit_text_company_name, "field 'editTextCompanyName'", EditText.class);
        target.incorrectCompanyName = Utils.findRequiredViewAsType(source, R.id.incorrect_company_name, "field 'incorrectCompanyName'", TextView.class);
        target.baseUrlValue = Utils.findRequiredViewAsType(source, R.id.baseurl_value, "field 'baseUrlValue'", TextView.class);
        target.chooseBaseUrlLayout = Utils.findRequiredViewAsType(source, R.id.choose_baseurl_layout, "field 'chooseBaseUrlLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        EnterCompanyFragment target = this.target;
        // A second unbind throws instead of passing silently, so each binding can be cleared once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are nulled, so any later unbind hits the check above.
        this.target = null;

        target.backButtonToolbar = null;
        target.toolbarText = null;
        target.buttonEnterCompanyLayout = null;
        target.continueButton = null;
        target.progressBar = null;
        target.editTextCompanyName = null;
        target.incorrectCompanyName = null;
        target.baseUrlValue = null;
        target.chooseBaseUrlLayout = null;
    }
}
