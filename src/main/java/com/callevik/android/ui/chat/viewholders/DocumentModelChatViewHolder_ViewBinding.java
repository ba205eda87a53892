/*
 * Finds the document holder's seven views in the item view and assigns them to its fields, after
 * the parent binding has filled the inherited ones. unbind nulls those fields and then lets the
 * parent clear its own, so a holder is released child-first. Calling unbind twice throws.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class DocumentModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  /**
   * Held only until unbind; a null value afterward marks the binding as cleared.
   */
  private DocumentModelChatViewHolder target;

  public DocumentModelChatViewHolder_ViewBinding(DocumentModelChatViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.imgview = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imgview'", ImageView.class);
    target.pdfImageView = Utils.findRequiredViewAsType(source, R.id.image_view_pdf, "field 'pdfImageView'", ImageView.class);
    target.fileInfoTextView = Utils.findRequiredViewAsType(source, R.id.text_view_file_info, "field 'fileInfoTextView'", TextView.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
    target.topicTitleTextView = Utils.findRequiredViewAsType(source, R.id.topicTitleTextView, "field 'topicTitleTextView'", TextView.class);
    target.captionTextView = Utils.findRequiredViewAsType(source, R.id.text_view_caption, "field 'captionTextView'", TextView.class);
    target.captionLayout = Utils.findRequiredViewAsType(source, R.id.caption_layout, "field 'captionLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DocumentModelChatViewHolder target = this.target;
    // A second unbind stops at this check instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgview = null;
    target.pdfImageView = null;
    target.fileInfoTextView = null;
    target.downloadProgressBar = null;
    target.topicTitleTextView = null;
    target.captionTextView = null;
    target.captionLayout = null;

    super.unbind();
  }
}
