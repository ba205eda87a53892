/*
 * Connects the image message holder's fields to views in its row layout, after the parent binding
 * has connected the container fields. The constructor looks up each required view by id with its
 * expected type. The quoted description names the field in the error raised if a view is missing
 * or of another type. unbind clears the stored target first, so a second call throws
 * IllegalStateException. It then nulls each field, which is why the holder's clearView checks
 * captionTextView for null.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class ImageModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  private ImageModelChatViewHolder target;

  public ImageModelChatViewHolder_ViewBinding(ImageModelChatViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.imgview = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imgview'", ImageView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", LinearLayout.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
    target.captionTextView = Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionTextView'", TextView.class);
    target.chatTimeBubbleBackground = Utils.findRequiredViewAsType(source, R.id.chat_time_bubble_background, "field 'chatTimeBubbleBackground'", LinearLayout.class);
    target.chatTimeBubbleTextView = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'chatTimeBubbleTextView'", TextView.class);
    target.chatImageBubbleStatus = Utils.findRequiredViewAsType(source, R.id.imgVwStatus, "field 'chatImageBubbleStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageModelChatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgview = null;
    target.gifView = null;
    target.downloadProgressBar = null;
    target.captionTextView = null;
    target.chatTimeBubbleBackground = null;
    target.chatTimeBubbleTextView = null;
    target.chatImageBubbleStatus = null;

    // The parent's fields are released last, after this holder's own, reversing the constructor's
    // order.
    super.unbind();
  }
}
