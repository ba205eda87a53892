/*
 * Wires the fields that every container chat holder shares: unread and date dividers, timestamp,
 * sender name, bubble layouts, reply preview, error and retry views, status icons and recipients.
 * It also loads the menu-label strings from the item view's resources. Subclass bindings call this
 * constructor through super before their own lookups, and call this unbind last from their own.
 * unbind nulls every view field and forgets target, so a second call throws IllegalStateException.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;

/**
 * {@link ContainerModelChatViewHolder2} 's View Binding
 */
public class ContainerModelChatViewHolder2_ViewBinding implements Unbinder {
    /**
     * Holds the holder from construction until unbind. A null value marks the bindings as already
     * cleared.
     */
    private ContainerModelChatViewHolder2 target;

    public ContainerModelChatViewHolder2_ViewBinding(ContainerModelChatViewHolder2 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view is not of
        // the given class. A layout missing any of these views therefore fails when the holder is
        // created.
        target.mUnreadTextView = Utils.findRequiredViewAsType(source, R.id.unreadText, "field 'mUnreadTextView'",
                TextView.class);
        target.mUnreadDividerContainerLinearLayout = Utils.findRequiredViewAsType(source,
                R.id.unread_divider_container, "field 'mUnreadDividerContainerLinearLayout'", LinearLayout.class);
        target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'mDateTextView'",
                TextView.class);
        target.mDateDividerContainerLinearLayout = Utils.findRequiredViewAsType(source,
                R.id.date_divider_container, "field 'mDateDividerContainerLinearLayout'", LinearLayout.class);
        target.mDateTimeTextView = Utils.findRequiredViewAsType(source, R.id.date_time_text_view,
                "field 'mDateTimeTextView'", TextView.class);
        target.mSenderNameTextView = Utils.findRequiredViewAsType(source, R.id.sender_name_text_view,
                "field 'mSenderNameTextView'", TextView.class);
        target.bubbleBackground = Utils.findRequiredViewAsType(source, R.id.bubble_background,
                "field 'bubbleBackground'", FrameLayout.class);
        target.outerBubbleBackground = Utils.findRequiredViewAsType(source, R.id.outer_bubble,
                "field 'outerBubbleBackground'", LinearLayout.class);
        target.dotTextViewWithSenderName = Utils.findRequiredViewAsType(source, R.id.dotTextViewWithSenderName,
                "field 'dotTextViewWithSenderName'", TextView.class);
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout,
                "field 'mContainerLayout'", LinearLayout.class);
        target.mBroadcastLinearLayout = Utils.findRequiredViewAsType(source, R.id.broadcast_layout,
                "field 'mBroadcastLinearLayout'", RelativeLayout.class);
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'",
                RelativeLayout.class);
        target.downloadProgressViewForRepliedMedia = Utils.findRequiredViewAsType(source,
                R.id.download_progress_view, "field 'downloadProgressViewForRepliedMedia'",
                DownloadProgressView.class);
        // This lookup is untyped, so chatReplyLayout only needs to be some View and is not checked
        // against a concrete class.
        target.chatReplyLayout = Utils.findRequiredView(source, R.id.chat_reply_layout,
                "field 'chatReplyLayout'");
        target.replyChatImageView = Utils.findRequiredViewAsType(source, R.id.reply_chat_image_view,
                "field 'replyChatImageView'", ImageView.class);
        target.repliedUserNameText = Utils.findRequiredViewAsType(source, R.id.repliedUserNameText,
                "field 'repliedUserNameText'", TextView.class);
        target.repliedCommentMessageTxt = Utils.findRequiredViewAsType(source, R.id.repliedCommentMessageTxt,
                "field 'repliedCommentMessageTxt'", TextView.class);
        target.commentTextView = Utils.findRequiredViewAsType(source, R.id.comment_text_view,
                "field 'commentTextView'", TextView.class);
        target.errorTextView = Utils.findRequiredViewAsType(source, R.id.errorTextView, "field 'errorTextView'",
                TextView.class);
        target.retryImageView = Utils.findRequiredViewAsType(source, R.id.retryImageView,
                "field 'retryImageView'", ImageView.class);
        target.imgVwStatus = Utils.findRequiredViewAsType(source, R.id.imgVwStatus, "field 'imgVwStatus'",
                ImageView.class);
        target.progressImageView = Utils.findRequiredViewAsType(source, R.id.progressImageView,
                "field 'progressImageView'", ImageView.class);
        target.recipientTextView = Utils.findRequiredViewAsType(source, R.id.recipient_text_view,
                "field 'recipientTextView'", TextView.class);

        // The labels come from the item view's context, so they follow that context's resource
        // configuration at bind time. They are plain strings rather than views, so unbind leaves
        // them in place.
        Resources resources = source.getContext().getResources();
        target.DELETE_FOR_EVERYONE = resources.getString(R.string.delete_for_everyone);
        target.SHARE = resources.getString(R.string.share);
        target.FORWARD = resources.getString(R.string.forward);
        target.COPY = resources.getString(R.string.copy);
        target.COMMENT = resources.getString(R.string.comment);
        target.REPLY = resources.getString(R.string.reply);
        target.STOP = resources.getString(R.string.stop);
        target.CALL = resources.getString(R.string.call);
        target.SHOW_ALL_RECIPIENTS = resources.getString(R.string.show_all_recipients);
        target.SHOW_ALL_VOTES = resources.getString(R.string.show_all_votes);
        target.ENTITY_STATUS = resources.getString(R.string.chat_status);
        target.REPORT = resources.getString(R.string.report);
    }

    /**
     * Subclass unbinds null their own fields and then call this method, so the base views are
     * cleared last.
     */
    @Override
    public void unbind() {
        ContainerModelChatViewHolder2 target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the fields are nulled, so any later call hits the null check
        // above instead of nulling fields again.
        this.target = null;

        target.mUnreadTextView = null;
        target.mUnreadDividerContainerLinearLayout = null;
        target.mDateTextView = null;
        target.mDateDividerContainerLinearLayout = null;
        target.mDateTimeTextView = null;
        target.mSenderNameTextView = null;
        target.bubbleBackground = null;
        target.outerBubbleBackground = null;
        target.dotTextViewWithSenderName = null;
        target.mContainerLayout = null;
        target.mBroadcastLinearLayout = null;
        target.headerLayout = null;
        target.downloadProgressViewForRepliedMedia = null;
        target.chatReplyLayout = null;
        target.replyChatImageView = null;
        target.repliedUserNameText = null;
        target.repliedCommentMessageTxt = null;
        target.commentTextView = null;
        target.errorTextView = null;
        target.retryImageView = null;
        target.imgVwStatus = null;
        target.progressImageView = null;
        target.recipientTextView = null;
    }
}
