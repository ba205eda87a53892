package com.callevik.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

/**
 * Looks up the views of FingerprintFragment (Kotlin, @BindView) in the given root by id, as ButterKnife's
 * generated binding does; unbind clears them.
 */
public final class FingerprintFragment_ViewBinding implements Unbinder {
  private FingerprintFragment target;

  public FingerprintFragment_ViewBinding(final FingerprintFragment target, View source) {
    this.target = target;

    target.fingerprintImageView = Utils.findRequiredViewAsType(source, R.id.biometric_image_view, "field 'fingerprintImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
    target.usePasswordTextView = Utils.findRequiredViewAsType(source, R.id.use_password_text_view, "field 'usePasswordTextView'", TextView.class);
    target.poweredByLayout = Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
    target.companyImageLayout = Utils.findRequiredViewAsType(source, R.id.company_image_layout, "field 'companyImageLayout'", LinearLayout.class);
    target.companyImageText = Utils.findRequiredViewAsType(source, R.id.company_image_text, "field 'companyImageText'", TextView.class);
    target.companyLogo = Utils.findRequiredViewAsType(source, R.id.company_image, "field 'companyLogo'", ImageView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
  }

  @Override
  public void unbind() {
    FingerprintFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fingerprintImageView = null;
    target.titleTextView = null;
    target.nameTextView = null;
    target.usePasswordTextView = null;
    target.poweredByLayout = null;
    target.companyImageLayout = null;
    target.companyImageText = null;
    target.companyLogo = null;
    target.companyName = null;
  }
}
