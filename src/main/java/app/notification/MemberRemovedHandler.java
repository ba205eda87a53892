/*
 * Handles a member removal push. A stored member is removed; if it is the logged-in user, that
 * group's forms, tracking, form menu info, members and group row are cleared, and a removal notice
 * replaces the group's notification. Otherwise a MEMBER_REMOVED notification is shown. Both cases
 * then post a UuidPairAlt of group and user, followed by GroupMembersChangedEvent. The finally
 * block calls notifySuccess, not finishNotification.
 */
package app.notification;

import android.content.Context;
import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.TrackerManager;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.util.HashMap;
import java.util.UUID;

import di.AppComponent;
import de.greenrobot.event.EventBus;
import events.GroupMembersChangedEvent;
import app.holders.UuidPairAlt;
import app.util.AppUtils;
import app.util.CommentStore;
import validation.ValidationUtils;

public class MemberRemovedHandler {

    public static void onMemberRemoved(Bundle bundle) {
        Context context = ApplicationFile.getInstance().getLocalizedContext();
        EventBus bus = EventBus.getDefault();
        final String notificationString = bundle.getString("data");
        try {
            ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
            HashMap map = objectMapper.readValue(notificationString, HashMap.class);

            // String.valueOf turns a missing key into the text "null", which UUID.fromString
            // rejects, so bad input ends in handleError.
            UUID userId = UUID.fromString(String.valueOf(map.get("userId")));
            UUID groupId = UUID.fromString(String.valueOf(map.get("groupId")));

            // When no member row matches, nothing is removed and no event is posted.
            ModelGroupMember modelGroupMember = (ModelGroupMember) AppComponent.Companion.getInstance().getGroupMemberDao().queryByIds(groupId, userId).queryForFirst();
            if (modelGroupMember != null) {
                AppComponent.Companion.getInstance().getGroupMemberDao().removeMember(groupId, userId);

                // The ids are compared as strings, so a null logged-in user id throws into
                // handleError.
                if (modelGroupMember.getUserId().toString().equals(ApplicationFile.getInstance().getSession().getLoggedInUserId().toString())) {
                    // Group fields, tracking and group settings are cleared only when the
                    // logged-in user is removed.
                    AppComponent.Companion.getInstance().getFormDao().deleteByGroup(groupId);

                    TrackerManager.Tracker.stopTracking(groupId);
                    ApplicationFile.getInstance().getSession().removeFormMenuInfo(groupId);

                    AppComponent.Companion.getInstance().getGroupMemberDao().removeGroupMembers(modelGroupMember.getGroupId());
                    ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(modelGroupMember.getGroupId());

                    if (ValidationUtils.isNotNull(group)) {
                        group.delete();

                        // The group's existing notification is cancelled by the SHA-256 of its id
                        // narrowed to an int with intValue, before the removal notice is shown.
                        CommentStore.cancelNotification(AppUtils.sha256(group.getGroupId().toString()).intValue());
                        CommentStore.showNotification(bundle, "Group Chat", null, group.getLocalisedName(), context.getString(R.string.you_have_been_removed_from_the_group, group.getLocalisedName()));
                    }

                } else {
                    // A removed member who is someone else leaves group data in place and only
                    // produces a notification.
                    CommentStore.notifyMember(bundle, modelGroupMember, "MEMBER_REMOVED");
                }

                GroupMembersChangedEvent groupMembership = new GroupMembersChangedEvent();
                bus.post(new UuidPairAlt(groupId, userId));
                bus.post(groupMembership);
            }

        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.notifySuccess(bundle);
        }
    }

}
