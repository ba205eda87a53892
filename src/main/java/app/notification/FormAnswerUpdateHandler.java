package app.notification;

import android.content.Context;
import android.os.Bundle;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.ui.base.ApplicationFile;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;

import app.navigation.MasterPreferences;
import app.util.CommentStore;
import di.AppComponent;

/**
 * FORM_ANSWER_SUBMITTED / FORM_ANSWER_UPDATED: an answer was submitted or edited. The payload
 * ("data") holds the "formAnswer" and the group chat that carries it ("groupChat"); the answer is
 * stored and the chat goes through the group chat path (stored, previews updated, notified).
 */
public class FormAnswerUpdateHandler {

    public static void handle(Bundle bundle, ObjectMapper objectMapper, MasterPreferences session) {
        Context context = ApplicationFile.getInstance().getLocalizedContext();
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = objectMapper.readValue(notificationString, HashMap.class);
            if (map.get("formAnswer") != null) {
                ModelFormAnswer answer = objectMapper.convertValue(map.get("formAnswer"), ModelFormAnswer.class);
                AppComponent.Companion.getInstance().getFormAnswerDao().save(answer);
            }
            if (map.get("groupChat") != null) {
                ModelChat chat = objectMapper.convertValue(map.get("groupChat"), ModelChat.class);
                GroupChatHandler.notifyGroupChat(bundle, chat, context);
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
