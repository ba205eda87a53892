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
 * Fills the image page's annotated view fields from the inflated layout by id, and clears them
 * again on unbind.
 */
public class GalleryImageMediaFragment_ViewBinding implements Unbinder {
  private GalleryImageMediaFragment target;

  public GalleryImageMediaFragment_ViewBinding(GalleryImageMediaFragment target, View source) {
    this.target = target;

    target.gifImageView = e2.c_2.d(source, R.id.gif_image_view, "field 'gifImageView'", ImageView.class);
    target.imageView = e2.c_2.d(source, R.id.image_view, "field 'imageView'", TouchImageView.class);
    target.captionText = e2.c_2.d(source, R.id.caption_text_view, "field 'captionText'", TextView.class);
    target.progressBar = e2.c_2.d(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.downloadProgressBar = e2.c_2.d(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
  }

  @Override
  public void unbind() {
    GalleryImageMediaFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released first, so the binding no longer holds the fragment.
    this.target = null;

    target.gifImageView = null;
    target.imageView = null;
    target.captionText = null;
    target.progressBar = null;
    target.downloadProgressBar = null;
  }
}
