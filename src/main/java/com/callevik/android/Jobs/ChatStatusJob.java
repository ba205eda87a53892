/*
 * A persistent job for the birbit job queue that reports a delivery status for one chat to the
 * server. onRun puts the chat ID, the group ID, the fixed entity type "CHAT" and the status into
 * an EntityInfo and sends it synchronously, throwing when the call reports failure.
 * shouldReRunOnThrowable gives up at once on that particular exception and after the tenth run,
 * and retries every other throwable.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.models.EntityInfo;

import java.util.UUID;

import app.api.ApiClient;
import app.api.ChatApi;

public class ChatStatusJob extends Job {

    private static final long serialVersionUID = 4953632552490118328L;

    /**
     * These fields are the job's whole state, so they must survive the job being stored and
     * restored.
     */
    private UUID chatId, groupId;
    private String status;

    public ChatStatusJob(Params params, UUID chatId, UUID groupId, String status) {
        super(params);
        this.chatId = chatId;
        this.groupId = groupId;
        this.status = status;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Exception {

        final EntityInfo entityInfo = new EntityInfo();

        entityInfo.setEntityId(chatId);

        entityInfo.setEntityType("CHAT");

        entityInfo.setGroupId(groupId);

        entityInfo.setStatus(this.status);


        final boolean isSuccess =
                ApiClient
                        .executeSyncWithCallback(
                                ApiClient
                                        .getInstance()
                                        .createService(ChatApi.class)
                                        .createEntityDeliveryStatus(entityInfo),
                                null);

        // This exact message is what shouldReRunOnThrowable matches to stop retrying.
        if (!isSuccess) throw new Exception("result response is null");
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        final RetryConstraint retryConstraint = new RetryConstraint(true);

        // A server-reported failure is never retried. Any other throwable, such as a network
        // exception from the call, is retried until runCount reaches 10.
        if ("result response is null".equals(throwable.getMessage())) {

            retryConstraint.setRetry(false);

        } else if (runCount == 10) {

            retryConstraint.setRetry(false);
            // onCancel has an empty body, so giving up after ten runs has no further effect here.
            onCancel(runCount, throwable);

        }

        return retryConstraint;
    }
}
