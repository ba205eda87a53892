package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import app.holders.GroupField;
import app.holders.GroupHolder;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * TAG_ASSOCIATED_WITH_GROUP: a tag was attached to a group. The payload ("data") holds "groupId"
 * and "tag"; the stored group gets the tag and the group screens refresh.
 */
public class TagAssociatedHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, HashMap.class);
            UUID groupId = UUID.fromString(String.valueOf(map.get("groupId")));
            String tag = (String) map.get("tag");
            ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(groupId);
            if (group != null && tag != null) {
                ArrayList<String> tags = group.getTags() != null ? group.getTags() : new ArrayList<String>();
                if (!tags.contains(tag)) {
                    tags.add(tag);
                }
                group.setTags(tags);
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
