/*
 * Uploads one batch of tracker points for a tracker in a group, as a persistent network job. On
 * success, each point is marked sent and updated in the database rather than deleted. A 403 or 404
 * response clears the local tracker, deletes it and ends the job. Any other response throws, so
 * the backoff policy reruns the job, up to 25 runs.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.TrackerManager.TrackerCleaner;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.TrackerData;
import com.callevik.android.ui.base.ApplicationFile;

import di.AppComponent;

import java.util.ArrayList;
import java.util.UUID;

import app.util.AppUtils;

import app.navigation.MasterPreferences;

import retrofit2.Response;

import app.api.ApiClient;
import app.api.FormApi;

public class JobSendTrackerBatch extends Job {
    public static final String GROUP_ID = "groupId";
    public static final String TRACKER_ID = "trackerId";

    @Override
    public void onAdded() {

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Runs one to five back off exponentially from a 1 s base. Later runs wait a fixed 30 s.
        if (runCount > 5) {
            RetryConstraint constraint = new RetryConstraint(true);
            constraint.setNewDelayInMs(30 * 1000L);
            return constraint;
        } else {
            return RetryConstraint.createExponentialBackoff(runCount, 1 * 1000);
        }
    }

    @Override
    protected int getRetryLimit() {
        return 25;
    }

    public JobSendTrackerBatch(ModelGroup modelGroup, ModelTracker modelTracker, ArrayList<TrackerData> trackerDatas) {
        // Priority 1, network required, persisted across restarts.
        super(new Params(1).requireNetwork().persist());
        // The ids are copied out of the models for the request path and for the tracker lookup on
        // 403 or 404.
        this.trackerId = modelTracker.getTrackerId();
        this.groupId = modelGroup.getGroupId();
        this.modelGroup = modelGroup;
        this.modelTracker = modelTracker;
        this.trackerDatas = trackerDatas;
    }

    ModelGroup modelGroup;
    ModelTracker modelTracker;
    UUID groupId;
    UUID trackerId;

    ArrayList<TrackerData> trackerDatas;

    @Override
    public void onRun() throws Exception {
        try {
            MasterPreferences sharedPref = new MasterPreferences(ApplicationFile.getInstance());
            FormApi formApi = ApiClient.getInstance().createService(FormApi.class);

            // The whole list goes in a single request, so any failure resends every point.
            Response<SPResult> responseBase = ApiClient.executeSync(formApi.updateTrackerData(groupId, trackerId, trackerDatas));
            if (ApiClient.isSuccess(responseBase)) {
                // The sent flag is stored on each point, so later queries can tell uploaded points
                // from pending ones.
                for (TrackerData trackerData : trackerDatas) {
                    trackerData.setSent(true);
                    AppComponent.Companion.getInstance().getTrackerDataDao().getDao().update(trackerData);
                }
            } else {
                // On 403 or 404, the tracker is looked up again by its ids, then its data is
                // cleared and the row is deleted. The job ends without throwing, so no retry
                // follows.
                if (responseBase.code() == 403 || responseBase.code() == 404) {
                    ModelTracker tracker = AppComponent.Companion.getInstance().getTrackerDao().findTracker(groupId, trackerId);
                    TrackerCleaner.clearTracker(tracker);
                    AppComponent.Companion.getInstance().getTrackerDao().getDao().delete(tracker);
                    return;
                }
                throwException();
            }


        }catch (Exception ex){
            // The exception is reported and rethrown, so the retry policy reruns the job.
            AppUtils.reportException(ex);
            ex.printStackTrace();
            throw ex;
        }

    }

    private void throwException() throws Exception {
        throw new Exception("In-Valid Response");
    }
}
