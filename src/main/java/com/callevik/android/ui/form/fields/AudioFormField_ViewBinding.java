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

public class AudioFormField_ViewBinding implements Unbinder {
    private AudioFormField target;

    public AudioFormField_ViewBinding(AudioFormField target, View source) {
        this.target = target;
        target.mRecordAudioImage = Utils.findRequiredViewAsType(source, R.id.record_audio_image_view, "field 'mRecordAudioImage'", ImageView.class);
        target.mImageViewAudio = Utils.findRequiredViewAsType(source, R.id.image_view_audio, "field 'mImageViewAudio'", ImageView.class);
        target.mUploadFromGalleryImage = Utils.findRequiredViewAsType(source, R.id.upload_from_gallery_image_view, "field 'mUploadFromGalleryImage'", ImageView.class);
        target.mTextViewMediaName = Utils.findRequiredViewAsType(source, R.id.text_view_media_name, "field 'mTextViewMediaName'", TextView.class);
        target.mTextViewMediaFormat = Utils.findRequiredViewAsType(source, R.id.text_view_media_format, "field 'mTextViewMediaFormat'", TextView.class);
        target.mDownloadProgressView = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'mDownloadProgressView'", DownloadProgressView.class);
        target.mRelativeLayoutUnselected = Utils.findRequiredViewAsType(source, R.id.relative_layout_unselected, "field 'mRelativeLayoutUnselected'", ConstraintLayout.class);
        target.mRelativeLayoutSelected = Utils.findRequiredViewAsType(source, R.id.relative_layout_selected, "field 'mRelativeLayoutSelected'", ConstraintLayout.class);
        target.uploadFromGalleryTextView = Utils.findRequiredViewAsType(source, R.id.text_view_upload_from_gallery, "field 'uploadFromGalleryTextView'", TextView.class);
        target.orTextView = Utils.findRequiredViewAsType(source, R.id.text_view_or, "field 'orTextView'", TextView.class);
        target.mEditTextCaption = Utils.findRequiredViewAsType(source, R.id.edit_text_caption, "field 'mEditTextCaption'", EditText.class);
    }

    @Override
    public void unbind() {
        AudioFormField target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecordAudioImage = null;
        target.mImageViewAudio = null;
        target.mUploadFromGalleryImage = null;
        target.mTextViewMediaName = null;
        target.mTextViewMediaFormat = null;
        target.mDownloadProgressView = null;
        target.mRelativeLayoutUnselected = null;
        target.mRelativeLayoutSelected = null;
        target.uploadFromGalleryTextView = null;
        target.orTextView = null;
        target.mEditTextCaption = null;
    }
}
