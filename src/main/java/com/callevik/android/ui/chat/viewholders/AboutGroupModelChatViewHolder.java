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
import app.util.ChatTextUtils;
import validation.ValidationUtils;
import dates.DateFormatUtils;

import java.util.Date;
import java.util.UUID;

/**
 * Row for a group's "about" message. Shows the resolved notification text, with optional unread
 * and date dividers above it that are inflated from a stub when first needed.
 */
public class AboutGroupModelChatViewHolder extends ChatViewHolder<ModelChat> {

    private final Context context;
    private final ChatView chatView;
    public TextView unreadText;
    public LinearLayout unreadDividerContainer;
    public View dividerView;
    public TextView dateText;
    public LinearLayout dateDividerContainer;
    @BindView(R.id.about_group_text_view)
    TextView mAboutGroupTextView;
    @BindView(R.id.divider_stub)
    public ViewStub mUnreadAndDateDividerViewStub;

    public AboutGroupModelChatViewHolder(View view, Context context, ChatView chatView) {
        super(view);
        ButterKnife.bind(this, view);
        this.context = context;
        this.chatView = chatView;
    }

    /**
     * The stub is inflated at most once. The listener stores the inflated views in fields, and
     * once dividerView is set the guard fails, so later calls do nothing. An inflate failure is
     * printed and the fields stay null.
     */
    private void inflateDividers() {
        if ((unreadDividerContainer == null && dateDividerContainer == null) || dividerView == null) {
            mUnreadAndDateDividerViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    dividerView = inflated;
                    unreadDividerContainer = dividerView.findViewById(R.id.unread_divider_container);
                    unreadText = dividerView.findViewById(R.id.unreadText);
                    // The text starts blank and is filled by showUnreadDividerView.
                    unreadText.setText("");
                    dateDividerContainer = dividerView.findViewById(R.id.date_divider_container);
                    dateText = dividerView.findViewById(R.id.dateText);
                }
            });
            try {
                mUnreadAndDateDividerViewStub.inflate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The stub is inflated only when some divider is shown. When neither divider is needed and the
     * stub was never inflated, the hide calls do nothing.
     */
    private void updateDividers(ModelChat modelChat, int position) {
        boolean isUnreadBanner = showUnreadDivider(position, modelChat);
        boolean showDateDivider = showDateDivider(position, modelChat);
        if (isUnreadBanner && showDateDivider) {
            inflateDividers();
            showUnreadDividerView();
            showDateDividerView(modelChat);
        } else if (isUnreadBanner) {
            inflateDividers();
            showUnreadDividerView();
            hideDateDividerView();
        } else if (showDateDivider) {
            inflateDividers();
            hideUnreadDividerView();
            showDateDividerView(modelChat);
        } else {
            hideUnreadDividerView();
            hideDateDividerView();
        }
    }

    private void hideDateDividerView() {
        if (dividerView != null && dateDividerContainer != null) {
            dateDividerContainer.setVisibility(View.GONE);
        }
    }

    private void hideUnreadDividerView() {
        if (dividerView != null && unreadDividerContainer != null) {
            unreadDividerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 always gets a date divider. A negative position, a missing previous chat, or a
     * null or non-positive timestamp on either row gives none. Otherwise the result is
     * DateFormatUtils.isSameDay of the two timestamps.
     */
    private boolean showDateDivider(int position, ModelChat modelChat) {
        if (position == 0) return true;
        else if (position < 0) return false;
        ModelChat previousChat = chatView.getChatAt(position - 1);
        if (previousChat == null) {
            return false;
        }
        if (modelChat.getLocalTimestamp() == null || modelChat.getLocalTimestamp() <= 0L || previousChat.getLocalTimestamp() == null || previousChat.getLocalTimestamp() <= 0L) {
            return false;
        }
        return ValidationUtils.isTrue(DateFormatUtils.isSameDay(new Date(modelChat.getLocalTimestamp()), new Date(previousChat.getLocalTimestamp())));
    }

    private void showDateDividerView(ModelChat modelChat) {
        // The timestamp is unboxed before the view check, so a null local timestamp throws here
        // even when the views are absent.
        Date date = new Date(modelChat.getLocalTimestamp());
        if (dateDividerContainer != null && dateText != null) {
            dateText.setText(DateFormatUtils.formatTime(date.getTime(), context));
            dateDividerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ChatListFragment.pollGroupId is static and shared by all holders. The chat holding that id
     * keeps its banner on rebind; otherwise only a row that claims the id below shows one.
     */
    private boolean showUnreadDivider(int position, ModelChat modelChat) {
        UUID markedChatId = ChatListFragment.pollGroupId;
        if (markedChatId != null && markedChatId == modelChat.getChatId())
            return true;
        // The first row never claims the banner.
        if (position == 0) return false;
        else if (position < 0) return false;
        ModelChat previousChat = chatView.getChatAt(position - 1);
        if (previousChat == null) {
            return false;
        }
        // Only one chat in the list is marked with the unread banner
        if (modelChat.isUnseen() && ValidationUtils.isTrue(previousChat.isUnseen()) && ChatListFragment.pollGroupId == null) {
            // Claiming happens as a side effect of binding, so the first qualifying row to be
            // bound wins. Nothing in this class clears the id.
            ChatListFragment.pollGroupId = modelChat.getChatId();
            return true;
        }
        return false;
    }

    private void showUnreadDividerView() {
        if (unreadDividerContainer != null && unreadText != null) {
            unreadDividerContainer.setVisibility(View.VISIBLE);
            unreadText.setText(context.getString(R.string.text_unread_message));
        }
    }

    /**
     * Only text is reset here. Divider visibility is set again by updateDividers on the next bind.
     */
    @Override
    public void clearView() {
        if (dateText != null) {
            dateText.setText("");
        }
        mAboutGroupTextView.setText("");
    }

    @Override
    public void bindView(final ModelChat modelChat, int position, boolean isSelected) {
        updateDividers(modelChat, position);
        try {
            // A non-empty resolved notification text replaces the raw chat text. Any exception is
            // printed and leaves the cleared text in place.
            if(ValidationUtils.isNotEmpty(ChatTextUtils.resolveNotificationText(ApplicationFile.getInstance().getSession(), modelChat.getGroupId(), modelChat.getText()))) {
                mAboutGroupTextView.setText(ChatTextUtils.resolveNotificationText(ApplicationFile.getInstance().getSession(), modelChat.getGroupId(), modelChat.getText()));
            } else {
                mAboutGroupTextView.setText(modelChat.getText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
