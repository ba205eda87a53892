/*
 * Stops a tracker from its notification: it parses the tracker and group ids from the intent,
 * dismisses the notification hashed from the tracker id, removes the stored tracker if found and
 * posts a GroupMembership event so group screens can refresh.
 */
package com.callevik.android.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.callevik.android.TrackerManager.TrackerUtils;
import com.callevik.android.models.ModelTracker;

import di.AppComponent;

import de.greenrobot.event.EventBus;

import java.util.UUID;

import app.holders.GroupMembership;

import app.util.AppUtils;

public class ReceiverStopTracker extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {

    String trackerId = intent.getStringExtra("TRACKER_ID");
    String groupId = intent.getStringExtra("groupId");
    // UUID.fromString throws on a null or malformed id, so both extras must hold valid UUID
    // strings or nothing below runs.
    UUID trackerIdUUId = UUID.fromString(trackerId);
    UUID groupIdUUId = UUID.fromString(groupId);
    int notificationId = Math.abs(AppUtils.sha256(trackerId).intValue());
    Log.d("notificationId", "notification id is " + notificationId);
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
    notificationManager.cancel(notificationId);
    ModelTracker modelTracker = null;
    modelTracker = AppComponent.Companion.getInstance().getTrackerDao().findTracker(groupIdUUId, trackerIdUUId);
    // When no tracker matches the pair of ids, only the notification is removed.
    if (modelTracker != null) {
      TrackerUtils.removeTracker(modelTracker);
      EventBus.getDefault().post(new GroupMembership());

    }
  }
}
