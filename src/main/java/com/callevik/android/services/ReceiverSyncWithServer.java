/*
 * On broadcast, schedules a notification sync and then shows a tracker notification for the first
 * running tracker whose group is stored locally.
 */
package com.callevik.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callevik.android.TrackerManager.TrackerHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.services.worker.NotificationSyncWorker;

import java.sql.SQLException;
import java.util.List;

import app.util.CommentStore;

import di.AppComponent;

public class ReceiverSyncWithServer extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Scheduled before the tracker scan, so the sync is requested even if the query fails.
        NotificationSyncWorker.scheduleNotificationSync(true);
        try {
            List<ModelTracker> modelTrackers = AppComponent.Companion.getInstance().getTrackerDao().getDao().queryForAll();
            for (ModelTracker modelTracker : modelTrackers) {
                if (TrackerHelper.isRunning(modelTracker)) {
                    ModelGroup modelGroup = AppComponent.Companion.getInstance().getGroupDao().getGroup(modelTracker.getGroupId());
                    if (modelGroup != null) {
                        CommentStore.showTrackerNotification(null, modelTracker, modelGroup);
                        // Returning after the first match shows at most one tracker notification
                        // per broadcast.
                        return;
                    }
                }
            }
        } catch (SQLException e) {
            // Query errors are printed; the sync already scheduled is unaffected.
            e.printStackTrace();
        }
    }


}
