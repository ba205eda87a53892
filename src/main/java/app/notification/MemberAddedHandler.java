package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.navigation.MasterPreferences;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;
import events.GroupMembersChangedEvent;

/**
 * MEMBER_ADDED: a member joined a group. The payload ("data") is the group member; it is stored,
 * the member lists are refreshed and, when someone else was added to a stored group, a notification
 * tells about it.
 */
public class MemberAddedHandler {

    public static void handle(Bundle bundle, ObjectMapper objectMapper, MasterPreferences session) {
        final String notificationString = bundle.getString("data");
        try {
            ModelGroupMember member = objectMapper.readValue(notificationString, ModelGroupMember.class);
            member.setId(member.getGroupId(), member.getUserId());
            AppComponent.Companion.getInstance().getGroupMemberDao().saveGroupMember(member);
            EventBus.getDefault().post(new GroupMembersChangedEvent());

            ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(member.getGroupId());
            if (group != null && !member.getUserId().equals(session.getLoggedInUserId())) {
                CommentStore.showNotification(bundle, "Group Chat", null, group.getLocalisedName(),
                        member.getGroupMemberName() + " was added to the group");
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
