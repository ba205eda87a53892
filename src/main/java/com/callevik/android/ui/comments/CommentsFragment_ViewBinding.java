/*
 * Binds the comments fragment's views. The constructor looks up each id in the given root view and
 * assigns the result to a package-visible field of the fragment, and unbind resets those same
 * fields to null. The binding keeps a reference to the fragment until unbind, and unbind may run
 * only once.
 */
package com.callevik.android.ui.comments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.callevik.android.widgets.ChatEditText;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class CommentsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  private CommentsFragment target;

  public CommentsFragment_ViewBinding(CommentsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that error.
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.popup_ed_comment, "field 'commentEditText'", ChatEditText.class);
    target.conversationCardView = Utils.findRequiredViewAsType(source, R.id.conversation_card_view, "field 'conversationCardView'", CardView.class);
    target.conversationTextView = Utils.findRequiredViewAsType(source, R.id.conversation_text_view, "field 'conversationTextView'", TextView.class);
    // The comments list and the message list are separate EmptyRecyclerView fields bound from
    // distinct ids.
    target.commentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.comments_recycler_view, "field 'commentsRecyclerView'", EmptyRecyclerView.class);
    target.messageViewRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_message_recycler_view, "field 'messageViewRecyclerView'", EmptyRecyclerView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.emoticonIcon = Utils.findRequiredViewAsType(source, R.id.emoticon_icon, "field 'emoticonIcon'", ImageButton.class);
    // The expected type comes from the class argument, not from the field name: this button and
    // the progress bar below must both be LinearLayouts in the inflated layout.
    target.sendCommentImageButton = Utils.findRequiredViewAsType(source, R.id.send_comment_Image_Button, "field 'sendCommentImageButton'", LinearLayout.class);
    target.sendButtonProgressBar = Utils.findRequiredViewAsType(source, R.id.send_button_progress_bar, "field 'sendButtonProgressBar'", LinearLayout.class);
    target.commentLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.comment_loading_progress_bar, "field 'commentLoadingProgressBar'", ProgressBar.class);
    target.repliedCommentLinearLayout = Utils.findRequiredViewAsType(source, R.id.replied_comment_linear_layout, "field 'repliedCommentLinearLayout'", LinearLayout.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.repliedUserNameText, "field 'userNameTextView'", TextView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.emptyTextView, "field 'emptyTextView'", TextView.class);
    target.repliedCommentMessageTxt = Utils.findRequiredViewAsType(source, R.id.repliedCommentMessageTxt, "field 'repliedCommentMessageTxt'", TextView.class);
    target.cancelReplyImageView = Utils.findRequiredViewAsType(source, R.id.cancel_reply_image, "field 'cancelReplyImageView'", ImageView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_image_view, "field 'backImageView'", ImageView.class);
    target.chatBackground = Utils.findRequiredViewAsType(source, R.id.chat_background, "field 'chatBackground'", ImageView.class);
    target.notificationImageView = Utils.findRequiredViewAsType(source, R.id.image_view_notification, "field 'notificationImageView'", ImageView.class);
    // Despite its name, this id must resolve to a LinearLayout, while model_background must
    // resolve to a RelativeLayout.
    target.bottomBarParentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.bottom_bar_parent_relative_layout, "field 'bottomBarParentRelativeLayout'", LinearLayout.class);
    target.modelBackgroundRelativeLayout = Utils.findRequiredViewAsType(source, R.id.model_background, "field 'modelBackgroundRelativeLayout'", RelativeLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    // Lookups run in field order, and the first one that fails aborts the constructor, leaving the
    // fields assigned before it set.
    target.downFabFrameLayout = Utils.findRequiredViewAsType(source, R.id.fab_down_down, "field 'downFabFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CommentsFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding no longer references the fragment.
    this.target = null;

    // Every field assigned in the constructor is reset here, so after unbind the fragment holds
    // none of these views and code that reads them sees null.
    target.commentEditText = null;
    target.conversationCardView = null;
    target.conversationTextView = null;
    target.commentsRecyclerView = null;
    target.messageViewRecyclerView = null;
    target.bottomLayout = null;
    target.emoticonIcon = null;
    target.sendCommentImageButton = null;
    target.sendButtonProgressBar = null;
    target.commentLoadingProgressBar = null;
    target.repliedCommentLinearLayout = null;
    target.userNameTextView = null;
    target.emptyTextView = null;
    target.repliedCommentMessageTxt = null;
    target.cancelReplyImageView = null;
    target.backImageView = null;
    target.chatBackground = null;
    target.notificationImageView = null;
    target.bottomBarParentRelativeLayout = null;
    target.modelBackgroundRelativeLayout = null;
    target.nestedScrollView = null;
    target.downFabFrameLayout = null;
  }
}
