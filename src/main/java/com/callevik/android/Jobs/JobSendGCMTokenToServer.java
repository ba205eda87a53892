/*
 * Registers this device's Firebase Cloud Messaging token with the server. onRun skips the work
 * when no user token is stored. Otherwise it blocks until Firebase returns the messaging token and
 * posts it along with the device type and device id. An exception raised while calling the API is
 * reported and rethrown, so the backoff policy reruns the job, up to 25 runs.
 */
package com.callevik.android.Jobs;

import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.firebase.messaging.FirebaseMessaging;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import validation.ValidationUtils;

import app.util.AppUtils;

import app.navigation.MasterPreferences;

import app.api.ApiClient;
import app.api.NotificationApi;

import com.google.android.gms.tasks.Tasks;

public class JobSendGCMTokenToServer extends Job {


    public JobSendGCMTokenToServer() {
        super(new Params(1).requireNetwork().persist());
    }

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


    @Override
    public void onRun() throws InterruptedException, ExecutionException {


        MasterPreferences sharedPref = new MasterPreferences(ApplicationFile.getInstance());

        // With no signed-in user, nothing is sent and the job completes, so it is not retried.
        if (sharedPref.getActiveUserToken() == null || sharedPref.getActiveUserToken().isEmpty()) {

            return;
        }


        // Tasks.await blocks the job thread. A failed token task is thrown as ExecutionException
        // from onRun, outside the try block, and goes to the retry policy directly.
        String resultToken = Tasks.await(FirebaseMessaging.getInstance().getToken());


        Log.d("resultToken GCMServer", resultToken);

        try {
            NotificationApi serviceApi = ApiClient.getInstance().createService(NotificationApi.class);

            HashMap body = new HashMap<>();
            body.put("deviceType", "ANDROID");
            body.put("token", resultToken);
            // A missing device id is sent as an empty string rather than left out.
            String deviceId = ValidationUtils.isNotEmpty(ApplicationFile.getInstance().getSession().getDeviceId()) ? ApplicationFile.getInstance().getSession().getDeviceId() : "";
            body.put("deviceId", deviceId);
            // The response is not checked here. Only an exception thrown by the call reaches the
            // catch block and causes a retry.
            ApiClient.executeSync(serviceApi.registerNotificationToken(body));


        }catch (Exception ex){
            // API failures are reported and rethrown so the retry policy reruns the job.
            AppUtils.reportException(ex);
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    private void throwException() throws Exception {
        throw new Exception("In-Valid Response");
    }


}
