/*
 * Binds the QR field's two views by id when ButterKnife.bind runs on it, and clears them again on
 * unbind.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class QrCodeButtonFormField_ViewBinding implements Unbinder {
  private QrCodeButtonFormField target;

  public QrCodeButtonFormField_ViewBinding(QrCodeButtonFormField target, View source) {
    this.target = target;

    // Both views are required: a missing id or a wrong view type makes findRequiredViewAsType
    // throw during binding.
    target.qrCodeLayout = Utils.findRequiredViewAsType(source, R.id.qr_code_layout, "field 'qrCodeLayout'", LinearLayout.class);
    target.qrCodeTextView = Utils.findRequiredViewAsType(source, R.id.qr_code_text_view, "field 'qrCodeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    QrCodeButtonFormField target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrCodeLayout = null;
    target.qrCodeTextView = null;
  }
}
