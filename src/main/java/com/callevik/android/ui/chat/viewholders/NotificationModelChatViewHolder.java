package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.policeERP.R;

import app.chat.ChatView;
import dates.DateFormatUtils;
import app.util.ChatTextUtils;
import validation.ValidationUtils;

import java.util.Date;
import java.util.UUID;

/**
 * Full-width notification row without a bubble. It extends ChatViewHolder directly and manages its
 * own date and unread dividers.
 */
public class NotificationModelChatViewHolder extends ChatViewHolder<ModelChat> {


    /**
     * context of the viewholder
     */
    private final Context context;

    /**
     * chat view interface
     */
    private final ChatView chatView;

    /**
     * text view displaying notification
     */
    @BindView(R.id.notification_text_view)
    TextView mNotificationTextView;

    /**
     * view stub in which date or unread divider view will be inflated
     */
    @BindView(R.id.divider_stub)
    public ViewStub mUnreadAndDateDividerViewStub;

    /**
     * divider container containing unread text
     */
    public LinearLayout unreadDividerContainer;

    /**
     * divider container containing date text
     */
    public LinearLayout dateDividerContainer;

    /**
     * unread message text view
     */
    public TextView unreadTextView;

    /**
     * date divider text view
     */
    public TextView dateTextView;

    /**
     * divider view
     */
    public View dividerView;


    /**
     * initializes the notification view holder
     */
    public NotificationModelChatViewHolder(View itemView, Context context, ChatView chatView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.chatView = chatView;
    }

    /**
     * inflates date or unread dividers as required
     */
    private void inflateDividers() {
        /*inflate and get reference to the divider containers if not already done*/
        if ((unreadDividerContainer != null || dateDividerContainer != null) && dividerView != null) {
            return;
        }
        // The listener is set before inflate() because it fills in the divider references during
        // that call.
        mUnreadAndDateDividerViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                dividerView = inflated;
                // references to containers
                unreadDividerContainer = dividerView.findViewById(R.id.unread_divider_container);
                unreadTextView = dividerView.findViewById(R.id.unreadText);
                unreadTextView.setText("");
                dateDividerContainer = dividerView.findViewById(R.id.date_divider_container);
                dateTextView = dividerView.findViewById(R.id.dateText);
            }
        });
        try {
            mUnreadAndDateDividerViewStub.inflate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * shows or hides date or unread dividers as required at the given positions
     */
    private void updateDividers(ModelChat chat, int position) {
        boolean unreadDivider = showUnreadDivider(position, chat);
        boolean dateDivider = showDateDivider(position, chat);

        // The stub is inflated only when some divider is shown, so rows without dividers never
        // create those views. Before inflation, the hide methods do nothing.
        if (unreadDivider && dateDivider) {
            inflateDividers();
            showUnreadDividerView();
            showDateDividerView(chat);
        } else if (unreadDivider) {
            inflateDividers();
            showUnreadDividerView();
            hideDateDividerView();
        } else if (dateDivider) {
            inflateDividers();
            hideUnreadDividerView();
            showDateDividerView(chat);
        } else {
            hideUnreadDividerView();
            hideDateDividerView();
        }

    }


    /**
     * hides date divider
     */
    private void hideDateDividerView() {
        if (dividerView != null && dateDividerContainer != null) {
            dateDividerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * hides unread divider
     */
    private void hideUnreadDividerView() {
        if (dividerView != null && unreadDividerContainer != null) {
            unreadDividerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * method to determine whether date divider needs to be shown or not
     *
     * @return true to show date divider
     */
    private boolean showDateDivider(final int position, ModelChat currentChat) {
        // always a date divider on very top
        if (position == 0) {
            return true;
        }

        // Should not happen if this method is called from bindView(chat, position)
        if (position < 0) {
            return false;
        }

        // no date divider if previous chat is null
        ModelChat previousChat = chatView.getChatAt(position - 1);
        if (previousChat == null) {
            return false;
        }

        // check for validity of chat timestamp
        if (currentChat.getLocalTimestamp() == null || currentChat.getLocalTimestamp() <= 0L || previousChat.getLocalTimestamp() == null || previousChat.getLocalTimestamp() <= 0L) {
            return false;
        }

        // compare the days of current chat and previous chat
        return ValidationUtils.isFalse(DateFormatUtils.isSameDay(new Date(currentChat.getLocalTimestamp()),
                new Date(previousChat.getLocalTimestamp())));
    }

    /**
     * method to determine whether unread divider needs to be shown or not
     *
     * @return true to show unread divider
     */
    private boolean showUnreadDivider(final int position, ModelChat currentChat) {
        // pollGroupId is static and shared by every holder. Once recorded, that chat keeps its
        // unread divider on every rebind, even at position 0, before any other check.
        UUID pollGroupId = ChatListFragment.pollGroupId;
        if (pollGroupId != null && pollGroupId.equals(currentChat.getChatId())) {
            return true;
        }

        // no unread divider on very top
        if (position == 0) {
            return false;
        }

        // Should not happen if this method is called from bindView(chat, position)
        if (position < 0) {
            return false;
        }

        // no unread divider if previous chat is null
        ModelChat previousChat = chatView.getChatAt(position - 1);
        if (previousChat == null) {
            return false;
        }

        // remember the chat at which the unread divider starts
        boolean createUnread = currentChat.isUnseen() && ValidationUtils.isFalse(previousChat.isUnseen());
        if (createUnread && ChatListFragment.pollGroupId == null) {
            ChatListFragment.pollGroupId = currentChat.getChatId();
            return true;
        }
        return false;

    }

    /**
     * displays unread divider at the appropriate sequence
     */
    private void showUnreadDividerView() {
        if (unreadDividerContainer != null && unreadTextView != null) {
            unreadDividerContainer.setVisibility(View.VISIBLE);
            unreadTextView.setText(context.getString(R.string.text_unread_message));
        }
    }

    /**
     * method to show date divider at appropriate sequence
     *
     * @param chat : ModelChat object displaying date
     */
    private void showDateDividerView(ModelChat chat) {
        Date date = new Date(chat.getLocalTimestamp());
        if (dateDividerContainer != null && dateTextView != null) {
            dateTextView.setText(DateFormatUtils.formatDividerDate(date.getTime(), context));
            dateDividerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * clears the content of the view holder on recycle
     */
    @Override
    public void clearView() {
        // dateTextView exists only after inflation. Divider visibility is not reset here because
        // updateDividers sets it on the next bind.
        if (dateTextView != null) {
            dateTextView.setText("");
        }
        mNotificationTextView.setText("");
    }

    /**
     * binds chat to views
     */
    @Override
    public void bindView(ModelChat chat, int position, boolean isSelected) {
        updateDividers(chat, position);
        try {
            // Uses the resolved text when it is non-empty and falls back to the raw chat text
            // otherwise. On an exception the text cleared by clearView stays empty.
            String chatText = ChatTextUtils.resolveNotificationText(ApplicationFile.getInstance().getSession(),chat.getGroupId(),chat.getText());
            if(ValidationUtils.isNotEmpty(chatText)){
                mNotificationTextView.setText(ChatTextUtils.resolveNotificationText(ApplicationFile.getInstance().getSession(),chat.getGroupId(),chat.getText()));
            }else {
                mNotificationTextView.setText(chat.getText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
