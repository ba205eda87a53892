/*
 * Routes group chat pushes: handleGroupChat parses the chat, and dispatchGroupChat decides by
 * notification type whether to save it. notifyGroupChat hands the chat to
 * ChatMessageHelper.saveIncomingChat as a group chat with no contact argument.
 */
package app.notification;

import android.content.Context;
import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.base.ApplicationFile;

import di.AppComponent;
import app.util.ChatMessageHelper;
import app.util.CommentStore;

public class GroupChatHandler {

    public static void notifyGroupChat(Bundle bundle, ModelChat chat, Context context) {
        ChatMessageHelper.saveIncomingChat(bundle, null, chat, true);
    }


    public static void dispatchGroupChat(Bundle bundle, ModelChat chat, final String type, Context context) {
        // GROUP_CHAT_UPDATED always saves. GROUP_CHAT saves only a chat id that is not stored yet,
        // so a repeated push is not saved twice. Other types save nothing.
        if(type.equals("GROUP_CHAT_UPDATED")){
            notifyGroupChat(bundle, chat, context);
        }
        boolean isChatExists = AppComponent.Companion.getInstance().getChatDao().chatExists(chat.getChatId());
        if(!isChatExists && type.equals("GROUP_CHAT")){
            notifyGroupChat(bundle, chat, context);
        }
    }

    public static void handleGroupChat(final String type, Bundle bundle) {
        Context context = ApplicationFile.getInstance().getLocalizedContext();
        final String notificationString = (String) bundle.get("data");
        ModelChat chat = null;
        try {
            ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
            chat = objectMapper.readValue(notificationString, ModelChat.class);

            // NOTIFICATION-type chats go on to dispatch only for group events; otherwise the
            // method returns here. Errors are passed to handleError.
            if (!CommentStore.isGroupEvent(bundle) && chat.getType().equals("NOTIFICATION")) {
                return;
            }
            dispatchGroupChat(bundle, chat, type, context);
            CommentStore.finishNotification(bundle);
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        }
    }
}
