package com.callevik.android.ui.chat;

import com.callevik.android.models.ModelChat;

import java.util.UUID;

/**
 * What a chat row's actions ask of the chat list: reply to a chat, refresh one after a change,
 * open a form answer or a member's profile, and forget the chat marked with the unread banner.
 */
public interface ChatItemActions {

    void onReplyChat(ModelChat chat);

    void notifyChatUpdated(ModelChat chat);

    void openFormAnswer(UUID groupId, UUID formId, UUID answerId);

    void openUserProfile(UUID userId);

    void clearPollGroup();
}
