/*
 * Fills the view fields of a TextFormField from an inflated layout and clears them again. The
 * constructor looks up each field by resource id, and unbind sets them all to null; calling unbind
 * a second time throws.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class TextFormField_ViewBinding implements Unbinder {
  private TextFormField target;

  @UiThread
  public TextFormField_ViewBinding(TextFormField target, View source) {
    this.target = target;

    // Required lookups fail when the view is missing or of another type, naming the field in the
    // message.
    target.mEditTextEditMode = Utils.findRequiredViewAsType(source, R.id.edit_text_edit_mode, "field 'mEditTextEditMode'", EditText.class);
    target.mImageViewSpeechToText = Utils.findRequiredViewAsType(source, R.id.image_button_speech_to_text, "field 'mImageViewSpeechToText'", ImageView.class);
    target.getOTPTextView = Utils.findRequiredViewAsType(source, R.id.get_otp_text_view, "field 'getOTPTextView'", TextView.class);
    target.greenTickIcon = Utils.findRequiredViewAsType(source, R.id.green_tick_icon, "field 'greenTickIcon'", ImageView.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    // Optional lookup leaves the scanner field null when the layout lacks that view.
    target.mImageViewCaptureQRCodeOrBarCode = Utils.findOptionalViewAsType(source, R.id.image_capture_qr_code_or_bar_code, "field 'mImageViewCaptureQRCodeOrBarCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    TextFormField target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;
    target.mEditTextEditMode = null;
    target.mImageViewSpeechToText = null;
    target.getOTPTextView = null;
    target.greenTickIcon = null;
    target.searchIcon = null;
    target.mImageViewCaptureQRCodeOrBarCode = null;
  }
}
