/*
 * Connects ImageFormField to its inflated layout. It assigns the caption editor, thumbnail,
 * selected, unselected and media-only layouts, the camera and gallery picker images and labels,
 * the download progress view, and the media name, format and address text views. Every lookup here
 * is required, unlike the optional lookups in the other binding classes. unbind reverses the
 * constructor field by field.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.policeERP.R;
import butterknife.internal.Utils;

public class ImageFormField_ViewBinding implements Unbinder {
  private ImageFormField target;

  public ImageFormField_ViewBinding(ImageFormField target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view has a different type, naming the
    // field through the description string. Binding therefore fails at construction instead of
    // leaving a null field for later code.
    target.mEditTextCaption = Utils.findRequiredViewAsType(source, R.id.edit_text_caption, "field 'mEditTextCaption'", EditText.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view_thumb_image, "field 'mImageView'", ImageView.class);
    target.mRelativeLayoutSelected = Utils.findRequiredViewAsType(source, R.id.relative_layout_selected, "field 'mRelativeLayoutSelected'", ConstraintLayout.class);
    target.mRelativeLayoutUnselected = Utils.findRequiredViewAsType(source, R.id.relative_layout_unselected, "field 'mRelativeLayoutUnselected'", ConstraintLayout.class);
    target.mediaOnlyLayout = Utils.findRequiredViewAsType(source, R.id.media_Only_Layout, "field 'mediaOnlyLayout'", ConstraintLayout.class);
    target.mediaOnlyImage = Utils.findRequiredViewAsType(source, R.id.media_Only_Image, "field 'mediaOnlyImage'", ImageView.class);
    target.mClickFromCameraImage = Utils.findRequiredViewAsType(source, R.id.click_from_camera_view, "field 'mClickFromCameraImage'", ImageView.class);
    target.mUploadFromGalleryImage = Utils.findRequiredViewAsType(source, R.id.upload_from_gallery_view, "field 'mUploadFromGalleryImage'", ImageView.class);
    target.mDownloadProgressView = Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'mDownloadProgressView'", DownloadProgressView.class);
    target.mTextViewMediaName = Utils.findRequiredViewAsType(source, R.id.text_view_media_name, "field 'mTextViewMediaName'", TextView.class);
    target.mTextViewMediaFormat = Utils.findRequiredViewAsType(source, R.id.text_view_media_format, "field 'mTextViewMediaFormat'", TextView.class);
    target.orTextView = Utils.findRequiredViewAsType(source, R.id.orTextView, "field 'orTextView'", TextView.class);
    target.clickFromCameraTextView = Utils.findRequiredViewAsType(source, R.id.clickFromCameraTextView, "field 'clickFromCameraTextView'", TextView.class);
    target.uploadFromGalleryTextView = Utils.findRequiredViewAsType(source, R.id.uploadFromGalleryTextView, "field 'uploadFromGalleryTextView'", TextView.class);
    target.mTextViewAddress = Utils.findRequiredViewAsType(source, R.id.text_view_address, "field 'mTextViewAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageFormField target = this.target;
    // Clearing target before the fields means a second unbind throws at the check above instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fifteen fields assigned in the constructor are reset, so the field cannot keep
    // references to the views after unbinding.
    target.mEditTextCaption = null;
    target.mImageView = null;
    target.mRelativeLayoutSelected = null;
    target.mRelativeLayoutUnselected = null;
    target.mediaOnlyLayout = null;
    target.mediaOnlyImage = null;
    target.mClickFromCameraImage = null;
    target.mUploadFromGalleryImage = null;
    target.mDownloadProgressView = null;
    target.mTextViewMediaName = null;
    target.mTextViewMediaFormat = null;
    target.orTextView = null;
    target.clickFromCameraTextView = null;
    target.uploadFromGalleryTextView = null;
    target.mTextViewAddress = null;
  }
}
