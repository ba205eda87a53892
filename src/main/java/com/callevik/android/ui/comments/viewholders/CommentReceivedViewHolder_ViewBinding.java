/*
 * Looks up the views of one received-comment row inside a source view and stores them in the
 * fields of a CommentReceivedViewHolder. unbind clears those fields again. The holder's view
 * fields are therefore usable only between construction and unbind. The target reference is the
 * only state kept here, and it shows whether the bindings are still live.
 */
package com.callevik.android.ui.comments.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class CommentReceivedViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private CommentReceivedViewHolder target;

  /**
   * The source view must already contain every listed id, because each lookup is required rather
   * than optional.
   */
  public CommentReceivedViewHolder_ViewBinding(CommentReceivedViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given class; the quoted text names the
    // field in that error message.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    target.commentUserNameTxt = Utils.findRequiredViewAsType(source, R.id.userNameTextView, "field 'commentUserNameTxt'", TextView.class);
    target.commentMessageTxt = Utils.findRequiredViewAsType(source, R.id.commentMessageTxt, "field 'commentMessageTxt'", TextView.class);
    target.commentTimeTxt = Utils.findRequiredViewAsType(source, R.id.receivedTimeTextView, "field 'commentTimeTxt'", TextView.class);
    target.repliedCommentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.replied_comment_relative_layout, "field 'repliedCommentRelativeLayout'", RelativeLayout.class);
    target.repliedUserNameText = Utils.findRequiredViewAsType(source, R.id.repliedUserNameText, "field 'repliedUserNameText'", TextView.class);
    target.repliedCommentMessageTxt = Utils.findRequiredViewAsType(source, R.id.repliedCommentMessageTxt, "field 'repliedCommentMessageTxt'", TextView.class);
    target.outerBubbleBackground = Utils.findRequiredViewAsType(source, R.id.outer_bubbles, "field 'outerBubbleBackground'", LinearLayout.class);
    target.commentBubbleBackground = Utils.findRequiredViewAsType(source, R.id.comment_bubble_background, "field 'commentBubbleBackground'", FrameLayout.class);
    target.mUnreadDividerContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.unread_divider_container, "field 'mUnreadDividerContainerLinearLayout'", LinearLayout.class);
    target.mUnreadTextView = Utils.findRequiredViewAsType(source, R.id.unreadText, "field 'mUnreadTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentReceivedViewHolder target = this.target;
    // A second call fails here instead of silently clearing a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the holder's references to this row's views, so they are no
    // longer reachable through it.
    target.parentLayout = null;
    target.commentUserNameTxt = null;
    target.commentMessageTxt = null;
    target.commentTimeTxt = null;
    target.repliedCommentRelativeLayout = null;
    target.repliedUserNameText = null;
    target.repliedCommentMessageTxt = null;
    target.outerBubbleBackground = null;
    target.commentBubbleBackground = null;
    target.mUnreadDividerContainerLinearLayout = null;
    target.mUnreadTextView = null;
  }
}
