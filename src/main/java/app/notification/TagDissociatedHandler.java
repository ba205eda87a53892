package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

import app.holders.GroupField;
import app.holders.GroupHolder;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * TAG_DISSOCIATED_FROM_GROUP: a tag was detached from a group. The payload ("data") holds
 * "groupId" and "tag"; the stored group loses the tag and the group screens refresh.
 */
public class TagDissociatedHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, HashMap.class);
            UUID groupId = UUID.fromString(String.valueOf(map.get("groupId")));
            String tag = (String) map.get("tag");
            ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(groupId);
            if (group != null && group.getTags() != null && group.getTags().remove(tag)) {
                AppComponent.Companion.getInstance().getGroupDao().getDao().createOrUpdate(group);
                EventBus.getDefault().post(new GroupField(group));
                EventBus.getDefault().post(new GroupHolder(group));
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
