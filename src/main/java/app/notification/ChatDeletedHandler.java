package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.alerts.RxBus;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

import app.holders.ChatWrapper;
import app.util.ChatMessageHelper;
import app.util.CommentStore;
import di.AppComponent;

/**
 * GROUP_CHAT_DELETED / USER_CHAT_DELETED: a message was deleted by its sender. The payload ("data")
 * holds "chatId"; the stored chat is archived (hidden) as a local delete does, the last-message
 * preview of its group or contact is rebuilt and the open chat list drops it.
 */
public class ChatDeletedHandler {

    public static void handle(Bundle bundle, String type) {
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, HashMap.class);
            UUID chatId = UUID.fromString(String.valueOf(map.get("chatId")));
            ModelChat chat = AppComponent.Companion.getInstance().getChatDao().getChat(chatId);
            if (chat != null) {
                chat.setArchived(true);
                AppComponent.Companion.getInstance().getChatDao().saveChat(chat);
                ChatMessageHelper.updateLastReceivedMessage(chat);
                RxBus.getInstance().post(new ChatWrapper(chat));
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
