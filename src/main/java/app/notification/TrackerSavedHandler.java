package app.notification;

import android.os.Bundle;

import com.callevik.android.TrackerManager;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.ui.base.ApplicationFile;

import app.holders.GroupMembership;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;

/**
 * TRACKER_ADDED / TRACKER_EDITED: a tracker of a group was created or changed. The payload
 * ("data") is the tracker; it is stored and its sampling started when it runs now, stopped
 * otherwise.
 */
public class TrackerSavedHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            ModelTracker tracker = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, ModelTracker.class);
            tracker.save();
            if (TrackerManager.TrackerHelper.isRunning(tracker)) {
                TrackerManager.TrackerScheduler.startTracker(tracker);
            } else {
                TrackerManager.TrackerCleaner.clearTracker(tracker);
            }
            EventBus.getDefault().post(new GroupMembership());
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
