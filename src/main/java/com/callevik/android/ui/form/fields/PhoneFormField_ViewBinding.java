/*
 * Binds PhoneFormField's view fields by id from the inflated view and clears them on unbind;
 * ButterKnife.bind finds and builds this class for a PhoneFormField target.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lamudi.phonefield.PhoneEditText;
import com.callevik.policeERP.R;
import butterknife.internal.Utils;

public class PhoneFormField_ViewBinding implements Unbinder {
  private PhoneFormField target;

  public PhoneFormField_ViewBinding(PhoneFormField target, View source) {
    this.target = target;

    target.mPhoneEditText = Utils.findOptionalViewAsType(source, R.id.phone_edit_text_phone, "field 'mPhoneEditText'", PhoneEditText.class);
    target.mSpinner = Utils.findOptionalViewAsType(source, R.id.flag_spinner, "field 'mSpinner'", Spinner.class);
    target.getOTPTextView = Utils.findOptionalViewAsType(source, R.id.get_otp_text_view, "field 'getOTPTextView'", TextView.class);
    // Only the tick icon is a required lookup, so a missing id here throws; the other fields stay
    // null when their view is absent.
    target.greenTickIcon = Utils.findRequiredViewAsType(source, R.id.green_tick_icon, "field 'greenTickIcon'", ImageView.class);
    target.spinnerLayout = Utils.findOptionalViewAsType(source, R.id.spinnerLayout, "field 'spinnerLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PhoneFormField target = this.target;
    // Unbind may run only once, and a second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditText = null;
    target.mSpinner = null;
    target.getOTPTextView = null;
    target.greenTickIcon = null;
    target.spinnerLayout = null;
  }
}
