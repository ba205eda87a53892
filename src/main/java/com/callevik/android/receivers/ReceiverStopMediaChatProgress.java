/*
 * Stops a tagged background job from a notification action: it removes the progress notification
 * whose id is hashed from the tag and cancels queued jobs carrying that tag.
 */
package com.callevik.android.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.TagConstraint;
import com.callevik.android.ui.base.ApplicationFile;

import app.util.AppUtils;

import util.log.Logger;

public class ReceiverStopMediaChatProgress extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// getExtras() returning null would throw here, so the intent must carry a JOB_TAG extra.
		String jobTag = intent.getExtras().getString("JOB_TAG");
		cancelProgress(context, jobTag);
	}

	public static void cancelProgress(Context context, final String jobTag) {
		int notificationId = Math.abs(AppUtils.sha256(jobTag).intValue());
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);

		// Cancellation runs in the background; the callback only logs the tag and does not check
		// which jobs were cancelled.
		ApplicationFile.getInstance().getJobQueue().cancelJobsInBackground(new CancelResult.AsyncCancelCallback() {
			@Override
			public void onCancelled(CancelResult cancelResult) {
				Logger.debugWithTag("ReceiverStopMediaChatProgress", jobTag);
			}
		}, TagConstraint.ANY, jobTag);

	}
}
