/*
 * Propagates a user update. It stores the active token in the session when present and renames
 * every group member row for the user, posting GroupMembersChangedEvent. It then renames the
 * matching contact and posts an empty GroupMembership.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelUser;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import di.AppComponent;
import de.greenrobot.event.EventBus;
import events.GroupMembersChangedEvent;
import app.holders.GroupMembership;
import app.util.ChatTextUtils;
import app.util.CommentStore;

public class UserUpdateHandler {

    public static void onUserUpdated(Bundle bundle) {
        final String notificationString = (String) bundle.get("data");
        HashMap map = null;
        Log.d("logCatNotification", notificationString);
        try {
            // A parse error is reported and ends the notification. The code up to the contact
            // update runs outside any try, so an error there goes to the caller and skips
            // finishNotification.
            ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
            map = objectMapper.readValue(notificationString, HashMap.class);
        } catch (IOException e) {
            LogUtils.reportException(e);
            CommentStore.finishNotification(bundle);
            return;
        }

        ModelUser user = ApplicationFile.getInstance().getObjectMapper().convertValue(map.get("user"), ModelUser.class);
        String activeToken = (String) map.get("token");

        // The token is stored only when isEmptyText does not treat it as empty.
        if (!ChatTextUtils.isEmptyText(activeToken)){
            ApplicationFile.getInstance().getSession().setActiveUserToken(activeToken);
        }

        ArrayList<ModelGroupMember> list = AppComponent.Companion.getInstance().getGroupMemberDao().findByUserId(user.getUserId());
        // The members event is posted only when at least one member row was renamed.
        if(list != null && list.size() > 0){
            for (ModelGroupMember member : list) {
                member.setUserName(user.getName());
                AppComponent.Companion.getInstance().getGroupMemberDao().saveGroupMember(member);
            }
            GroupMembersChangedEvent groupMembersChangedEvent = new GroupMembersChangedEvent();
            EventBus.getDefault().post(groupMembersChangedEvent);
        }

        try {
            ModelContact modelContact = AppComponent.Companion.getInstance().getContactDao().findByUserId(user.getUserId());
            // Without a stored contact, no GroupMembership event is posted.
            if(modelContact != null){
                modelContact.setName(user.getName());
                modelContact.save();

                GroupMembership groupMembership = new GroupMembership();
                EventBus.getDefault().post(groupMembership);
            }
        }catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }

    }
}
