package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.adapters.ChatOptionAdapter;
import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ParentChat;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import app.chat.ChatView;
import dates.DateFormatUtils;
import dialogs.ContactPickerDialog;
import io.reactivex.subjects.PublishSubject;
import validation.ValidationUtils;

/**
 * Base of the chat bubbles: binds what every bubble shows (unread and date dividers, sender name,
 * time, send status, reply preview, recipients and comment count) and offers the long-press
 * options. A picked option goes to the host activity's onPickerItemSelected.
 */
public class ContainerModelChatViewHolder2<T extends ModelChat> extends ChatViewHolder<T> {

    /**
     * Called when a long press on a bubble's text should open the bubble's options.
     */
    public interface BubbleLongPressListener {
        void onLongPress();
    }

    protected final Context mContext;
    protected final ChatView mChatListAdapterInterface;

    TextView mUnreadTextView;
    LinearLayout mUnreadDividerContainerLinearLayout;
    TextView mDateTextView;
    LinearLayout mDateDividerContainerLinearLayout;
    TextView mDateTimeTextView;
    TextView mSenderNameTextView;
    FrameLayout bubbleBackground;
    LinearLayout outerBubbleBackground;
    TextView dotTextViewWithSenderName;
    LinearLayout mContainerLayout;
    RelativeLayout mBroadcastLinearLayout;
    RelativeLayout headerLayout;
    DownloadProgressView downloadProgressViewForRepliedMedia;
    View chatReplyLayout;
    ImageView replyChatImageView;
    TextView repliedUserNameText;
    TextView repliedCommentMessageTxt;
    TextView commentTextView;
    TextView errorTextView;
    ImageView retryImageView;
    ImageView imgVwStatus;
    ImageView progressImageView;
    TextView recipientTextView;

    String DELETE_FOR_EVERYONE;
    String SHARE;
    String FORWARD;
    String COPY;
    String COMMENT;
    String REPLY;
    String STOP;
    String CALL;
    String SHOW_ALL_RECIPIENTS;
    String SHOW_ALL_VOTES;
    String ENTITY_STATUS;
    String REPORT;

    public ContainerModelChatViewHolder2(View itemView, Context context, ChatView chatView) {
        super(itemView);
        this.mContext = context;
        this.mChatListAdapterInterface = chatView;
        ButterKnife.bind(this, itemView);
    }

    public LinearLayout getContainerLayout() {
        return mContainerLayout;
    }

    @Override
    public void clearView() {
        mDateTimeTextView.setText("");
        mSenderNameTextView.setText("");
        repliedUserNameText.setText("");
        repliedCommentMessageTxt.setText("");
        recipientTextView.setText("");
        commentTextView.setText("");
        errorTextView.setText("");
        mDateTextView.setText("");
    }

    @Override
    public void bindView(T chat, int position, boolean showSender) {
        updateDividers(chat, position);
        bindSender(chat);
        bindTime(chat);
        bindStatus(chat);
        bindReply(chat);
        bindRecipients(chat);
        bindComments(chat);
        itemView.setActivated(mChatListAdapterInterface.isSelectionMode()
                && mChatListAdapterInterface.getChats().contains(chat));
        setUpLongPressListener(bubbleBackground, chat);
    }

    /**
     * Rows that play media get the list's playback subject too; the shared parts bind the same.
     */
    public void bindView(T chat, int position, boolean showSender, PublishSubject<Integer> playbackSubject) {
        bindView(chat, position, showSender);
    }

    /**
     * In a group the sender's name, or phone when the name is unknown, is shown above other
     * members' messages; one-to-one chats and own messages show none.
     */
    private void bindSender(T chat) {
        boolean groupChat = mChatListAdapterInterface.getContact() == null;
        if (groupChat && !chat.fromSelf()) {
            String name = ValidationUtils.isNotEmpty(chat.getSenderName()) ? chat.getSenderName() : chat.getSenderPhone();
            mSenderNameTextView.setText(name);
            mSenderNameTextView.setVisibility(View.VISIBLE);
            dotTextViewWithSenderName.setVisibility(View.VISIBLE);
        } else {
            mSenderNameTextView.setVisibility(View.GONE);
            dotTextViewWithSenderName.setVisibility(View.GONE);
        }
    }

    private void bindTime(T chat) {
        Long timestamp = chat.getLocalTimestamp() != null ? chat.getLocalTimestamp() : chat.getServerTimestamp();
        mDateTimeTextView.setText(timestamp == null ? "" : DateFormatUtils.formatTime(timestamp, mContext));
    }

    /**
     * Own messages show sent, failed (with the retry icon and error text) or in progress. Others'
     * messages show no status.
     */
    private void bindStatus(final T chat) {
        if (!chat.fromSelf()) {
            imgVwStatus.setVisibility(View.GONE);
            progressImageView.setVisibility(View.GONE);
            retryImageView.setVisibility(View.GONE);
            errorTextView.setVisibility(View.GONE);
            return;
        }
        if ("SENT".equalsIgnoreCase(chat.getStatus())) {
            imgVwStatus.setVisibility(View.VISIBLE);
            progressImageView.setVisibility(View.GONE);
            retryImageView.setVisibility(View.GONE);
            errorTextView.setVisibility(View.GONE);
        } else if ("SUBMISSION_FAILED".equalsIgnoreCase(chat.getStatus())) {
            imgVwStatus.setVisibility(View.GONE);
            progressImageView.setVisibility(View.GONE);
            retryImageView.setVisibility(View.VISIBLE);
            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(mContext.getString(R.string.retry));
            retryImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chat.setStatus("QUEUED");
                    mChatListAdapterInterface.getAppComponent().getChatDao().saveChat(chat);
                    SendChatJob.startSendChatJob(chat, true);
                    retryImageView.setVisibility(View.GONE);
                    errorTextView.setVisibility(View.GONE);
                    progressImageView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            imgVwStatus.setVisibility(View.GONE);
            progressImageView.setVisibility(View.VISIBLE);
            retryImageView.setVisibility(View.GONE);
            errorTextView.setVisibility(View.GONE);
        }
    }

    /**
     * A reply shows the replied chat's sender and its text, or the localised media type with the
     * media's picture when it is stored on the device.
     */
    private void bindReply(T chat) {
        ParentChat parentChat = chat.getParentChat();
        downloadProgressViewForRepliedMedia.setVisibility(View.GONE);
        if (parentChat == null) {
            chatReplyLayout.setVisibility(View.GONE);
            return;
        }
        chatReplyLayout.setVisibility(View.VISIBLE);
        if (parentChat.getParentChatSender() != null) {
            repliedUserNameText.setText(parentChat.getParentChatSender().getUserName());
        }
        if (parentChat.getMediaInfo() != null && parentChat.getType() != null) {
            repliedCommentMessageTxt.setText(parentChat.getLocalisedType(mContext));
            String localUri = parentChat.getMediaInfo().getLocalUri();
            if ("IMAGE".equalsIgnoreCase(parentChat.getType()) && ValidationUtils.isNotEmpty(localUri)) {
                replyChatImageView.setImageURI(Uri.parse(localUri));
                replyChatImageView.setVisibility(View.VISIBLE);
            } else {
                replyChatImageView.setVisibility(View.GONE);
            }
        } else {
            replyChatImageView.setVisibility(View.GONE);
            repliedCommentMessageTxt.setText(parentChat.getText() == null ? "" : Html.fromHtml(parentChat.getText()));
        }
    }

    private void bindRecipients(T chat) {
        if (ValidationUtils.isNotEmptyList(chat.getRecipients())) {
            mBroadcastLinearLayout.setVisibility(View.VISIBLE);
            recipientTextView.setText(String.valueOf(chat.getRecipients().size()));
        } else {
            mBroadcastLinearLayout.setVisibility(View.GONE);
        }
    }

    private void bindComments(T chat) {
        if (chat.comments != null && !chat.comments.isEmpty()) {
            commentTextView.setVisibility(View.VISIBLE);
            commentTextView.setText(chat.comments.size() + " " + COMMENT);
        } else {
            commentTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the reply, recipients and comment sections to one visibility.
     */
    public void hideReplyAndRecipientsAndCommentSection(int visibility) {
        chatReplyLayout.setVisibility(visibility);
        mBroadcastLinearLayout.setVisibility(visibility);
        commentTextView.setVisibility(visibility);
    }

    /**
     * Sets the reply section's visibility; without it the bubble wraps its content.
     */
    public void hideShowReplySectionAndHandleBubbleWidth(int visibility) {
        chatReplyLayout.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            ViewGroup.LayoutParams params = bubbleBackground.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                bubbleBackground.setLayoutParams(params);
            }
        }
    }

    /**
     * Picks a name colour from the sum of the string's characters, so one string always gets one
     * colour.
     */
    protected String getColorCodeForString(String name) {
        String[] colorCodes = mContext.getResources().getStringArray(R.array.name_colors_array);
        int sum = 0;
        for (int i = 0; i < name.length(); i++) {
            sum += name.charAt(i);
        }
        return colorCodes[sum % colorCodes.length];
    }

    public void setUpLongPressListener(View view, final T chat) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                performLongClickAndShowOptions(chat);
                return true;
            }
        });
    }

    /**
     * Lists the options that fit the chat and shows them; the host activity acts on the pick by
     * the option's title.
     */
    public void performLongClickAndShowOptions(T chat) {
        UUID chatId = chat.getChatId();
        ArrayList<Object> options = new ArrayList<>();
        boolean onServer = ModelChat.isInSentState(chat) || ModelChat.isChatExistOnServer(chat);
        if (onServer) {
            options.add(new ChatBubbleOption(chatId, REPLY));
            options.add(new ChatBubbleOption(chatId, FORWARD));
        }
        if ("TEXT".equalsIgnoreCase(chat.getType()) || "LINK".equalsIgnoreCase(chat.getType())) {
            options.add(new ChatBubbleOption(chatId, COPY));
        }
        options.add(new ChatBubbleOption(chatId, SHARE));
        if (onServer && "TOPIC".equalsIgnoreCase(chat.getMode())) {
            options.add(new ChatBubbleOption(chatId, COMMENT));
        }
        if (!chat.fromSelf() && ValidationUtils.isNotEmpty(chat.getSenderPhone())) {
            options.add(new ChatBubbleOption(chatId, CALL));
        }
        if (chat.getPoll() != null) {
            if (chat.fromSelf()) {
                options.add(new ChatBubbleOption(chatId, STOP));
            }
            options.add(new ChatBubbleOption(chatId, SHOW_ALL_VOTES));
        }
        if (ValidationUtils.isNotEmptyList(chat.getRecipients())) {
            options.add(new ChatBubbleOption(chatId, SHOW_ALL_RECIPIENTS));
        }
        if (onServer) {
            options.add(new ChatBubbleOption(chatId, ENTITY_STATUS));
        }
        if (!chat.fromSelf()) {
            options.add(new ChatBubbleOption(chatId, REPORT));
        }
        if (chat.fromSelf() && onServer) {
            options.add(new ChatBubbleOption(chatId, DELETE_FOR_EVERYONE));
        }
        ChatOptionAdapter adapter = new ChatOptionAdapter(mContext, R.layout.tab_longpress_chatlist, options);
        ContactPickerDialog.showListDialog(adapter, "Option list", null, null);
    }

    /**
     * Dividers follow the same rules as the other rows: position 0 and a change of day get a date
     * divider; the unread banner goes to the chat holding ChatListFragment.pollGroupId, or to the
     * first unseen chat after an unseen one when no chat holds it yet.
     */
    private void updateDividers(T chat, int position) {
        if (showDateDivider(position, chat)) {
            Long timestamp = chat.getLocalTimestamp();
            mDateTextView.setText(timestamp == null ? "" : DateFormatUtils.formatDividerDate(timestamp, mContext));
            mDateDividerContainerLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mDateDividerContainerLinearLayout.setVisibility(View.GONE);
        }
        if (showUnreadDivider(position, chat)) {
            mUnreadTextView.setText(mContext.getString(R.string.text_unread_message));
            mUnreadDividerContainerLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mUnreadDividerContainerLinearLayout.setVisibility(View.GONE);
        }
    }

    private boolean showDateDivider(int position, T chat) {
        if (position == 0) return true;
        if (position < 0) return false;
        ModelChat previousChat = mChatListAdapterInterface.getChatAt(position - 1);
        if (previousChat == null) return false;
        if (chat.getLocalTimestamp() == null || chat.getLocalTimestamp() <= 0L
                || previousChat.getLocalTimestamp() == null || previousChat.getLocalTimestamp() <= 0L) {
            return false;
        }
        return !DateFormatUtils.isSameDay(new Date(chat.getLocalTimestamp()), new Date(previousChat.getLocalTimestamp()));
    }

    private boolean showUnreadDivider(int position, T chat) {
        UUID markedChatId = ChatListFragment.pollGroupId;
        if (markedChatId != null && markedChatId.equals(chat.getChatId())) return true;
        if (position <= 0) return false;
        ModelChat previousChat = mChatListAdapterInterface.getChatAt(position - 1);
        if (previousChat == null) return false;
        if (chat.isUnseen() && !previousChat.isUnseen() && ChatListFragment.pollGroupId == null) {
            ChatListFragment.pollGroupId = chat.getChatId();
            return true;
        }
        return false;
    }
}
