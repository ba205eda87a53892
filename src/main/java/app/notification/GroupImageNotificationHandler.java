/*
 * Applies a group image notification: reads the url and groupId from the bundle's JSON "data",
 * stores the new image url on the matching local group, and posts a "GROUP" CacheClearEvent
 * carrying the url and group id.
 */
package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;

import di.AppComponent;
import de.greenrobot.event.EventBus;
import app.holders.CacheClearEvent;
import app.util.CommentStore;

import java.util.HashMap;
import java.util.UUID;

public class GroupImageNotificationHandler {

    public static void updateGroupImage(Bundle bundle) {
        String dataString = (String) bundle.get("data");
        try {
            HashMap<String, String> notificationDataMap = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
            String imageUrl = notificationDataMap.get("url");
            String groupsIdString = notificationDataMap.get("groupId");
            ModelGroup modelGroup = AppComponent.Companion.getInstance().getGroupDao()
                    .getGroup(UUID.fromString(groupsIdString));
            // An unknown group id changes nothing and posts no event.
            if (modelGroup != null) {
                modelGroup.setImageUrl(imageUrl);
                AppComponent.Companion.getInstance().getGroupDao().getDao().createOrUpdate(modelGroup);
                CacheClearEvent cacheClearedEvent = new CacheClearEvent("GROUP", imageUrl, groupsIdString);
                EventBus.getDefault().post(cacheClearedEvent);
            }
        } catch (Exception e) {
            // Any failure, including a missing or malformed groupId that makes UUID.fromString
            // throw, is reported together with the bundle. The bundle is cleared in every case.
            CommentStore.reportFailure(e, bundle);
        }
        finally {
            CommentStore.clearBundle(bundle);
        }
    }
}
