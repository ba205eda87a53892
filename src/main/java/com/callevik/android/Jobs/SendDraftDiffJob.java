/*
 * Sends one chat action to the server as a background job that waits for network. onRun loads the
 * chat by modelChatId and passes it with the action to a new ActionSender; if no chat is stored
 * under that id, the job ends without sending anything.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Params;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;

import di.AppComponent;

import actions.ActionSender;

import java.util.UUID;
import java.util.concurrent.Semaphore;

import validation.ValidationUtils;

public class SendDraftDiffJob extends SPJob {
    private static final long serialVersionUID = -8775464755818792640L;

    private UUID modelChatId;
    private Action action;

    public SendDraftDiffJob(UUID modelChatId, Action action) {
        // Priority 1. The job needs connectivity, is persisted across restarts, and the queue
        // deduplicates queued jobs that share this chat id.
        super(new Params(1)
                .requireNetwork()
                .singleInstanceBy(modelChatId.toString())
                .persist()
        );
        this.modelChatId = modelChatId;
        this.action = action;
    }

    @Override
    public void onRun() throws Exception {
        super.onRun();

        ModelChat modelChat = AppComponent.Companion.getInstance().getChatDao().getChat(
                modelChatId
        );

        if (ValidationUtils.isNotNull(modelChat)) {
            ActionSender draftDiffSender = new ActionSender();
            draftDiffSender.send(modelChat, action, new Semaphore(1));
        }
    }
}
