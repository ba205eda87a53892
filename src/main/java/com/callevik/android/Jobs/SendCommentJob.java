/*
 * Sends a locally stored comment to the server, either as a chat comment through ChatApi or as a
 * post comment through SocialService. onRun reloads the comment by id and quits if it is gone. On
 * success the local row is replaced by one carrying the server's comment id and status SENT, and
 * the comment is posted on the EventBus. Failures are rethrown as JSON messages, which
 * shouldReRunOnThrowable and processError parse to choose between backing off, deleting the local
 * copy and marking the comment SUBMISSION_FAILED.
 */
package com.callevik.android.Jobs;

import android.util.Log;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.j256.ormlite.dao.Dao;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.exceptions.SPApiException;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.ui.base.ApplicationFile;

import di.AppComponent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import app.api.ApiClient;
import app.api.ChatApi;
import app.api.SocialService;
import app.navigation.MasterPreferences;
import app.util.AppUtils;
import app.util.CommentStore;
import app.util.ViewUtilities;

import validation.ValidationUtils;

import retrofit2.Call;
import retrofit2.Response;

public class SendCommentJob extends SPJob {

    ModelComment modelComment;
    /**
     * When true, requests flag possibleDuplicate; shouldReRunOnThrowable clears it, after which
     * the comment's own possibleDuplicate flag, set to TRUE there, is sent instead.
     */
    boolean retry;

    public SendCommentJob(ModelComment comment) {
        // Params(2) gives priority 2; the job waits for network and is persisted.
        super(new Params(2).requireNetwork().persist());
        this.modelComment = comment;
    }

    public SendCommentJob(ModelComment comment, boolean isRetry) {
        super(new Params(2).requireNetwork().persist());
        this.modelComment = comment;
        this.retry = isRetry;
    }

    /**
     * Up to 25 runs, spaced by getRetryConstraint.
     */
    @Override
    protected int getRetryLimit() {
        return 25;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Exception {
        try {
            // The stored copy decides whether and where the comment is sent, but request
            // parameters and the final upsert use the job's own field.
            ModelComment modelComment = AppComponent.Companion.getInstance().getCommentDao().getComment(this.modelComment.getCommentId());
            if (ValidationUtils.isNull(modelComment)) {
                return;
            }
            try {
                CommentStore.updateComment(null, modelComment, Boolean.FALSE);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            // No entity id means a chat comment; it is sent only while a logged-in user id exists.
            if (ValidationUtils.isNull(modelComment.getEntityId())) {
                if (ValidationUtils.isNotNull(ApplicationFile.getInstance().getSession().getLoggedInUserId()) && ValidationUtils.isNotNull(modelComment)) {
                    EventBus eventBus = EventBus.getDefault();
                    ChatApi chatApi = ApiClient.getInstance().createService(ChatApi.class);
                    new MasterPreferences(ApplicationFile.getInstance());
                    Call<SPResult> postCommentCall = chatApi.postComment(getChatCommentParams());
                    try {
                        Response<SPResult> response = ApiClient.executeSync(postCommentCall);
                        ModelComment newModelComment = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelComment.class);
                        Dao<ModelComment, UUID> dao = AppComponent.Companion.getInstance().getCommentDao().getDao();
                        Log.d(" ", "Processed Job");
                        ModelChat modelChat = AppComponent.Companion.getInstance().getChatDao().getChat(this.modelComment.getChatId());
                        // The chat is flagged as having all comments sent before the local comment
                        // is replaced.
                        modelChat.setAllCommentsSent(true);
                        AppComponent.Companion.getInstance().getChatDao().saveChat(modelChat);
                        // The row is deleted under its local id before the server id is set, since
                        // a delete by id after the change would miss it; upsert then stores the
                        // SENT comment under the new id.
                        dao.delete(this.modelComment);
                        this.modelComment.setStatus("SENT");
                        this.modelComment.setCommentId(newModelComment.getCommentId());
                        eventBus.post(this.modelComment);
                        ModelComment.upsert(this.modelComment, false, false);
                    } catch (SPApiException sEx) {
                        // The error response is serialized to JSON so processError can read its
                        // status from the exception message.
                        throwException(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(sEx.getResponse()));
                    }
                }
            }
            else if (ValidationUtils.isNotNull(modelComment.getEntityId()) && ValidationUtils.isNotNull(modelComment.getNodeId()) && ValidationUtils.isEqual(modelComment.getEntityType(), ModelComment.ENTITY_TYPE_POST)) {
                EventBus eventBus = EventBus.getDefault();
                SocialService socialService = ApiClient.getInstance().createService(SocialService.class);
                new MasterPreferences(ApplicationFile.getInstance());
                Call<SPResult> postCommentCall = socialService.postComment(getPostCommentParams());
                try {
                    Response<SPResult> response = ApiClient.executeSync(postCommentCall);
                    ModelComment newModelComment = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelComment.class);
                    Dao<ModelComment, UUID> dao = AppComponent.Companion.getInstance().getCommentDao().getDao();
                    Log.d(" ", "Processed Job");
                    dao.delete(this.modelComment);
                    this.modelComment.setStatus("SENT");
                    this.modelComment.setCommentId(newModelComment.getCommentId());
                    eventBus.post(this.modelComment);
                    ModelComment.upsert(this.modelComment, false, false);
                } catch (SPApiException sEx) {
                    throwException(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(sEx.getResponse()));
                }
            }
        } catch (Exception ex){
            AppUtils.reportException(ex);
            ex.printStackTrace();
            throw ex;
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    /**
     * Marks the comment as a possible duplicate for later runs. Runs at maxRunCount - 1 or beyond
     * stop the job as failed: with 25 allowed runs, runCount 24 stops; earlier runs go to
     * processError.
     */
    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        modelComment.setPossibleDuplicate(Boolean.TRUE);
        retry = false;
        if (runCount == maxRunCount - 1 || runCount > maxRunCount) {
            return updateChatAndStopJob();
        } else {
            return processError(throwable, runCount);
        }
    }

    /**
     * Parses the exception message as an SPResult. Status 409 deletes the local copy, posts it on
     * the EventBus and stops. Any other nonzero status marks the comment failed, shows the server
     * message as a toast on the main thread and stops. Status 0, a null message, or a message that
     * fails to parse keeps the backoff from getRetryConstraint.
     */
    private RetryConstraint processError(Throwable throwable, int runCount) {
        RetryConstraint retryConstraint = getRetryConstraint(runCount);
        if (throwable.getMessage() == null) {
            return retryConstraint;
        }
        try {
            SPResult resultPojo = ApplicationFile.getInstance().getObjectMapper().readValue(throwable.getMessage(), SPResult.class);
            Dao<ModelComment, UUID> commentsDao = AppComponent.Companion.getInstance().getCommentDao().getDao();
            if (resultPojo.getStatus() == ALREADY_EXIST) {
                ModelComment.delete(modelComment);
                EventBus.getDefault().post(modelComment);
                return new RetryConstraint(false);
            } else if (resultPojo.getStatus() != 0) {
                updateChatAndStopJob();
                final String message = resultPojo.getMessage();
                ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtilities.showLongToast(message);
                    }
                });
                return new RetryConstraint(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retryConstraint;
    }

    /**
     * Flags the comment for retry with status SUBMISSION_FAILED, stores it and returns a no-rerun
     * constraint.
     */
    private RetryConstraint updateChatAndStopJob()
    {
        modelComment.setRetry(Boolean.TRUE);
        modelComment.setStatus("SUBMISSION_FAILED");
        ModelComment.upsert(modelComment, false, false);
        return new RetryConstraint(false);
    }

    /**
     * Group, chat and comment ids must be non-null because each is converted with toString;
     * parentId is optional. The local comment id is sent as the hash.
     */
    HashMap<String, Object> getChatCommentParams()
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", modelComment.getGroupId().toString());
        params.put("commentText", modelComment.getCommentText());
        params.put("formattedText", modelComment.getFormattedText());
        params.put("chatId", modelComment.getChatId().toString());
        if (ValidationUtils.isNotNull(modelComment.getParentId())) {
            params.put("parentId", modelComment.getParentId().toString());
        }
        params.put("hash", modelComment.getCommentId().toString());
        if (retry) {
            params.put("possibleDuplicate", Boolean.TRUE);
        } else {
            params.put("possibleDuplicate", modelComment.getPossibleDuplicate());
        }
        return params;
    }

    /**
     * Uses the same duplicate flag rule as the chat variant, with entity and node ids instead of
     * group and chat ids.
     */
    HashMap<String, Object> getPostCommentParams()
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentText", modelComment.getCommentText());
        params.put("hash", modelComment.getCommentId().toString());
        params.put("entityType", modelComment.getEntityType());
        params.put("entityId", modelComment.getEntityId());
        params.put("nodeId", modelComment.getNodeId());
        if (retry) {
            params.put("possibleDuplicate", Boolean.TRUE);
        } else {
            params.put("possibleDuplicate", modelComment.getPossibleDuplicate());
        }
        return params;
    }
}
