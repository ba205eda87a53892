/*
 * Connects RegisterActivity's view fields to views looked up by id under a given root view, and
 * releases them in unbind. Each lookup checks the found view against the field's type and carries
 * a field description for error messages. Every field except phoneInputLayout uses the required
 * lookup, which throws when the id is missing, while the optional lookup for phoneInputLayout
 * leaves it null instead. unbind clears the stored target and then every field the constructor
 * set.
 */
package com.callevik.android.ui.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.policeERP.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as already cleared.
     */
    private RegisterActivity target;

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;
        // Unlike the other fields, a missing view_phone_input_layout leaves this field null rather
        // than failing the bind.
        target.phoneInputLayout = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
        target.companyLogo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
        target.companyImageText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
        target.companyImageLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
        target.companyName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
        target.textViewResetCompany = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_reset_company, "field 'textViewResetCompany'", TextView.class);
        target.textViewsignInOtherOptions = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sign_in_other_options, "field 'textViewsignInOtherOptions'", TextView.class);
        target.relativeLayoutActivityRegister = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.activity_register_rl_registration, "field 'relativeLayoutActivityRegister'", RelativeLayout.class);
        target.editTextName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit_text_name, "field 'editTextName'", EditText.class);
        target.editTextEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
        target.continueRegistration = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.signup_btn, "field 'continueRegistration'", Button.class);
        target.textViewSignIn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_sign_in, "field 'textViewSignIn'", TextView.class);
        target.poweredByLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) {
            // A second unbind call fails loudly here, because the first call nulled the target
            // reference.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is dropped before its fields are cleared, so this binding holds no
            // reference to the activity afterwards.
            this.target = null;
            target.phoneInputLayout = null;
            target.companyLogo = null;
            target.companyImageText = null;
            target.companyImageLayout = null;
            target.companyName = null;
            target.textViewResetCompany = null;
            target.textViewsignInOtherOptions = null;
            target.relativeLayoutActivityRegister = null;
            target.editTextName = null;
            target.editTextEmail = null;
            target.continueRegistration = null;
            target.textViewSignIn = null;
            target.poweredByLayout = null;
        }
    }
}
