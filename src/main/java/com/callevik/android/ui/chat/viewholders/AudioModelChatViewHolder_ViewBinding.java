/*
 * Wires the audio chat row to AudioModelChatViewHolder. The constructor first lets the container
 * binding fill the shared fields, then looks up the play button, seek bar, image, title, caption
 * views and download progress view in the row. unbind clears these fields and then lets the
 * container binding clear its own.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.policeERP.R;

public class AudioModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  private AudioModelChatViewHolder target;

  public AudioModelChatViewHolder_ViewBinding(AudioModelChatViewHolder target, View source) {
    // The superclass binds the container fields from the same source view before this class adds
    // the audio-specific ones.
    super(target, source);

    this.target = target;

    target.audioPlayButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'audioPlayButton'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.topicTitleTextView = Utils.findRequiredViewAsType(source, R.id.topicTitleTextView, "field 'topicTitleTextView'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.list_item_chat_audio, "field 'relativeLayout'", RelativeLayout.class);
    target.captionLayout = Utils.findRequiredViewAsType(source, R.id.caption_layout, "field 'captionLayout'", RelativeLayout.class);
    target.captionTextView = Utils.findRequiredViewAsType(source, R.id.text_view_caption, "field 'captionTextView'", TextView.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
  }

  @Override
  public void unbind() {
    AudioModelChatViewHolder target = this.target;
    // A second unbind finds target null and throws, so the fields are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioPlayButton = null;
    target.seekBar = null;
    target.imageView = null;
    target.topicTitleTextView = null;
    target.relativeLayout = null;
    target.captionLayout = null;
    target.captionTextView = null;
    target.downloadProgressBar = null;

    // Runs after this class has cleared its own fields, so unbinding goes in the reverse order of
    // binding.
    super.unbind();
  }
}
