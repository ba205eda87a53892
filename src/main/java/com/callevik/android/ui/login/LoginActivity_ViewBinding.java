/*
 * Assigns the login screen's view fields of a LoginActivity by id when constructed, and nulls
 * every one of them on unbind. Only fields are set here: no click or text listeners are attached,
 * so any behavior of these views has to be installed by the activity after binding. unbind throws
 * IllegalStateException on a second call because it clears target first.
 */
package com.callevik.android.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.policeERP.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind, and is null afterwards; that null is how a
   * repeated unbind is detected.
   */
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Every lookup uses findRequiredViewAsType, so a missing id or a view of another type stops
    // binding with an exception whose message includes the quoted field description.
    target.editTextEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
    target.editTextPassword = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'editTextPassword'", EditText.class);
    // The phone input is bound as PhoneInputLayout, so the layout must use that view class for
    // this id.
    target.phoneInputLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
    // Several buttons, including login, sign-up and the phone and email sign-in options, are typed
    // as TextView, so the layout may use any TextView subclass for them.
    target.buttonLogin = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_login, "field 'buttonLogin'", TextView.class);
    target.textViewforgottenPassword = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_forgotten_password, "field 'textViewforgottenPassword'", TextView.class);
    // fingerprintButton and microsoftSignInBtn are LinearLayout containers rather than buttons;
    // fingerprintIcon and fingerprintTextView are separate fields for the fingerprint button's
    // contents.
    target.fingerprintButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fingerprint_button, "field 'fingerprintButton'", LinearLayout.class);
    target.fingerprintIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fingerprint_icon, "field 'fingerprintIcon'", ImageView.class);
    target.fingerprintTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fingerprint_text_view, "field 'fingerprintTextView'", TextView.class);
    target.textViewResetCompany = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_reset_company, "field 'textViewResetCompany'", TextView.class);
    target.textViewSignInOtherOptions = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sign_in_other_options, "field 'textViewSignInOtherOptions'", TextView.class);
    target.signInWithPhoneButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_sign_in_with_phone, "field 'signInWithPhoneButton'", TextView.class);
    target.signInWithEmailButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_sign_in_with_email, "field 'signInWithEmailButton'", TextView.class);
    target.buttonSignUp = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_sign_up, "field 'buttonSignUp'", TextView.class);
    target.companyButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_button, "field 'companyButton'", TextView.class);
    // company_logo, company_text, company_layout, text_view_company_name and powered_by_layout are
    // the same ids ExpiryDetailsActivity binds, so both layouts must keep these views with
    // matching types.
    target.companyLogo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
    target.companyImageText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
    target.companyImageLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
    target.companyName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
    target.signUpLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.signUp_layout, "field 'signUpLayout'", LinearLayout.class);
    target.microsoftSignInBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.microsoft_sign_in, "field 'microsoftSignInBtn'", LinearLayout.class);
    target.loginLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", LinearLayout.class);
    target.privacyPolicyTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.privacy_policy_text_view, "field 'privacyPolicyTextView'", TextView.class);
    target.poweredByLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
    target.chooseLanguageTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.choose_language_textView, "field 'chooseLanguageTextView'", TextView.class);
    // linksFlexLayout is bound as a FlexboxLayout, so the layout must declare that class for
    // links_flexLayout.
    target.linksFlexLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.links_flexLayout, "field 'linksFlexLayout'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields lets the null check above reject any later call.
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree. Afterwards, any use of
    // these fields in the activity throws NullPointerException.
    target.editTextEmail = null;
    target.editTextPassword = null;
    target.phoneInputLayout = null;
    target.buttonLogin = null;
    target.textViewforgottenPassword = null;
    target.fingerprintButton = null;
    target.fingerprintIcon = null;
    target.fingerprintTextView = null;
    target.textViewResetCompany = null;
    target.textViewSignInOtherOptions = null;
    target.signInWithPhoneButton = null;
    target.signInWithEmailButton = null;
    target.buttonSignUp = null;
    target.companyButton = null;
    target.companyLogo = null;
    target.companyImageText = null;
    target.companyImageLayout = null;
    target.companyName = null;
    target.signUpLayout = null;
    target.microsoftSignInBtn = null;
    target.loginLayout = null;
    target.privacyPolicyTextView = null;
    target.poweredByLayout = null;
    target.chooseLanguageTextView = null;
    target.linksFlexLayout = null;
  }
}
