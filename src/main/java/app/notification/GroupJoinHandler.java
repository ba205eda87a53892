/*
 * Handles joining a group. For group events the group comes from the bundle's miscellaneous JSON,
 * and for a JOINED_GROUP_AS_GUEST push it comes from the data JSON; any other push only schedules
 * a notification sync. Both join paths save the group with chatsLeft cleared and post a
 * GroupMembership on EventBus. They also show a join notification unless the logged-in user
 * created the group. finishNotification runs in the finally block.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.services.worker.NotificationSyncWorker;
import com.callevik.android.ui.base.ApplicationFile;

import di.AppComponent;
import de.greenrobot.event.EventBus;
import app.holders.GroupMembership;
import app.navigation.MasterPreferences;
import app.util.CommentStore;

public class GroupJoinHandler {

    public static void onGroupJoined(Bundle bundle, ObjectMapper objectMapper, MasterPreferences session) {
        final String notificationString = bundle.getString("data");
        Log.d("logCatNotification", "notification string:" + notificationString);

        try {
            if (CommentStore.isGroupEvent(bundle)) {
                final String miscellaneousData = (String) bundle.get("miscellaneous");
                // With no miscellaneous payload nothing is saved, but notifySuccess still runs.
                if (miscellaneousData != null) {
                    ModelGroup group = ApplicationFile.getInstance().getObjectMapper().readValue(miscellaneousData, ModelGroup.class);
                    group.setChatsLeft(false);
                    AppComponent.Companion.getInstance().getGroupDao().saveGroup(group);
                    GroupMembership groupMembership = new GroupMembership(group, true);
                    EventBus.getDefault().post(groupMembership);
                    // equals is called on the creator id, so a group without one throws into
                    // handleError after the save and event have already happened.
                    if (!group.getCreatedBy().equals(session.getLoggedInUserId())) {
                        CommentStore.notifyGroupJoined(bundle, group);
                    }
                }
                CommentStore.notifySuccess(bundle);
            } else {
                // The bundle type must be present, because equals is called on it.
                if (((String) bundle.get("type")).equals("JOINED_GROUP_AS_GUEST")) {
                    ModelGroup group = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, ModelGroup.class);
                    group.setChatsLeft(false);
                    AppComponent.Companion.getInstance().getGroupDao().saveGroup(group);
                    GroupMembership groupMembership = new GroupMembership(group, true);
                    EventBus.getDefault().post(groupMembership);
                    if (!group.getCreatedBy().equals(session.getLoggedInUserId())) {
                        CommentStore.notifyGroupJoined(bundle, group);
                    }
                    CommentStore.notifySuccess(bundle);
                } else {
                    // Any other non-group push reads no payload and only schedules a sync.
                    NotificationSyncWorker.scheduleNotificationSync(true);
                }
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }


}
