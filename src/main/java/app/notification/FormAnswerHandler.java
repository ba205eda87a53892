/*
 * Handles a form answer push whose data JSON holds a formAnswer object and a groupChat object. The
 * form answer is stored by create or update, and the group chat is handed to
 * GroupChatHandler.notifyGroupChat for saving. finishNotification runs in the finally block.
 */
package app.notification;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.ui.base.ApplicationFile;

import java.io.IOException;
import java.util.HashMap;

import di.AppComponent;
import app.util.CommentStore;

public class FormAnswerHandler {

    public static void onFormAnswerReceived(Bundle bundle) {
        Context context = ApplicationFile.getInstance().getLocalizedContext();
        final String notificationString = (String) bundle.get("data");
        HashMap map = null;
        Log.d("logCatNotification", notificationString);
        try {
            ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
            // A parse failure only prints the trace and leaves map null. The next block then
            // throws on its first map access, and that error is reported through handleError.
            map = objectMapper.readValue(notificationString, HashMap.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            HashMap formAnswerMap = (HashMap) map.get("formAnswer");
            ModelFormAnswer formAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(formAnswerMap, ModelFormAnswer.class);
            // A new row is created only when fullForm is true and the answer id is not stored yet.
            // Otherwise the answer is written as an update.
            if((Boolean) map.get("fullForm") && !AppComponent.Companion.getInstance().getFormAnswerDao().getDao().idExists(formAnswer.getAnswerId())){
                AppComponent.Companion.getInstance().getFormAnswerDao().getDao().create(formAnswer);
            }else{
                AppComponent.Companion.getInstance().getFormAnswerDao().getDao().update(formAnswer);
            }

            HashMap groupChatMap = (HashMap) map.get("groupChat");
            ModelChat modelGroupChat = ApplicationFile.getInstance().getObjectMapper().convertValue(groupChatMap, ModelChat.class);
            // The context is passed through, but notifyGroupChat does not use it.
            GroupChatHandler.notifyGroupChat(bundle, modelGroupChat, context);
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }

    }

}
