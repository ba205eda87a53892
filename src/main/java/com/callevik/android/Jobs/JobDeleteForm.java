/*
 * Removes a submitted form answer and its chat, locally at once and on the server through the job
 * queue. onAdded deletes the chat whose id matches the answer id, together with the answer rows,
 * and keeps that chat in modelChat. onRun asks the server to delete the answer. If the server
 * reports a status other than 0 or 404, onRun writes that chat back and notifies the group,
 * undoing the local removal.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import app.api.ApiClient;
import app.api.ChatApi;
import di.AppComponent;
import app.navigation.MasterPreferences;
import app.util.AppUtils;
import app.util.CommentStore;
import app.util.ViewUtilities;

import java.sql.SQLException;

import retrofit2.Response;

public class JobDeleteForm extends SPJob {

    /**
     * Supplies the group, form and answer ids for both the local delete and the server request.
     */
    ModelFormAnswerSummary modelFormAnswerSummary;
    /**
     * Chat loaded in onAdded before it is deleted; this is the copy restored when the server
     * reports another status.
     */
    ModelChat modelChat;
    ModelChat chatToDelete;

    public JobDeleteForm(ModelFormAnswerSummary modelFormAnswerSummary, ModelChat chatToDelete) {
        super(new Params(1).requireNetwork().persist());
        this.modelFormAnswerSummary = modelFormAnswerSummary;
        this.chatToDelete = chatToDelete;
    }

    @Override
    public void onAdded() {

        try {
            // The chat shares its id with the answer. A SQLException is printed, and the answer
            // rows are still removed.
            modelChat = AppComponent.Companion.getInstance().getChatDao().getChat(modelFormAnswerSummary.getAnswerId());
            AppComponent.Companion.getInstance().getChatDao().deleteChat(modelChat);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        AppComponent.Companion.getInstance().getFormAnswerDao().deleteBySummary(modelFormAnswerSummary);
    }

    @Override
    public void onRun() throws Exception {
        try {
            MasterPreferences masterPreferences = new MasterPreferences(getApplicationContext());
            ChatApi chatClient = ApiClient.getInstance().createService(ChatApi.class);
            ModelChat latestChat = AppComponent.Companion.getInstance().getChatDao().getLatestGroupChat(modelFormAnswerSummary.getGroupId());
            // The group's newest remaining chat is refreshed first, so the group state reflects
            // the local removal.
            if (latestChat != null)
                CommentStore.updateChatState(null, latestChat, false);

            Response<SPResult> response = ApiClient.executeSync(chatClient.deleteFormAnswer(modelFormAnswerSummary.getGroupId().toString(), modelFormAnswerSummary.getFormId().toString(), modelFormAnswerSummary.getAnswerId().toString()));

            if (response.body() != null) {

                // Status 0 and status 404 are both taken as a completed deletion, and only a toast
                // is shown.
                if (response.body().getStatus() == 0 || response.body().getStatus() == 404) {
                    ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.form_deleted));
                        }
                    });
                } else {

                    // Restoring needs both the saved chat and its group in the local store;
                    // without either, nothing is put back.
                    final ModelGroup modelGroup = modelChat == null ? null : AppComponent.Companion.getInstance().getGroupDao().getGroup(modelChat.getGroupId());
                    if (modelGroup != null) {
                        AppComponent.Companion.getInstance().getChatDao().saveChat(modelChat);
                        CommentStore.updateChatState(null, modelChat, false);
                        CommentStore.showGroupNotification(null, modelGroup, modelChat);
                    }
                }
            } else {
                // A missing body throws, so the retry policy reruns the request.
                throwException();
            }
        } catch (Exception ex) {
            AppUtils.reportException(ex);
            ex.printStackTrace();
            throw ex;
        }
    }

    @Override
    protected int getRetryLimit() {
        // At most ten runs, spaced exponentially from 1000 ms up to run five and then 30 seconds
        // apart.
        return 10;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {

        if (runCount > 5) {
            final RetryConstraint retryConstraint = new RetryConstraint(true);
            retryConstraint.setNewDelayInMs(30000L);
            return retryConstraint;
        } else {
            return RetryConstraint.createExponentialBackoff(runCount, 1000L);
        }
    }

    @Override
    protected void onCancel(int i, Throwable throwable) {
    }
}
