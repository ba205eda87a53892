package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelGroupMember;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.UUID;

import app.navigation.MasterPreferences;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;
import events.GroupMembersChangedEvent;

/**
 * ADMIN_REMOVED / SUPERADMIN_REMOVED: a member lost a role. The payload ("data") holds "groupId"
 * and "userId"; an admin goes back to USER, a super admin to ADMIN, and the member lists are
 * refreshed.
 */
public class AdminRemovedHandler {

    public static void handle(Bundle bundle, ObjectMapper objectMapper, MasterPreferences session) {
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = objectMapper.readValue(notificationString, HashMap.class);
            UUID groupId = UUID.fromString(String.valueOf(map.get("groupId")));
            UUID userId = UUID.fromString(String.valueOf(map.get("userId")));
            String role = "SUPERADMIN_REMOVED".equals(bundle.getString("type")) ? "ADMIN" : "USER";

            ModelGroupMember member = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(groupId, userId);
            if (member != null) {
                member.setRole(role);
                AppComponent.Companion.getInstance().getGroupMemberDao().updateField(member, "role", role);
                EventBus.getDefault().post(new GroupMembersChangedEvent());
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
