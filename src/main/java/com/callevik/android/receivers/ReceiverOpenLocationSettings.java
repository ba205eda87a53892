/*
 * Dismisses the notification tied to a tracker and opens the system location settings screen.
 */
package com.callevik.android.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.util.AppUtils;

public class ReceiverOpenLocationSettings extends BroadcastReceiver {
	public static String locationSettingsPage = "LOCATION_SETTINGS_PAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		String trackerId = intent.getStringExtra("TRACKER_ID");
		// The id is hashed from the tracker id, so cancel only removes the notification if it was
		// posted under the same derived id.
		int notificationId = Math.abs(AppUtils.sha256(trackerId).intValue());
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
		Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK is needed because a receiver's context is not an Activity.
		settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(settingsIntent);
	}
}
