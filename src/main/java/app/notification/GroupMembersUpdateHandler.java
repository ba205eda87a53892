/*
 * Stores every group member in the data JSON with createOrUpdate, then posts one
 * GroupMembersChangedEvent. An error partway leaves the earlier members written and posts no
 * event. finishNotification runs in the finally block.
 */
package app.notification;

import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelUpdateGroupMember;
import com.callevik.android.ui.base.ApplicationFile;

import di.AppComponent;
import de.greenrobot.event.EventBus;
import events.GroupMembersChangedEvent;
import app.util.CommentStore;

public class GroupMembersUpdateHandler {

    public static void onGroupMembersUpdated(Bundle bundle) {
        try {
            final String notificationString = (String) bundle.get("data");
            ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
            ModelUpdateGroupMember groupMember = objectMapper.readValue(notificationString, ModelUpdateGroupMember.class);

            for (ModelGroupMember modelGroupMember : groupMember.getGroupMembers()) {
                AppComponent.Companion.getInstance().getGroupMemberDao().getDao().createOrUpdate(modelGroupMember);
            }
            GroupMembersChangedEvent groupMembership = new GroupMembersChangedEvent();
            EventBus.getDefault().post(groupMembership);
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
