/*
 * Keeps the Firebase messaging token registered with the server on a daily cycle. onRun fetches
 * the current token, posts it with the device type and logged-in user id to the notification API,
 * and records the outcome as a GCM_REFRESH analytics event. It then always throws.
 * shouldReRunOnThrowable matches that exception and reschedules the job one day later, so each
 * pass queues the next one. onRun returns normally only when the session has no active user token,
 * which ends the cycle.
 */
package com.callevik.android.Jobs;

import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.firebase.messaging.FirebaseMessaging;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;

import validation.ValidationUtils;

import app.api.ApiClient;
import app.api.NotificationApi;

import configuration.ConfigurationManager;

import trackerevents.AnalyticsEvent;

import com.google.android.gms.tasks.Tasks;

public class SyncDailyGCMRefreshJob extends Job {

    private static final long mHour = DateUtils.HOUR_IN_MILLIS; // 1 hour
    private static final long mDay = DateUtils.DAY_IN_MILLIS; // 24 hour

    public SyncDailyGCMRefreshJob() {
        super(new Params(1)
                .requireNetwork()
                .persist());
    }

    private void sendGSMRefreshEvent(boolean success) {
        EventProperty.Builder builder = new EventProperty.Builder();
        // Turns the boolean into the string "true" or "false" for the success property. The event
        // is skipped when the app has no analytics tracker.
        builder.setSuccess(success ? "true" : "false");
        HashMap<String, Object> properties = builder.getProperties();
        ConfigurationManager analyticsTracker = ApplicationFile.getInstance().getAnalyticsTracker();
        if (analyticsTracker != null) {
            analyticsTracker.post(new AnalyticsEvent(Event.GCM_REFRESH, properties));
        }
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Exception {
        // A null or empty active token ends the job normally. Nothing is registered, and because
        // no exception is thrown, no next-day run is scheduled.
        if (ApplicationFile.getInstance().getSession().getActiveUserToken() == null || ApplicationFile.getInstance().getSession().getActiveUserToken().isEmpty()) {
            return;
        }

        String resultToken;
        // Blocks the job thread until Firebase returns the token. If the task fails, the exception
        // thrown here matches neither check in shouldReRunOnThrowable.
        resultToken = Tasks.await(FirebaseMessaging.getInstance().getToken());
        Log.d("resultToken Daily", resultToken);

        HashMap<String, String> params = new HashMap<>();
        params.put("deviceType", "ANDROID");
        params.put("token", resultToken);
        // deviceId falls back to an empty string when the session has no logged-in user id text.
        params.put("deviceId", ValidationUtils.isNotEmpty(ApplicationFile.getInstance().getSession().getLoggedInUserIdText()) ? ApplicationFile.getInstance().getSession().getLoggedInUserIdText() : "");


        // The success flag from this synchronous call is only reported to analytics. A failed
        // registration takes the same one-day retry path as a successful one.
        boolean isSuccess = ApiClient.executeSyncWithCallback(ApiClient.getInstance().createService(NotificationApi.class).registerNotificationToken(params), null);

        sendGSMRefreshEvent(isSuccess);

        //is successful call just throw exception to retry to call GCM Api
        throw new Exception("Force Exception Retry");
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    /**
     * A NullPointerException or the forced retry exception thrown by onRun reschedules the job,
     * one day (mDay) later. Any other throwable
     * returns null, which leaves the outcome to the job queue's default retry handling.
     */
    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        if (throwable instanceof NullPointerException || "Force Exception Retry".equals(throwable.getMessage())) {
            RetryConstraint retryConstraint = new RetryConstraint(true);
            retryConstraint.setNewDelayInMs(mDay);
            return retryConstraint;
        }
        return null;
    }
}
