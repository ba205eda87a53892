/*
 * Fills each view field of a VideoFormField by looking up its ID in the source view with
 * ButterKnife's Utils, and clears the same thirteen fields on unbind.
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

public class VideoFormField_ViewBinding implements Unbinder {
    private VideoFormField target;

    /**
     * Each lookup throws when the ID is missing from source or the view has another type. The
     * string names the field in that error.
     */
    public VideoFormField_ViewBinding(VideoFormField target, View source) {
        this.target = target;
        target.mEditTextCaption = Utils.findRequiredViewAsType(source, R.id.edit_text_caption, "field 'mEditTextCaption'", EditText.class);
        target.mImageViewPlayVideo = Utils.findRequiredViewAsType(source, R.id.image_view_play_video, "field 'mImageViewPlayVideo'", ImageView.class);
        target.mImageViewVideo = Utils.findRequiredViewAsType(source, R.id.image_view_thumb_image, "field 'mImageViewVideo'", ImageView.class);
        target.mRelativeLayoutSelected = Utils.findRequiredViewAsType(source, R.id.relative_layout_selected, "field 'mRelativeLayoutSelected'", ConstraintLayout.class);
        target.mRelativeLayoutUnselected = Utils.findRequiredViewAsType(source, R.id.relative_layout_unselected, "field 'mRelativeLayoutUnselected'", ConstraintLayout.class);
        target.mRecordFromCameraImage = Utils.findRequiredViewAsType(source, R.id.record_from_camera_view, "field 'mRecordFromCameraImage'", ImageView.class);
        target.mUploadFromGalleryImage = Utils.findRequiredViewAsType(source, R.id.upload_from_gallery_view, "field 'mUploadFromGalleryImage'", ImageView.class);
        target.uploadFromGalleryTextView = Utils.findRequiredViewAsType(source, R.id.uploadFromGalleryTextView, "field 'uploadFromGalleryTextView'", TextView.class);
        target.mDownloadProgressView = Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'mDownloadProgressView'", DownloadProgressView.class);
        target.mTextViewMediaName = Utils.findRequiredViewAsType(source, R.id.text_view_media_name, "field 'mTextViewMediaName'", TextView.class);
        target.mTextViewMediaFormat = Utils.findRequiredViewAsType(source, R.id.text_view_media_format, "field 'mTextViewMediaFormat'", TextView.class);
        target.orTextView = Utils.findRequiredViewAsType(source, R.id.orTextView, "field 'orTextView'", TextView.class);
        target.recordFromCameraTextView = Utils.findRequiredViewAsType(source, R.id.recordFromCameraTextView, "field 'recordFromCameraTextView'", TextView.class);
    }

    /**
     * Can succeed only once. Afterwards the field's view references are null, so VideoFormField
     * methods that touch views will fail.
     */
    @Override
    public void unbind() {
        VideoFormField target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second call fails at the check above
        // instead of clearing twice.
        this.target = null;
        target.mEditTextCaption = null;
        target.mImageViewPlayVideo = null;
        target.mImageViewVideo = null;
        target.mRelativeLayoutSelected = null;
        target.mRelativeLayoutUnselected = null;
        target.mRecordFromCameraImage = null;
        target.mUploadFromGalleryImage = null;
        target.uploadFromGalleryTextView = null;
        target.mDownloadProgressView = null;
        target.mTextViewMediaName = null;
        target.mTextViewMediaFormat = null;
        target.orTextView = null;
        target.recordFromCameraTextView = null;
    }
}
