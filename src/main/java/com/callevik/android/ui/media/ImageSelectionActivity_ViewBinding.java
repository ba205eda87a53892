/*
 * Binds ImageSelectionActivity's views using Butter Knife helpers. The constructor looks up each
 * required view in the source layout, stores it in a field of the activity, and connects the
 * attachment-pick image to pickAttachments through a debouncing click listener. unbind() reverses
 * every step, nulling the fields and removing the listener, and may be called only once.
 */
package com.callevik.android.ui.media;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.widgets.ChatEditText;
import com.callevik.policeERP.R;

public class ImageSelectionActivity_ViewBinding implements Unbinder {
  private ImageSelectionActivity target;

  /**
   * Kept so unbind() can remove the click listener it set on this view.
   */
  private View pickAttachmentView;

  public ImageSelectionActivity_ViewBinding(final ImageSelectionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the source layout or the view has a
    // different type. Every id here must therefore exist in the inflated layout.
    target.viewPagerSliderSelectedAttachment = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageViewPager, "field 'viewPagerSliderSelectedAttachment'", ViewPager.class);
    target.contentView = butterknife.internal.Utils.findRequiredView(source, R.id.content_image_selection, "field 'contentView'");
    target.recyclerViewSelectAttachment = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.horizontal_recycler_view, "field 'recyclerViewSelectAttachment'", RecyclerView.class);
    // Fetched untyped first because the same view serves as both the imgPickAttachment field and
    // the click target kept in pickAttachmentView.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.image_pick_attachment, "field 'imgPickAttachment' and method 'pickAttachments'");
    target.imgPickAttachment = butterknife.internal.Utils.castView(view, R.id.image_pick_attachment, "field 'imgPickAttachment'", ImageView.class);
    pickAttachmentView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // pickAttachments only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.pickAttachments();
      }
    });
    target.captionEditText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit_selection_caption, "field 'captionEditText'", ChatEditText.class);
    target.emoticonIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.emoticon_icon, "field 'emoticonIcon'", ImageButton.class);
    target.actionSendImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selection_action_send, "field 'actionSendImageView'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ImageSelectionActivity target = this.target;
    // A second unbind finds target already cleared and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerSliderSelectedAttachment = null;
    target.contentView = null;
    target.recyclerViewSelectAttachment = null;
    target.imgPickAttachment = null;
    target.captionEditText = null;
    target.emoticonIcon = null;
    target.actionSendImageView = null;

    // Removing the listener drops its reference to the activity. pickAttachmentView is then
    // cleared too.
    pickAttachmentView.setOnClickListener(null);
    pickAttachmentView = null;
  }
}
