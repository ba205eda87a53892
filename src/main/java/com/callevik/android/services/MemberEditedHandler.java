/*
 * Updates a group member's alias from a notification whose JSON holds userId, groupId and alias;
 * only a member already stored for that group and user is changed, and the notification is marked
 * handled in every case.
 */
package com.callevik.android.services;

import android.os.Bundle;

import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

import app.util.CommentStore;

import di.AppComponent;

public class MemberEditedHandler {
    public static void handleMemberEdited(Bundle data) {
        String dataString = (String) data.get("data");
        try {

            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
            // A missing or malformed id throws here and is logged as a notification error with no
            // update.
            UUID userId = UUID.fromString((String) map.get("userId"));
            UUID groupId = UUID.fromString((String) map.get("groupId"));
            String alias = (String) map.get("alias");
            ModelGroupMember modelGroupMember = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(groupId, userId);
            if (modelGroupMember != null) {
                modelGroupMember.setAlias(alias);
                AppComponent.Companion.getInstance().getGroupMemberDao().updateField(modelGroupMember, "alias", alias);
            }

        } catch (Exception e) {
            CommentStore.logNotificationError(e, data);
        } finally {
            CommentStore.markNotificationHandled(data);
        }
    }
}
