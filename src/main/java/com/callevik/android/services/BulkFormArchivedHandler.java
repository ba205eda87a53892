/*
 * Deletes locally stored forms listed in a bulk archive notification: the JSON payload gives a
 * groupId and a list of formIds, and each form found for that group and id is deleted.
 */
package com.callevik.android.services;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.models.BaseModel;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import app.util.CommentStore;

import di.AppComponent;

public class BulkFormArchivedHandler {

    public static void handleFormsDeleted(Bundle data) {
        String formsDeletedBulk = (String) data.get("data");
        String LOG_TAG = "logCatNotification";
        Log.d(LOG_TAG , formsDeletedBulk);

        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(formsDeletedBulk, HashMap.class);
            String groupIdStr = (String) map.get("groupId");
            ArrayList<String> formIds = (ArrayList<String>)map.get("formIds");
            UUID groupId = UUID.fromString(groupIdStr);

            // A malformed id throws out of the loop, so later ids are not processed; the exception
            // is logged and the finally block still marks the notification handled.
            for (String formId : formIds) {
                UUID formUuid = UUID.fromString(formId);
                BaseModel baseModel = AppComponent.Companion.getInstance().getFormDao().findByGroupAndFormId(groupId, formUuid);

                // Ids with no stored form are skipped.
                if (baseModel != null)
                    baseModel.delete();

            }

        } catch (Exception e) {
            CommentStore.logNotificationError(e, data);
        } finally {
            CommentStore.markNotificationHandled(data);
        }
    }
}
