/*
 * Deletes a chat message on the server through the persistent job queue after hiding it locally.
 * onAdded marks the stored chat as queued and archived at once. onRun then calls the group or the
 * direct delete endpoint, depending on which id was given; the group path marks the chat sent once
 * the call completes. A failed call throws, so the queue reruns the job with the backoff from
 * shouldReRunOnThrowable.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import app.api.ApiClient;
import app.api.ChatApi;
import app.api.SocialCallback;
import di.AppComponent;
import app.util.ChatMessageHelper;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.util.UUID;

public class JobDeleteChat extends SPJob {
    /**
     * Id of the chat to delete; also the key used to reload the chat from the chat DAO.
     */
    private UUID chatToDeleteId;

    /**
     * When set, the chat is treated as a group message, and this takes precedence over userId.
     */
    private UUID groupId;
    private UUID userId;

    //Constructors
    public JobDeleteChat(UUID chatId, UUID groupId, UUID userId) {
        super(new Params(1).requireNetwork().persist());
        this.chatToDeleteId = chatId;
        this.groupId = groupId;
        this.userId = userId;
    }
    //ends

    //onAdded call back
    @Override
    public void onAdded() {
        // Runs when the job is queued, before any network call, so the chat disappears locally
        // even while offline and the last-message summary is refreshed. Errors here are only
        // printed.
        try {
            ModelChat modelChat = AppComponent.Companion.getInstance().getChatDao().getChat(chatToDeleteId);
            if (ValidationUtils.isNotNull(modelChat)) {
                modelChat.setStatus("QUEUED");
                modelChat.setArchived(true);
                AppComponent.Companion.getInstance().getChatDao().saveChat(modelChat);
                ChatMessageHelper.updateLastReceivedMessage(modelChat);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //ends

    @Override
    public void onRun() throws Exception {
        try {
            ChatApi chatApi;

            // With neither id set, the job does nothing and ends as success.
            if (ValidationUtils.isNotNull(groupId)) {

                ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(groupId);
                if (ValidationUtils.isNotNull(group)) {
                    chatApi = ApiClient.getInstance().createService(ChatApi.class);
                    // executeSyncWithCallback returning false leads to throwException and a rerun;
                    // network errors are also shown on the main thread.
                    if (!ApiClient.executeSyncWithCallback(chatApi.deleteGroupChat(groupId.toString(), chatToDeleteId.toString()), new SocialCallback() {
                        @Override
                        public void onSuccess(SPResult result) {

                        }

                        @Override
                        public void onError(Throwable error) {
                            ApplicationFile.getInstance().runOnMainThread(() -> ApiClient.showNetworkError(error));
                        }

                        @Override
                        public void onComplete(SPResult result) {
                            // Reloads the chat rather than reusing a copy, so the SENT status
                            // lands on the currently stored row.
                            try {
                                ModelChat modelChat = AppComponent.Companion.getInstance().getChatDao().getChat(chatToDeleteId);
                                if (ValidationUtils.isNotNull(modelChat)) {
                                    modelChat.setStatus("SENT");
                                    AppComponent.Companion.getInstance().getChatDao().saveChat(modelChat);
                                    ChatMessageHelper.updateLastReceivedMessage(modelChat);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    })) throwException();
                } else {
                    // A group missing locally ends the job without throwing, so there is no rerun.
                    ViewUtilities.showLongToastResource(R.string.some_error_occured_please_try_later);
                }

            } else if (ValidationUtils.isNotNull(userId)) {
                // Direct chats need the contact to be stored locally, although the contact itself
                // is not used in the request.
                ModelContact modelContact = AppComponent.Companion.getInstance().getContactDao().findByUserId(userId);
                if (ValidationUtils.isNotNull(modelContact)) {
                    chatApi = ApiClient.getInstance().createService(ChatApi.class);
                    // Unlike the group path, success here leaves the local status at QUEUED.
                    if (!ApiClient.executeSyncWithCallback(chatApi.deleteChat(chatToDeleteId.toString()), new SocialCallback() {
                        @Override
                        public void onSuccess(SPResult result) {

                        }

                        @Override
                        public void onError(Throwable error) {
                            ApplicationFile.getInstance().runOnMainThread(() -> ApiClient.showNetworkError(error));
                        }

                        @Override
                        public void onComplete(SPResult result) {

                        }
                    })) throwException();
                } else {
                    ViewUtilities.showLongToastResource(R.string.some_error_occured_please_try_later);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Rethrowing keeps the failure visible to the queue's retry handling.
            throw ex;
        }
    }

    @Override
    protected int getRetryLimit() {
        // At most ten runs.
        return 10;
    }

    @Override
    protected void onCancel(int i, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {

        // Exponential backoff from a 1000 ms base for the first five runs, then a fixed 30 second
        // delay.
        if (runCount > 5) {
            final RetryConstraint retryConstraint = new RetryConstraint(true);
            retryConstraint.setNewDelayInMs(30000L);
            return retryConstraint;
        } else {
            return RetryConstraint.createExponentialBackoff(runCount, 1000L);
        }
    }
}
