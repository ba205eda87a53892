/*
 * Connects the view fields of GalleryVideoMediaFragment to the views with matching ids in an
 * inflated layout, and clears them again when unbound.
 */
package com.callevik.android.ui.media.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.PlayerView;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.policeERP.R;

/**
 * Holds the target only between construction and the first unbind.
 */
public class GalleryVideoMediaFragment_ViewBinding implements Unbinder {
  private GalleryVideoMediaFragment target;

  public GalleryVideoMediaFragment_ViewBinding(GalleryVideoMediaFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, so all four views
    // must exist in the layout.
    target.videoPlayerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoPlayerView'", PlayerView.class);
    target.captionText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionText'", TextView.class);
    target.downloadProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
    target.linearLayoutTimeline = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linearLayoutTimeLine, "field 'linearLayoutTimeline'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GalleryVideoMediaFragment target = this.target;
    // Guards against a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops all four view references so the fragment stops holding the views.
    target.videoPlayerView = null;
    target.captionText = null;
    target.downloadProgressBar = null;
    target.linearLayoutTimeline = null;
  }
}
