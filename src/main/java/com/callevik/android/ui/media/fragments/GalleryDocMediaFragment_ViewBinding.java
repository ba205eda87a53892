/*
 * Links the image, caption and progress fields of GalleryDocMediaFragment to views of the inflated
 * layout by id, and sets them back to null on unbind. findRequiredViewAsType throws if a view is
 * missing or has another type.
 */
package com.callevik.android.ui.media.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.widgets.TouchImageView;
import com.callevik.policeERP.R;

public class GalleryDocMediaFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after the first unbind, so a second call throws IllegalStateException.
     */
    private GalleryDocMediaFragment target;

    public GalleryDocMediaFragment_ViewBinding(GalleryDocMediaFragment target, View source) {
        this.target = target;

        target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_view_pdf, "field 'imageView'", TouchImageView.class);
        target.captionText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionText'", TextView.class);
        target.downloadProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
    }

    @Override
    public void unbind() {
        GalleryDocMediaFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.captionText = null;
        target.downloadProgressBar = null;
    }
}
