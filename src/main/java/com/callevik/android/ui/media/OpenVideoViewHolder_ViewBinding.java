package com.callevik.android.ui.media;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.PlayerView;
import com.callevik.policeERP.R;

/**
 * View binding for OpenVideoViewHolder, keyed to the video_view id in the holder's layout.
 */
public class OpenVideoViewHolder_ViewBinding implements Unbinder {
  public OpenVideoViewHolder_ViewBinding(OpenVideoViewHolder target, View source) {
    PlayerView videoPlayerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoPlayerView'", PlayerView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
