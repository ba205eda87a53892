package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;
import events.GroupMembersChangedEvent;

/**
 * NEW_ADMIN / NEW_SUPERADMIN: a member was made admin or super admin. The payload ("data") holds
 * "groupId" and "userId"; the stored member takes the role (ADMIN or SUPERADMIN), the member lists
 * are refreshed and the logged-in user is told when the new role is theirs.
 */
public class AdminAddedHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, HashMap.class);
            UUID groupId = UUID.fromString(String.valueOf(map.get("groupId")));
            UUID userId = UUID.fromString(String.valueOf(map.get("userId")));
            String role = "NEW_SUPERADMIN".equals(bundle.getString("type")) ? "SUPERADMIN" : "ADMIN";

            ModelGroupMember member = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(groupId, userId);
            if (member != null) {
                member.setRole(role);
                AppComponent.Companion.getInstance().getGroupMemberDao().updateField(member, "role", role);
                EventBus.getDefault().post(new GroupMembersChangedEvent());
            }
            ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(groupId);
            if (group != null && userId.equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())) {
                CommentStore.showNotification(bundle, "Group Chat", null, group.getLocalisedName(),
                        ("SUPERADMIN".equals(role) ? "You are now a super admin of " : "You are now an admin of ") + group.getLocalisedName());
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
