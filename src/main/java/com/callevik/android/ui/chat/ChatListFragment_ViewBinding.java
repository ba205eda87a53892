/*
 * Binds the views of a ChatListFragment's layout to the fragment's fields and later clears them.
 * The constructor looks up each view by resource id under the given source view, checks its type
 * and stores it on the fragment. It also loads the chat bubble colour array. unbind is allowed
 * only once per binding; it nulls every view field and drops the binding's own reference to the
 * fragment.
 */
package com.callevik.android.ui.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.widgets.ChatEditText;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;
import me.relex.circleindicator.CircleIndicator2;

public class ChatListFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the fragment; it is null after unbind, which is how a second
     * unbind is detected.
     */
    private ChatListFragment target;

    /**
     * All lookups search the hierarchy under source, so it must be the view that contains every id
     * below.
     */
    public ChatListFragment_ViewBinding(ChatListFragment target, View source) {
        this.target = target;
        // Butterknife's findRequiredViewAsType throws IllegalStateException naming the quoted
        // field when the id is absent from source or the view is not of the given class. Every id
        // here must therefore exist in the inflated layout.
        target.downFabFrameLayout = Utils.findRequiredViewAsType(source, R.id.fab_down_down, "field 'downFabFrameLayout'", FrameLayout.class);
        target.chatOptionsLinearLayout = Utils.findRequiredViewAsType(source, R.id.chatoptionsLayout, "field 'chatOptionsLinearLayout'", LinearLayout.class);
        target.linkPreviewLayout = Utils.findRequiredViewAsType(source, R.id.link_preview_layout, "field 'linkPreviewLayout'", LinearLayout.class);
        target.urlImage = Utils.findRequiredViewAsType(source, R.id.url_image, "field 'urlImage'", ImageView.class);
        target.urlTitle = Utils.findRequiredViewAsType(source, R.id.url_title_text, "field 'urlTitle'", TextView.class);
        target.attachmentIcon = Utils.findRequiredViewAsType(source, R.id.attachment_icon, "field 'attachmentIcon'", ImageButton.class);
        target.emoticonIcon = Utils.findRequiredViewAsType(source, R.id.emoticon_icon, "field 'emoticonIcon'", ImageButton.class);
        target.urlDescription = Utils.findRequiredViewAsType(source, R.id.url_description_text, "field 'urlDescription'", TextView.class);
        target.cancelLinkPreview = Utils.findRequiredViewAsType(source, R.id.cancel_link_preview, "field 'cancelLinkPreview'", ImageView.class);
        // The view at this id must be an EmptyRecyclerView or a subclass of it; a plain
        // RecyclerView fails the type check.
        target.mChatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_recycle_view, "field 'mChatRecyclerView'", EmptyRecyclerView.class);
        target.notificationImageView = Utils.findRequiredViewAsType(source, R.id.image_view_notification, "field 'notificationImageView'", ImageView.class);
        // Ids and field names pair up as written, not by name: fab_up goes to bottomFabFrameLayout
        // and fab_down to upFabFrameLayout, while fab_down_down above goes to downFabFrameLayout.
        // Keep these pairings when renaming either side.
        target.bottomFabFrameLayout = Utils.findRequiredViewAsType(source, R.id.fab_up, "field 'bottomFabFrameLayout'", FrameLayout.class);
        target.upFabFrameLayout = Utils.findRequiredViewAsType(source, R.id.fab_down, "field 'upFabFrameLayout'", FrameLayout.class);
        target.mDateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'mDateText'", TextView.class);
        target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_menu_button1, "field 'floatingActionButton'", FloatingActionButton.class);
        // The class argument, not the field name, sets the required view type: this field gets an
        // EditText, and the next two fields get LinearLayouts.
        target.startNewChatLinearLayout = Utils.findRequiredViewAsType(source, R.id.newChatOptionsLinearLayout, "field 'startNewChatLinearLayout'", EditText.class);
        target.sendMessageButton = Utils.findRequiredViewAsType(source, R.id.sendMessageButton, "field 'sendMessageButton'", LinearLayout.class);
        target.broadCastImageView = Utils.findRequiredViewAsType(source, R.id.broadCastImageView, "field 'broadCastImageView'", LinearLayout.class);
        target.headerViewChatBox = Utils.findRequiredViewAsType(source, R.id.headerViewChatBox, "field 'headerViewChatBox'", LinearLayout.class);
        // ChatEditText is the required type, so the one-to-one input in the layout must be that
        // widget.
        target.oneToOneChatEditText = Utils.findRequiredViewAsType(source, R.id.popup_ed_one_to_one, "field 'oneToOneChatEditText'", ChatEditText.class);
        target.mediaDirectoryIcon = Utils.findRequiredViewAsType(source, R.id.media_directory_icon, "field 'mediaDirectoryIcon'", LinearLayout.class);
        target.mBottomViewLinearLayout = Utils.findRequiredViewAsType(source, R.id.bottomView, "field 'mBottomViewLinearLayout'", LinearLayout.class);
        target.repliedChatLinearLayout = Utils.findRequiredViewAsType(source, R.id.replied_chat_linear_layout, "field 'repliedChatLinearLayout'", LinearLayout.class);
        target.replyChatImageView = Utils.findRequiredViewAsType(source, R.id.reply_chat_image_view, "field 'replyChatImageView'", ImageView.class);
        target.repliedUserNameText = Utils.findRequiredViewAsType(source, R.id.repliedUserNameText, "field 'repliedUserNameText'", TextView.class);
        target.repliedCommentMessageTxt = Utils.findRequiredViewAsType(source, R.id.repliedCommentMessageTxt, "field 'repliedCommentMessageTxt'", TextView.class);
        target.cancelReplyImageView = Utils.findRequiredViewAsType(source, R.id.cancel_reply_image_view, "field 'cancelReplyImageView'", ImageView.class);
        // Here too the id and field name differ: the recipients button is whatever view carries
        // collapseView, and it must be a LinearLayout.
        target.selectRecipientsButton = Utils.findRequiredViewAsType(source, R.id.collapseView, "field 'selectRecipientsButton'", LinearLayout.class);
        target.actionOptionLayout = Utils.findRequiredViewAsType(source, R.id.actionOptionLayout, "field 'actionOptionLayout'", LinearLayout.class);
        target.chatTypeTextView = Utils.findRequiredViewAsType(source, R.id.chatTypeTextView, "field 'chatTypeTextView'", TextView.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
        target.oneToOneChatBottomBar = Utils.findRequiredViewAsType(source, R.id.one_to_one_bottom_bar, "field 'oneToOneChatBottomBar'", LinearLayout.class);
        target.backToAllChatsButton = Utils.findRequiredViewAsType(source, R.id.backToAllChats, "field 'backToAllChatsButton'", TextView.class);
        target.mChatParentLayout = Utils.findRequiredViewAsType(source, R.id.chat_parent_layout, "field 'mChatParentLayout'", RelativeLayout.class);
        target.removeHeaderViewForChatBoxImageView = Utils.findRequiredViewAsType(source, R.id.removeHeaderViewForChatBoxImageView, "field 'removeHeaderViewForChatBoxImageView'", ImageView.class);
        target.broadcastMessageButton = Utils.findRequiredViewAsType(source, R.id.broadcastMessageButton, "field 'broadcastMessageButton'", LinearLayout.class);
        // Third-party widget types (the circle indicator and shimmer containers) are checked the
        // same way; these ids must hold exactly these classes or subclasses.
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator2.class);
        target.shimmerFrameLayoutChats = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_chats, "field 'shimmerFrameLayoutChats'", ShimmerFrameLayout.class);
        target.shimmerFrameLayoutChats2 = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_chats2, "field 'shimmerFrameLayoutChats2'", ShimmerFrameLayout.class);
        target.linearLayoutShimmer = Utils.findRequiredViewAsType(source, R.id.linearLayoutShimmerEffect, "field 'linearLayoutShimmer'", RelativeLayout.class);
        target.linearLayoutMessage = Utils.findRequiredViewAsType(source, R.id.linearLayoutMessages, "field 'linearLayoutMessage'", LinearLayout.class);
        // Not a view lookup: the colour strings come from a resource array through the source
        // view's context, and unbind leaves this field set.
        target.chatBubbleColorCodes = source.getContext().getResources().getStringArray(R.array.name_colors_array);
    }

    @Override
    public void unbind() {
        ChatListFragment target = this.target;
        // A second unbind on the same binding throws IllegalStateException instead of silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field resets, so the binding no longer reaches the fragment even
        // though the local copy is still used below.
        this.target = null;

        // After unbind, any code reading these fields gets null, so it must check for null or run
        // only while the binding is in place.
        target.downFabFrameLayout = null;
        target.chatOptionsLinearLayout = null;
        target.linkPreviewLayout = null;
        target.urlImage = null;
        target.urlTitle = null;
        target.attachmentIcon = null;
        target.emoticonIcon = null;
        target.urlDescription = null;
        target.cancelLinkPreview = null;
        target.mChatRecyclerView = null;
        target.notificationImageView = null;
        target.bottomFabFrameLayout = null;
        target.upFabFrameLayout = null;
        target.mDateText = null;
        target.floatingActionButton = null;
        target.startNewChatLinearLayout = null;
        target.sendMessageButton = null;
        target.broadCastImageView = null;
        target.headerViewChatBox = null;
        target.oneToOneChatEditText = null;
        target.mediaDirectoryIcon = null;
        target.mBottomViewLinearLayout = null;
        target.repliedChatLinearLayout = null;
        target.replyChatImageView = null;
        target.repliedUserNameText = null;
        target.repliedCommentMessageTxt = null;
        target.cancelReplyImageView = null;
        target.selectRecipientsButton = null;
        target.actionOptionLayout = null;
        target.chatTypeTextView = null;
        target.errorText = null;
        target.oneToOneChatBottomBar = null;
        target.backToAllChatsButton = null;
        target.mChatParentLayout = null;
        target.removeHeaderViewForChatBoxImageView = null;
        target.broadcastMessageButton = null;
        target.indicator = null;
        target.shimmerFrameLayoutChats = null;
        target.shimmerFrameLayoutChats2 = null;
        target.linearLayoutShimmer = null;
        // Every field assigned by findRequiredViewAsType in the constructor is cleared here; a
        // view field added to the constructor needs a matching line in this list.
        target.linearLayoutMessage = null;
    }
}
