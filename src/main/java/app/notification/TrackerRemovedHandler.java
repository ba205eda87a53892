package app.notification;

import android.os.Bundle;

import com.callevik.android.TrackerManager;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

import app.holders.GroupMembership;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * TRACKER_REMOVED: a tracker of a group was deleted. The payload ("data") holds "groupId" and
 * "trackerId"; its sampling stops and the stored tracker is deleted.
 */
public class TrackerRemovedHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, HashMap.class);
            UUID groupId = UUID.fromString(String.valueOf(map.get("groupId")));
            UUID trackerId = UUID.fromString(String.valueOf(map.get("trackerId")));
            ModelTracker tracker = AppComponent.Companion.getInstance().getTrackerDao().findTracker(groupId, trackerId);
            if (tracker != null) {
                TrackerManager.TrackerCleaner.clearTracker(tracker);
                AppComponent.Companion.getInstance().getTrackerDao().getDao().delete(tracker);
                EventBus.getDefault().post(new GroupMembership());
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
