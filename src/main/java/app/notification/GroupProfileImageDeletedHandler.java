package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

import app.holders.CacheClearEvent;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * DELETE_GROUP_PROFILE_IMAGE: a group's picture was removed. The payload ("data") holds "groupId";
 * the stored group loses its image URL and listeners are told that the cached picture is stale.
 */
public class GroupProfileImageDeletedHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, HashMap.class);
            String groupIdText = String.valueOf(map.get("groupId"));
            ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(UUID.fromString(groupIdText));
            if (group != null) {
                String oldImageUrl = group.getImageUrl();
                group.setImageUrl(null);
                AppComponent.Companion.getInstance().getGroupDao().getDao().createOrUpdate(group);
                EventBus.getDefault().post(new CacheClearEvent("GROUP", oldImageUrl, groupIdText));
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
