/*
 * Handles a member leaving a group by reading the stored member, removing it and posting
 * GroupMembersChangedEvent. When that member is the logged-in user and the group is stored,
 * tracking for the group stops and its form menu info is dropped from the session. A MEMBER_LEFT
 * notification is shown for any member found. finishNotification runs in the finally block.
 */
package app.notification;

import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.TrackerManager;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

import di.AppComponent;
import de.greenrobot.event.EventBus;
import events.GroupMembersChangedEvent;
import app.util.CommentStore;

public class MemberLeftHandler {

    public static void onMemberLeft(Bundle bundle) {
        // The returned context is discarded.
        ApplicationFile.getInstance().getLocalizedContext();
        final String notificationString = (String) bundle.get("data");

        try {
            ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
            HashMap map = objectMapper.readValue(notificationString, HashMap.class);

            UUID userId = UUID.fromString((String) map.get("userId"));
            UUID groupId = UUID.fromString((String) map.get("groupId"));

            // The member is read before the removal, which deletes the stored row.
            ModelGroupMember modelGroupMember = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(groupId, userId);
            AppComponent.Companion.getInstance().getGroupMemberDao().removeMember(groupId, userId);
            GroupMembersChangedEvent groupMembership = new GroupMembersChangedEvent();
            EventBus.getDefault().post(groupMembership);

            // A member not stored locally still gets the removal call and the event, but no
            // notification.
            if (modelGroupMember != null) {
                ModelGroup modelGroup = AppComponent.Companion.getInstance().getGroupDao().getGroup(modelGroupMember.getGroupId());
                // The logged-in-user cleanup also needs the group to be stored, while the
                // notification does not.
                if(modelGroup != null) {
                    if (modelGroupMember.getUserId().equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())) {
                        TrackerManager.Tracker.stopTracking(modelGroup.getGroupId());
                        ApplicationFile.getInstance().getSession().removeFormMenuInfo(modelGroup.getGroupId());
                    }
                }
                CommentStore.notifyMember(bundle, modelGroupMember, "MEMBER_LEFT");
            }

        } catch(Exception e){
            CommentStore.handleError(e, bundle);
        }finally{
            CommentStore.finishNotification(bundle);
        }
    }

}
