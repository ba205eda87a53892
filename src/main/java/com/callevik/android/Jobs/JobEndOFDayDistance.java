/*
 * Uploads daily distance totals for one tracker as a persistent network job. onRun splits the
 * stored tracker points into runs of consecutive points with the same tracking date. For each run,
 * MapFragment computes the distance, which is posted together with the points, and the points are
 * deleted locally on success. A 400 or 404 response ends the run without an error. Any other
 * failure throws, and the retry policy reruns the whole job, resending every point that has not
 * yet been deleted.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.Fragments.MapFragment;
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

import retrofit2.Response;

import app.api.ApiClient;
import app.api.FormApi;

public class JobEndOFDayDistance extends Job {

    public JobEndOFDayDistance(ModelTracker modelTracker, ModelGroup modelGroup, ArrayList<TrackerData> trackerDatas) {
        // Priority 1, network required, persisted across restarts.
        super(new Params(1).requireNetwork().persist());
        this.modelGroup = modelGroup;
        this.modelTracker = modelTracker;
        // The ids are copied out of the models for the API path and for the tracker lookup on 404.
        this.groupId = modelGroup.getGroupId();
        this.trackerId = modelTracker.getTrackerId();
        this.trackerDatas = trackerDatas;
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Runs one to five back off exponentially from a 1 s base. Later runs wait a fixed 30 s,
        // up to 15 runs in all.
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
        return 15;
    }

    ModelGroup modelGroup;
    ModelTracker modelTracker;
    UUID groupId;
    UUID trackerId;
    /**
     * Overwritten with the first point's date of each run before that run is sent.
     */
    String date;
    ArrayList<TrackerData> trackerDatas;

    @Override
    public void onRun() throws Exception {

        try {
            FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
            // An empty list sends nothing and the job completes.
            if (trackerDatas.size() > 0) {
                TrackerData reference = trackerDatas.get(0);
                ArrayList<TrackerData> trackerDataSetByDate = new ArrayList<>();
                trackerDataSetByDate.add(reference);
                // setTrackingDate is called on each point before any comparison, so
                // getTrackingDate is set for every point that gets compared or sent.
                reference.setTrackingDate();
                for (int i = 1; i < trackerDatas.size(); i++) {
                    TrackerData current = trackerDatas.get(i);
                    current.setTrackingDate();
                    // Grouping only joins neighbours. Dates A, A, B, A give three requests: [A,
                    // A], [B] and [A].
                    if (reference.getTrackingDate().equals(current.getTrackingDate())) {
                        trackerDataSetByDate.add(current);
                    } else {
                        if (trackerDataSetByDate.size() > 0) {
                            sendTrackerDistanceByTrackerDate(formApi, trackerDataSetByDate);
                            trackerDataSetByDate = new ArrayList<>();
                            trackerDataSetByDate.add(current);
                            reference = current;
                        } else {
                            trackerDataSetByDate.add(current);
                            reference = current;
                        }
                    }
                }
                // The last run is still collected after the loop ends, so it is sent here.
                if (trackerDataSetByDate.size() > 0) {
                    sendTrackerDistanceByTrackerDate(formApi, trackerDataSetByDate);
                }
            }
        }catch (Exception ex){
            AppUtils.reportException(ex);
            ex.printStackTrace();
            throw ex;
        }

    }

    private void sendTrackerDistanceByTrackerDate(FormApi formApi, ArrayList<TrackerData> trackerDataSetByDate) throws Exception {

        if (true) {
            String currentStatus = "Submitting distance for tracker : " + modelTracker.getName() + " in group " + modelGroup.getLocalisedName() + " with tracker info : size : " + trackerDataSetByDate.size() + " info : " + ApplicationFile.getInstance().getObjectMapper().writeValueAsString(trackerDataSetByDate);
            if (currentStatus.length() > 999) {
                currentStatus = currentStatus.substring(0, 998);
            }
        }

        float distance = MapFragment.computeTotalDistance(trackerDataSetByDate);
        date = trackerDataSetByDate.get(0).getTrackingDate();
        Response<SPResult> responseBase = ApiClient.executeSync(formApi.addTrackerDistance(groupId, trackerId, date, distance, trackerDataSetByDate));
        if (ApiClient.isSuccess(responseBase)) {
            for (TrackerData trackerData : trackerDataSetByDate) {
                // After a successful send, the points are deleted locally, so a retry of the job
                // does not send them again.
                AppComponent.Companion.getInstance().getTrackerDataDao().getDao().delete(trackerData);
            }
        } else {
            // A 404 value clears and deletes the tracker locally, if it is still present, and
            // returns without raising an error.
            if (responseBase.code() == 404) {
                ModelTracker tracker = AppComponent.Companion.getInstance().getTrackerDao().findTracker(groupId, trackerId);
                if (tracker != null) {
                    TrackerCleaner.clearTracker(tracker);
                    AppComponent.Companion.getInstance().getTrackerDao().getDao().delete(tracker);
                }
                return;
            }
            // On a 400, the points are deleted without retrying, so that date's data is dropped
            // locally.
            if (responseBase.code() == 400) {
                for (TrackerData trackerData : trackerDataSetByDate) {
                    AppComponent.Companion.getInstance().getTrackerDataDao().getDao().delete(trackerData);
                }
                return;
            }
            // Any other code throws, and the backoff policy reruns the job.
            throwException();
        }
    }

    private void throwException() throws Exception {
        throw new Exception("In-Valid Response");
    }
}
