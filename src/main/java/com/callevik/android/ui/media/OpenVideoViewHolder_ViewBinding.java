/*
 * Butter Knife binding for OpenVideoViewHolder. The constructor stores the required ExoPlayer
 * PlayerView with id video_view in videoPlayerView and throws if it is missing or has the wrong
 * type. unbind() nulls the field and throws if bindings were already cleared.
 */
package com.callevik.android.ui.media;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.PlayerView;
import com.callevik.policeERP.R;

public class OpenVideoViewHolder_ViewBinding implements Unbinder {
  private OpenVideoViewHolder target;

  public OpenVideoViewHolder_ViewBinding(OpenVideoViewHolder target, View source) {
    this.target = target;
    target.videoPlayerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoPlayerView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    OpenVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayerView = null;
  }
}
