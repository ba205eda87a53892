/*
 * Butter Knife binding for OpenAudioViewHolder. The constructor stores the required ExoPlayer
 * PlayerView with id audio_player_view in audioPlayerView and throws if it is missing or has the
 * wrong type. unbind() nulls that field and throws if it is called a second time.
 */
package com.callevik.android.ui.media;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.PlayerView;
import com.callevik.policeERP.R;

public class OpenAudioViewHolder_ViewBinding implements Unbinder {
  private OpenAudioViewHolder target;

  public OpenAudioViewHolder_ViewBinding(OpenAudioViewHolder target, View source) {
    this.target = target;
    target.audioPlayerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.audio_player_view, "field 'audioPlayerView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    OpenAudioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioPlayerView = null;
  }
}
