/*
 * Handles a form answer deletion push by parsing formId, answerId and groupId from the data JSON.
 * It deletes the answer row, the chat stored under the answer id and the matching master-data row.
 * It then refreshes the group notification with the group's latest chat and posts the deleted chat
 * on RxBus. Errors go to CommentStore.handleError, and finishNotification runs in the finally
 * block.
 */
package app.notification;

import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

import com.callevik.android.ui.alerts.RxBus;
import di.AppComponent;
import app.holders.ChatWrapper;
import app.util.CommentStore;

public class FormAnswerDeleteHandler {

    public static void onFormAnswerDeleted(Bundle bundle) {
        ApplicationFile.getInstance().getLocalizedContext();
        final String notificationString = (String) bundle.get("data");
        ModelChat modelChat = null;
        AppComponent componentAccessor = AppComponent.Companion.getInstance();

        try {
            ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
            HashMap map = objectMapper.readValue(notificationString, HashMap.class);

            // Each of the three ids must be present and well formed; a missing key or bad string
            // throws before any deletion happens.
            UUID formId = UUID.fromString((String) map.get("formId"));
            UUID answerId = UUID.fromString((String) map.get("answerId"));
            UUID groupId = UUID.fromString((String) map.get("groupId"));

            ModelFormAnswerSummary modelFormAnswerSummary = new ModelFormAnswerSummary(formId, answerId, groupId);
            // The chat is read before the deletes so it can still be posted on RxBus afterwards.
            // When no chat exists, a ChatWrapper around null is posted.
            modelChat = componentAccessor.getChatDao().getChat(answerId);
            componentAccessor.getFormAnswerDao().getDao().deleteById(answerId);

            if (modelChat != null) {
                modelChat.delete();
            }

            // The master-data row is matched by masterId equal to the form id and rowId equal to
            // the answer id.
            deleteMasterRow(groupId, formId, answerId);

            CommentStore.notifyGroupChanged(bundle, componentAccessor.getChatDao().getLatestGroupChat(modelFormAnswerSummary.getGroupId()), false);

            CommentStore.finishNotification(bundle);
            RxBus.getInstance().post(new ChatWrapper(modelChat));


        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }


    /**
     * Queries at most one master-data row and deletes it if found. Any failure is only printed, so
     * the caller carries on.
     */
    private static void deleteMasterRow(UUID groupId, UUID formId, UUID rowId) {
        try {
            MasterDataPojo pojo = (MasterDataPojo) AppComponent.Companion.getInstance().getMasterDataDao().getDao().queryBuilder().limit(1L)
                    .where().eq("masterId", formId).and().eq("rowId", rowId).queryForFirst();
            if (pojo != null)
                AppComponent.Companion.getInstance().getMasterDataDao().getDao().delete(pojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
