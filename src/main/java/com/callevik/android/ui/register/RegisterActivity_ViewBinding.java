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

/**
 * Copies the views from the inflated layout into RegisterActivity's bound fields.
 * ButterKnife.bind(this) in onCreate picks this class by its name.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    /**
     * This has to run after setContentView. Every view field that RegisterActivity reads in
     * onCreate is set here.
     */
    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;
        target.phoneInputLayout = e2.c_2.b(source, R.id.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
        target.companyLogo = e2.c_2.d(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
        target.companyImageText = e2.c_2.d(source, R.id.company_text, "field 'companyImageText'", TextView.class);
        target.companyImageLayout = e2.c_2.d(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
        target.companyName = e2.c_2.d(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
        target.textViewResetCompany = e2.c_2.d(source, R.id.text_view_reset_company, "field 'textViewResetCompany'", TextView.class);
        target.textViewsignInOtherOptions = e2.c_2.d(source, R.id.sign_in_other_options, "field 'textViewsignInOtherOptions'", TextView.class);
        target.relativeLayoutActivityRegister = e2.c_2.d(source, R.id.activity_register_rl_registration, "field 'relativeLayoutActivityRegister'", RelativeLayout.class);
        target.editTextName = e2.c_2.d(source, R.id.edit_text_name, "field 'editTextName'", EditText.class);
        target.editTextEmail = e2.c_2.d(source, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
        target.continueRegistration = e2.c_2.d(source, R.id.signup_btn, "field 'continueRegistration'", Button.class);
        target.textViewSignIn = e2.c_2.d(source, R.id.text_view_sign_in, "field 'textViewSignIn'", TextView.class);
        target.poweredByLayout = e2.c_2.d(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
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
