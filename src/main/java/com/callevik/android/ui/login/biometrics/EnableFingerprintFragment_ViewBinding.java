/*
 * Binds ten views from an EnableFingerprintFragment's layout to the fragment's fields when
 * constructed, and sets every one of them back to null in unbind. Each lookup fails during
 * construction if its id is missing or its view has a different type, and the quoted field name
 * appears in the error. The fragment must therefore use a layout that holds all ten ids with
 * matching view types.
 */
package com.callevik.android.ui.login.biometrics;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public final class EnableFingerprintFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null afterwards marks the binding as
   * cleared.
   */
  private EnableFingerprintFragment target;

  public EnableFingerprintFragment_ViewBinding(EnableFingerprintFragment target, View source) {
    this.target = target;

    target.companyLogo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
    target.companyImageText = Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
    target.companyImageLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
    target.enableBtn = Utils.findRequiredViewAsType(source, R.id.enable_btn, "field 'enableBtn'", TextView.class);
    target.poweredByLayout = Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
    target.fingerprintImageView = Utils.findRequiredViewAsType(source, R.id.fingerprint_image_view, "field 'fingerprintImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_textview, "field 'descriptionTextView'", TextView.class);
    target.doItLaterTextView = Utils.findRequiredViewAsType(source, R.id.do_it_later_textview, "field 'doItLaterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    EnableFingerprintFragment target = this.target;
    // Because target is nulled before the fields are reset, any second unbind call finds null here
    // and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view reference is dropped so the fragment keeps no views after unbind; the fields stay
    // null until a new binding fills them.
    target.companyLogo = null;
    target.companyImageText = null;
    target.companyImageLayout = null;
    target.companyName = null;
    target.enableBtn = null;
    target.poweredByLayout = null;
    target.fingerprintImageView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.doItLaterTextView = null;
  }
}
