/*
 * Base class for queue jobs, with empty lifecycle hooks, a shared retry-delay policy and helpers
 * that post an analytics error event before throwing. SendCommentJob throws JSON messages through
 * throwException so that its shouldReRunOnThrowable can parse the server status back out.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;

import app.api.ApiClient;
import trackerevents.AnalyticsEvent;

public class SPJob extends Job {

    /**
     * Compared with the status of parsed error results; 409 is the HTTP Conflict code.
     */
    public static final int ALREADY_EXIST = 409;
    public static final String UNKNOWN_EXCEPTION = "UNKNOWN_EXCEPTION";

    protected SPJob(Params params) {
        super(params);
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Exception {

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }

    /**
     * Runs up to five back off exponentially from one second; from run six on the delay is fixed,
     * so runCount 6 gives 30 000 ms.
     */
    public RetryConstraint getRetryConstraint(int runCount)
    {
        RetryConstraint retryConstraint = null;
        if (runCount > 5)
        {
            retryConstraint = new RetryConstraint(true);
            retryConstraint.setNewDelayInMs(30 * 1000L);
        } else {
            retryConstraint = RetryConstraint.createExponentialBackoff(runCount, 1000L);
        }
        return retryConstraint;
    }


    /**
     * Session lookups are guarded so the error event is still posted, with only the error text,
     * when user details cannot be read.
     */
    public void sendExceptionEvent(String errorString)
    {
        EventProperty.Builder builder = new EventProperty.Builder();
        builder.setError(errorString);
        try {
            builder.setName(ApplicationFile.getInstance().getSession().getLoggedInUserName());
            builder.setEmail(ApplicationFile.getInstance().getSession().getLoggedInUserEmail());
            builder.setPhone(ApplicationFile.getInstance().getSession().getLoggedInUserPhone());
        } catch (Exception ex){
            ex.printStackTrace();
        }
        HashMap<String, Object> mapProps = builder.getProperties();
        ApplicationFile.postEvent(new AnalyticsEvent(Event.ERROR_LOG, mapProps));
    }

    /**
     * The message is built by ApiClient.toErrorJson so handlers that parse error JSON can read it.
     */
    public void throwException() throws Exception {
        sendExceptionEvent(SPJob.UNKNOWN_EXCEPTION);
        throw new Exception(ApiClient.toErrorJson(SPJob.UNKNOWN_EXCEPTION));
    }

    public void throwException(String errorMessage) throws Exception {
        sendExceptionEvent(errorMessage);
        throw new Exception(errorMessage);
    }
}
