/*
 * Queues a one-off notification sync that runs NotificationSyncWorker.runSync once the device is
 * online. start() adds the job to the application's background job queue from an AsyncTask. A
 * failed run is not retried.
 */
package com.callevik.android.Jobs;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.services.worker.NotificationSyncWorker;
import com.callevik.android.ui.base.ApplicationFile;

public class SyncDataJob extends Job {

    private static final String TAG = "SyncDataJob";

    private static final long serialVersionUID = -3871080716952113769L;

    public SyncDataJob() {
        // Tagged and deduplicated by the same "SyncDataJob" key. Without persist(), the job is not
        // kept across process restarts.
        super(new Params(1)
                .addTags(TAG)
                .singleInstanceBy(TAG)
                .requireNetwork());
    }

    public static void start() {

        final SyncDataJob job = new SyncDataJob();
        // The queue add runs in doInBackground, off the calling thread. onPostExecute only calls
        // through to the superclass.
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ApplicationFile.getInstance().getJobQueueBackground().addJobInBackground(job);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        };
        // Any exception from starting the AsyncTask is printed and swallowed, so in that case the
        // sync is simply not queued.
        try {
            asyncTask.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {

        NotificationSyncWorker.runSync();

    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull final Throwable throwable, final int runCount, final int maxRunCount) {
        // Always declines a rerun, so a sync that throws is dropped until start() is called again.
        return new RetryConstraint(false);
    }
}
