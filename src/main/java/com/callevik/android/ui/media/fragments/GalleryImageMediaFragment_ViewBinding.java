/*
 * Connects the view fields of GalleryImageMediaFragment to the views with matching ids in an
 * inflated layout, and clears them again when unbound.
 */
package com.callevik.android.ui.media.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.widgets.TouchImageView;
import com.callevik.policeERP.R;

/**
 * One instance serves one binding; target stays set until unbind.
 */
public class GalleryImageMediaFragment_ViewBinding implements Unbinder {
  private GalleryImageMediaFragment target;

  public GalleryImageMediaFragment_ViewBinding(GalleryImageMediaFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so a layout
    // missing any of these five views fails right away.
    target.gifImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.gif_image_view, "field 'gifImageView'", ImageView.class);
    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", TouchImageView.class);
    target.captionText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionText'", TextView.class);
    target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.downloadProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
  }

  @Override
  public void unbind() {
    GalleryImageMediaFragment target = this.target;
    // A second unbind throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor so the fragment no longer holds the views.
    target.gifImageView = null;
    target.imageView = null;
    target.captionText = null;
    target.progressBar = null;
    target.downloadProgressBar = null;
  }
}
