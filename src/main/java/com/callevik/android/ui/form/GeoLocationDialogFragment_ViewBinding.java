package com.callevik.android.ui.form;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

/**
 * Looks up the views of GeoLocationDialogFragment (Kotlin, @BindView) in the given root by id, as ButterKnife's
 * generated binding does; unbind clears them.
 */
public final class GeoLocationDialogFragment_ViewBinding implements Unbinder {
  private GeoLocationDialogFragment target;

  public GeoLocationDialogFragment_ViewBinding(final GeoLocationDialogFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.enableGPSTextView = Utils.findRequiredViewAsType(source, R.id.enable_gps_text_view, "field 'enableGPSTextView'", TextView.class);
    target.captionEditText = Utils.findRequiredViewAsType(source, R.id.caption_edit_text, "field 'captionEditText'", EditText.class);
    target.GPSDetailsTextView = Utils.findRequiredViewAsType(source, R.id.gps_details_text_view, "field 'GPSDetailsTextView'", TextView.class);
    target.photoTakenTime = Utils.findRequiredViewAsType(source, R.id.photo_taken_time, "field 'photoTakenTime'", TextView.class);
    target.locationImage = Utils.findRequiredViewAsType(source, R.id.location_image, "field 'locationImage'", ImageView.class);
    target.continueBtn = Utils.findRequiredViewAsType(source, R.id.continue_btn, "field 'continueBtn'", Button.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", LinearLayout.class);
    target.retakeBtn = Utils.findRequiredViewAsType(source, R.id.retake_btn, "field 'retakeBtn'", Button.class);
    target.validationMessage = Utils.findRequiredViewAsType(source, R.id.validation_message, "field 'validationMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    GeoLocationDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.imageView = null;
    target.enableGPSTextView = null;
    target.captionEditText = null;
    target.GPSDetailsTextView = null;
    target.photoTakenTime = null;
    target.locationImage = null;
    target.continueBtn = null;
    target.backBtn = null;
    target.retakeBtn = null;
    target.validationMessage = null;
  }
}
