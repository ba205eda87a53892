/*
 * Connects the location message holder's map image, progress indicator, caption and time overlay
 * fields to views found by id in the row, after the parent binding has set the shared container
 * fields. Each lookup fails with the quoted field name if the view is missing or of another type.
 * unbind drops the target reference before nulling fields, so a second call throws
 * IllegalStateException. It releases the parent's fields last.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class LocationModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  private LocationModelChatViewHolder target;

  public LocationModelChatViewHolder_ViewBinding(LocationModelChatViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.imgview = Utils.findRequiredViewAsType(source, R.id.location_image_view, "field 'imgview'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'progressBar'", CircularProgressView.class);
    target.captionTextView = Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionTextView'", TextView.class);
    target.chatTimeBubbleBackground = Utils.findRequiredViewAsType(source, R.id.chat_time_bubble_background, "field 'chatTimeBubbleBackground'", LinearLayout.class);
    target.chatTimeBubbleTextView = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'chatTimeBubbleTextView'", TextView.class);
    target.chatImageBubbleStatus = Utils.findRequiredViewAsType(source, R.id.imgVwStatus, "field 'chatImageBubbleStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    LocationModelChatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgview = null;
    target.progressBar = null;
    target.captionTextView = null;
    target.chatTimeBubbleBackground = null;
    target.chatTimeBubbleTextView = null;
    target.chatImageBubbleStatus = null;

    super.unbind();
  }
}
