package app.notification;

import android.os.Bundle;

import com.callevik.android.TrackerManager;
import com.callevik.android.enums.TrackerState;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

import app.holders.GroupMembership;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * TRACKER_STARTED / TRACKER_STOPPED: an admin switched a tracker on or off. The payload ("data")
 * holds "groupId" and "trackerId"; the stored tracker takes the state and its sampling is started
 * or stopped.
 */
public class TrackerStateHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, HashMap.class);
            UUID groupId = UUID.fromString(String.valueOf(map.get("groupId")));
            UUID trackerId = UUID.fromString(String.valueOf(map.get("trackerId")));
            ModelTracker tracker = AppComponent.Companion.getInstance().getTrackerDao().findTracker(groupId, trackerId);
            if (tracker != null) {
                boolean started = "TRACKER_STARTED".equals(bundle.getString("type"));
                tracker.setTrackerStateAndDontCancelAlarm(started ? TrackerState.ON.toString() : TrackerState.OFF.toString());
                tracker.save();
                if (started) {
                    TrackerManager.TrackerScheduler.startTracker(tracker);
                } else {
                    TrackerManager.TrackerCleaner.clearTracker(tracker);
                }
                EventBus.getDefault().post(new GroupMembership());
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
