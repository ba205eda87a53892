/*
 * Queues background work that deletes a group's locally stored chats and then posts a MessageState
 * for that group on RxBus, marked read, with the optional type as its status. The work runs only
 * while the device is online and is kept across app restarts.
 */
package com.callevik.android.ui.delete;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.util.UUID;

import com.callevik.android.ui.alerts.RxBus;
import di.AppComponent;
import app.holders.MessageState;

public class DeleteChatsOnRoleUpdateJob extends Job {
    private UUID groupId;
    private String type;

    public DeleteChatsOnRoleUpdateJob(UUID groupId) {
        // Priority 1. requireNetwork holds the job until the device is online, and persist keeps
        // it queued across restarts, so its UUID and String fields must be serializable.
        super(new Params(1).requireNetwork().persist());
        this.groupId = groupId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }

    @Override
    public void onRun() throws Throwable {
        // The deletion finishes before the event is posted, so subscribers see the chats already
        // removed.
        AppComponent.Companion.getInstance().getChatDao().deleteByGroupId(groupId);
        MessageState messageState = new MessageState(true, groupId);
        messageState.setStatus(type);
        messageState.setRead(true);
        RxBus.getInstance().post(messageState);
    }

    public DeleteChatsOnRoleUpdateJob(UUID groupId, String type) {
        super(new Params(1).requireNetwork().persist());
        this.groupId = groupId;
        this.type = type;
    }


}
