/*
 * Queues and runs a persistent background job that delivers one locally stored chat message to the
 * server, either a direct user chat or a group chat. A group chat may carry a form answer or a
 * workflow action. startSendChatJob builds the job, writes the job id onto the chat and saves it,
 * queues the job, and records a send event. onRun reloads the chat from the database and skips it
 * if it is already sent. It then takes the group or user path, which builds the request, hands any
 * media still lacking a URL to JobUploadMedia instead of sending, and writes the server's response
 * back to local storage. Any throwable from either path goes to processError, which marks the chat
 * SUBMISSION_FAILED unless a 432 conflict is resolved. The modelChat field is the shared state
 * that onRun, the send paths, the error handler and onProgressUpdate all read and change.
 */
package com.callevik.android.Jobs;

import android.util.Log;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.exceptions.SPApiException;
import com.callevik.android.models.Action;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.payment.PaymentVerificationRequestBody;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.main.assignee.AssigneesActionPojo;
import app.dao.ChatDao;
import com.callevik.policeERP.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.converter.jackson.JacksonConverterFactory;

import di.AppComponent;

import de.greenrobot.event.EventBus;

import app.formui.FormFragment;

import validation.ValidationUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

import app.holders.GroupMembership;

import app.util.AppUtils;
import app.util.CollectionUtils;
import app.util.CommentStore;
import app.util.ChatMessageHelper;
import app.util.ViewUtilities;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.api.HeadersInterceptor;
import app.api.ProgressRequestBody;
import app.api.ApiClient;
import app.api.ChatApi;
import app.api.FormApi;

import app.navigation.MasterPreferences;

/**
 * Because the constructor marks the job persistent, the queue stores these fields and they must be
 * enough to resume a send later. The progress callback reads the same modelChat that onRun loaded.
 */
public class SendChatJob extends SPJob implements ProgressRequestBody.ProgressListener {
    /**
     * When true, every request body and form answer sends possibleDuplicate as true instead of the
     * chat's own flag.
     */
    private final boolean retry;
    /**
     * Base URL used only for public-form submissions; a non-empty value also lets onRun proceed
     * without a logged-in user.
     */
    private final String domain;
    private final boolean publicForm;
    /**
     * Derived only from the chat id, so every progress update for the same chat targets the same
     * upload notification.
     */
    private final int notificationId;
    /**
     * Replaced in onRun by the freshly stored copy, so later steps work on database state rather
     * than on the object given to startSendChatJob.
     */
    private ModelChat modelChat;
    /**
     * Time of the last handled progress tick; onProgressUpdate ignores ticks that arrive within
     * 200 ms of it.
     */
    private long lastTimeInMilliSec;
    /**
     * Set in onRun for AUDIO, VIDEO, IMAGE and FILE chats; progress ticks are ignored while it is
     * false.
     */
    private boolean isMediaChat;

    private SendChatJob(ModelChat modelChat, boolean retry, String domain) {
        // Jobs grouped by the same chat id run one after another, so two sends of one chat never
        // overlap; the job needs network and survives restarts.
        super(new Params(1).requireNetwork().persist().groupBy(modelChat.getChatId().
                toString()));
        this.modelChat = modelChat;
        this.retry = retry;
        this.domain = domain;
        // A non-empty domain alone decides the public-form path; null or empty means the regular
        // authenticated API.
        this.publicForm = ValidationUtils.isNotEmpty(domain);
        this.notificationId = Math.abs(AppUtils.sha256(modelChat.getChatId().toString()).intValue());
        // Starts the throttle clock at construction, so a progress tick within the first 200 ms
        // after the job is built is skipped.
        this.lastTimeInMilliSec = System.currentTimeMillis();
    }

    /**
     * Walks a form schema against its answer map in schema order, recursing into sections. At the
     * first media answer with no URL it queues one upload job and returns false, and the caller
     * then abandons this send. It returns true when no such answer is found, and also when the
     * schema or the answers are null.
     */
    private boolean checkIfMediaUploaded(ModelSchemaProperty modelSchemaProperty,
                                         Map answerMap) {
        if (modelSchemaProperty == null || answerMap == null) {
            return true;
        }
        // A null composite key becomes "" so the child keys built below start cleanly, without a
        // "null" prefix.
        modelSchemaProperty.setFieldCompositeKey(modelSchemaProperty.getFieldCompositeKey() == null ? "" :
                modelSchemaProperty.getFieldCompositeKey());
        // Only keys listed in the order are visited; a key missing from the properties map is
        // skipped.
        for (String key : modelSchemaProperty.getOrder()) {
            ModelSchemaProperty modelSchemaPropertyChild = modelSchemaProperty.getProperties().get(key);
            if (modelSchemaPropertyChild == null) {
                continue;
            }
            modelSchemaPropertyChild.setFieldName(key);
            // The child's key is the parent's key plus its own name, with a dot only when the
            // parent is a section. For example, section "address" with child "photo" gives
            // "address.photo", while a non-section parent with key "" gives "photo".
            modelSchemaPropertyChild.setFieldCompositeKey((modelSchemaProperty.getDescription().equals("section") ? modelSchemaProperty.getFieldCompositeKey() + "." : modelSchemaProperty.getFieldCompositeKey()) + modelSchemaPropertyChild.getFieldName());

            if ("multimedia".equalsIgnoreCase(modelSchemaPropertyChild.getDescription())) {
                // For a media array, each index i gets a per-element schema from ArrayFormField,
                // and its composite key locates that element's answer.
                if (modelSchemaPropertyChild.getType().equals("array")) {
                    Object value = FormFragment.getAnswerValue(modelSchemaPropertyChild.getFieldCompositeKey(), (HashMap<String, Object>) answerMap);
                    if (value != null && value instanceof ArrayList) {
                        for (int i = 0; i < ((ArrayList) value).size(); i++) {
                            ModelSchemaProperty modelSchemaPropertyGrandChild = ArrayFormField.createFieldModelSchemaProperty(modelSchemaPropertyChild, i);
                            if ("multimedia".equalsIgnoreCase(modelSchemaPropertyGrandChild.getDescription())) {
                                Object grandChildValue = FormFragment.getAnswerValue(modelSchemaPropertyGrandChild.getFieldCompositeKey(), (HashMap<String, Object>) answerMap);
                                if (grandChildValue != null) {
                                    MediaAnswer mediaAnswer = ChatMessageHelper.toMediaAnswer(grandChildValue);
                                    // A media answer with a null or empty URL has not been
                                    // uploaded. It is tagged with its field key so the upload job
                                    // knows which answer to fill, and returning false stops the
                                    // walk after queuing a single upload.
                                    if (mediaAnswer != null && (mediaAnswer.getUrl() == null || mediaAnswer.getUrl().isEmpty())) {
                                        mediaAnswer.setFormAnswerFieldKeyName(modelSchemaPropertyGrandChild.getFieldCompositeKey());
                                        JobUploadMedia.startMediaUploadJob(modelChat, mediaAnswer, domain);
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A single media field is looked up by its own composite key, with no
                    // per-index expansion.
                    Object value = FormFragment.getAnswerValue(modelSchemaPropertyChild.getFieldCompositeKey(), (HashMap<String, Object>) answerMap);
                    if (value != null) {
                        MediaAnswer mediaAnswer = ChatMessageHelper.toMediaAnswer(value);
                        if (mediaAnswer != null && (mediaAnswer.getUrl() == null || mediaAnswer.getUrl().isEmpty())) {
                            mediaAnswer.setFormAnswerFieldKeyName(modelSchemaPropertyChild.getFieldCompositeKey());
                            JobUploadMedia.startMediaUploadJob(modelChat, mediaAnswer, domain);
                            return false;
                        }
                    }
                }
            }
            // A section has no media of its own, so its children are checked by recursion with the
            // section's key as the prefix.
            if ("section".equalsIgnoreCase(modelSchemaPropertyChild.getDescription())) {
                if (modelSchemaPropertyChild.getType().equals("array")) {
                    final Object value = FormFragment.getAnswerValue(modelSchemaPropertyChild.getFieldCompositeKey(), (HashMap<String, Object>) answerMap);
                    if (value != null && value instanceof ArrayList) {
                        for (int i = 0; i < ((ArrayList) value).size(); i++) {
                            // Converting the items through ObjectMapper builds a fresh schema
                            // object on each pass. The per-index keys set for element i therefore
                            // do not leak into element i+1.
                            Object modelSchemaPropertyChildList = ApplicationFile.getInstance().getObjectMapper().convertValue(modelSchemaPropertyChild.getItems(),Object.class);

                            if (!checkIfMediaUploaded(ArrayFormField.createFieldModelSchemaProperty(ModelSchemaProperty.
                                    getDerievedModelSchemaProperty(ApplicationFile.
                                            getInstance().getObjectMapper().convertValue(modelSchemaPropertyChildList,ModelSchemaProperty.class), modelSchemaPropertyChild), i), answerMap)) {
                                return false;
                            }
                        }
                    }
                } else {
                    // A plain section recurses once; a false result from any depth is passed
                    // straight up.
                    if (!checkIfMediaUploaded(modelSchemaPropertyChild, answerMap)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * True unless the chat carries a workflow action whose actionValue has an action type.
     * sendGroupChat uses it to choose the form create/update endpoints over the workflow
     * endpoints.
     */
    public static boolean isCRUDCall(ModelChat modelChat) {
        return (!Action.isWorkFlowAction(modelChat.getAction()) || modelChat.getActionValue() == null || modelChat.getActionValue().getActionType() == null);
    }

    /**
     * Reads the stored chat by id rather than the field. sendGroupChat calls it just before the
     * network call, so a chat whose stored copy is already sent is not submitted again.
     */
    private boolean isChatInSentState() {
        ModelChat modelChat = AppComponent.Companion.getInstance().getChatDao().
                getChat(this.modelChat.getChatId());
        return ModelChat.isInSentState(modelChat);
    }

    /**
     * Runs after the job is queued: it clears the chat list's parent chat and tracks the send. Any
     * exception is reported and swallowed, so queuing is never undone.
     */
    private static void postProcessChatJob(ModelChat modelChat) {
        try {
            ChatListFragment.setParentChat(null);
            ChatMessageHelper.trackChatSendEvent(modelChat, ApplicationFile.getInstance().getSession(), ApplicationFile.getInstance().getAnalyticsTracker());
        } catch (Exception e) {
            AppUtils.reportException(e);
        }
    }

    /**
     * Writes the job id onto the chat and saves it before the job is queued. A save failure is
     * only reported, and the job is still added.
     */
    private static void preProcessChatJob(final SendChatJob sendChatJob, final ModelChat modelChat) {
        try {
            modelChat.setJobId(sendChatJob.getId());
            AppComponent.Companion.getInstance().getChatDao().saveChat(modelChat);
        } catch (Exception e) {
            AppUtils.reportException(e);
        }
    }

    /**
     * Every SPApiException falls through to the try block below, except a status 432 whose chat and
     * answer are resolved, so the chat then ends as SUBMISSION_FAILED with the generic retry message,
     * replacing any message set in the branches above. Form chats are then handed to
     * CommentStore.handleFormFailure.
     */
    private void processError(final Throwable t) {
        // SPApiException carries the server's parsed result; every other throwable takes the
        // generic branch at the end.
        boolean isSPApiException = t instanceof SPApiException;
        if (isSPApiException) {
            final SPResult b = ((SPApiException) t).getResponse();
            // A missing result or a status of 0 is treated as no server verdict, and the chat is
            // failed with the exception's message.
            if (b != null && b.getStatus() != 0) {
                // For 432 the response is read as a map holding the server's groupChat and
                // formAnswer. When both parse, they are processed as the authoritative copy and
                // the method returns with no failure marking.
                if (b.getStatus() == 432) {
                    @SuppressWarnings("unchecked")
                    LinkedHashMap hashMap = (LinkedHashMap) b.getResponse();
                    ModelChat chat = ApplicationFile.getInstance().getObjectMapper().convertValue(hashMap.get("groupChat"), ModelChat.class);
                    ModelFormAnswer formAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(hashMap.get("formAnswer"), ModelFormAnswer.class);
                    if (chat != null && formAnswer != null) {
                        ChatMessageHelper.resolveAndProcessFormResponse(chat, formAnswer, false);
                        return;
                    }
                } else {
                    // Any other status fails the chat with the server message, prefixed by the
                    // localized action phrase when the chat has action text. For example, action
                    // "Approve" and message "Denied" give the action phrase, " Approve, Denied".
                    modelChat.setStatus("SUBMISSION_FAILED");
                    String actionText = ValidationUtils.isNotNull(modelChat.getAction()) && ValidationUtils.isNotEmpty(modelChat.getAction().getLocalisedActionText()) ? modelChat.getAction().getLocalisedActionText() : "";
                    String prefix = ValidationUtils.isNotEmpty(actionText) ? getApplicationContext().getString(R.string.text_performing_action) + " " + actionText + ", " : "";
                    modelChat.setFormSubmissionErrorMessage(prefix + b.getMessage());
                    AppComponent.Companion.getInstance().getChatDao().saveChat(modelChat);
                    final String errorMessage = b.getMessage();
                    // The toast is posted to the main thread because this runs on the job's worker
                    // thread; status 1113 shows no toast.
                    ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (b.getStatus() != 0 && b.getStatus() != 1113) {
                                ViewUtilities.showLongToast(errorMessage);
                            }
                        }
                    });
                }
            } else {
                updateChatAndStopJob(t.getMessage());
            }
            // Reports the serialized server result and the exception, then stores the generic
            // retry message with the exception text as the chat's final error.
            try {
                sendExceptionEvent(ApplicationFile.getInstance().objectMapper.writeValueAsString(b));
                AppUtils.reportException(new Exception(t));
                updateChatAndStopJob(ApplicationFile.getInstance().getString(R.string.some_error_occurred_please_retry) + " : " + t.getMessage());
            } catch (JsonProcessingException e) {
                // On a serialization failure the event carries the stack trace of the
                // JsonProcessingException, not of the original throwable.
                String eventAction = !ValidationUtils.isNullOrEmpty(t.getMessage()) ? ExceptionUtils.getStackTrace(e) : "UNKNOWN_EXCEPTION";
                updateChatAndStopJob(ApplicationFile.getInstance().getString(R.string.some_error_occurred_please_retry) + " : " + t.getMessage());
                e.printStackTrace();
                sendExceptionEvent(eventAction);
                AppUtils.reportException(e);
            }
        } else {
            // A non-API throwable sends its own stack trace as the event when it has a message,
            // otherwise "UNKNOWN_EXCEPTION".
            String eventAction = !ValidationUtils.isNullOrEmpty(t.getMessage()) ? ExceptionUtils.getStackTrace(t) : "UNKNOWN_EXCEPTION";
            updateChatAndStopJob(ApplicationFile.getInstance().getString(R.string.some_error_occurred_please_retry) + " : " + t.getMessage());
            sendExceptionEvent(eventAction);
            AppUtils.reportException(new Exception(t));
        }
        // Only FORM chats are handed to CommentStore, and only on paths that did not return early.
        if (modelChat != null && modelChat.getType().equals("FORM")) {
            CommentStore.handleFormFailure(modelChat);
        }
    }

    /**
     * Applies a successful form submission. The result's map supplies formAnswer, groupChat and
     * optional comments, and the local answer is found by the hash of the answer that was queued.
     * Database and IO errors propagate to the caller, which in this job leads to processError.
     */
    public static void processFormResponse(ModelChat modelChat, ModelForm modelForm, ModelFormAnswer formAnswerMessageQueued, SPResult result) throws SQLException, java.io.IOException {
        @SuppressWarnings("unchecked")
        HashMap hashMap = (HashMap) result.getResponse();

        ModelFormAnswer formAnswerResponse = ApplicationFile.getInstance().getObjectMapper().convertValue(hashMap.get("formAnswer"), ModelFormAnswer.class);
        ModelFormAnswer formAnswerLocal = null;
        if (ValidationUtils.isNotNull(formAnswerMessageQueued)) {
            formAnswerLocal = AppComponent.Companion.getInstance().getFormAnswerDao().findByHash(formAnswerMessageQueued.getHash());
        }
        ModelChat updatedChat = ApplicationFile.getInstance().getObjectMapper().convertValue(hashMap.get("groupChat"), ModelChat.class);

        // The first key of the schema order names the entity field. Only a String value from the
        // server is copied into the local answer; for example, order ["name", "age"] with a server
        // name "Case 12" overwrites the local name.
        String entityNameKey = (String) ((ArrayList) modelForm.getSchema().get("order")).get(0);

        if (ValidationUtils.isNotNull(formAnswerLocal)) {
            if (formAnswerResponse.getAnswer().get(entityNameKey) instanceof String) {
                formAnswerLocal.getAnswer().put(entityNameKey, formAnswerResponse.getAnswer().get(entityNameKey));
            }
        }
        // The chat becomes SENT with its action, action value and assignee list cleared, so a
        // later send of this chat carries no stale workflow action. Its notification, keyed by a
        // hash of hashUUID, is cancelled.
        if (ValidationUtils.isNotNull(modelChat)) {
            modelChat.setFormName(modelForm.getLocalisedName());
            modelChat.setStatus("SENT");
            modelChat.setActionValue(null);
            modelChat.setAction(null);
            modelChat.setSelectedAssigneeList(null);
            try {
                CommentStore.cancelNotification(AppUtils.sha256(modelChat.getHashUUID().toString()).intValue());
            } catch (Exception e) {
                AppUtils.reportException(e);
            }
        }
        // The server's chat, the local chat, the local answer and the server's answer all go to
        // ChatMessageHelper to merge.
        ChatMessageHelper.processFormResponse(updatedChat, modelChat, formAnswerLocal, formAnswerResponse, false);
        if (ValidationUtils.isNotNull(modelChat) && hashMap.get("comments") != null) {
            Log.e("comments!=null", "comments!=null");

            List<ModelComment> modelComment = ApplicationFile.getInstance().getObjectMapper().convertValue(hashMap.get("comments"), ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, ModelComment.class));
            if (ValidationUtils.isNotEmpty(modelComment)) {
                // Each returned comment is marked SENT and bound to this chat's group and id.
                // Upsert's second argument is true for all but the last, so three comments pass
                // true, true, false.
                for (int i = 0; i < modelComment.size(); i++) {
                    (modelComment.get(i)).setStatus("SENT");
                    (modelComment.get(i)).setGroupId(modelChat.getGroupId());
                    (modelComment.get(i)).setChatId(modelChat.getChatId());
                    ModelComment.upsert(modelComment.get(i), i != (modelComment.size() - 1),
                            true);
                }
            }
        }
        // Cleanup runs after the response is stored, using the same schema shape the media walk
        // used.
        ChatMessageHelper.cleanupFormMultimedia(ApplicationFile.getInstance().getObjectMapper().convertValue(modelForm.getSchema(), ModelSchemaProperty.class), formAnswerMessageQueued, modelForm.getFormId());

    }

    /**
     * Cancellation is only logged; the stored chat's status is not touched here.
     */
    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Log.e("job cancelled", "job cancelled");
    }

    /**
     * Converts the response body into a ModelChat and lets ChatMessageHelper save it against the
     * local chat. The body must be non-null here.
     */
    private void processGroupChatResponse(Response<SPResult> spResultResponse)
    {

        ModelChat chat= ApplicationFile
                .getInstance().getObjectMapper().convertValue(spResultResponse.body().getResponse(), ModelChat.class);

        ChatMessageHelper.saveIncomingChat(null,modelChat,chat,false);
    }
    /**
     * Handles at most one tick per 200 ms, and only for media chats. Ticks 100 ms and 250 ms after
     * the last handled one: the first is dropped, and the second is handled and resets the clock.
     */
    @Override
    public void onProgressUpdate(int progress, retrofit2.Call<Void> uploadCall) {

        if (isMediaChat && (System.currentTimeMillis() - lastTimeInMilliSec > 200)) {
            lastTimeInMilliSec = System.currentTimeMillis();
            // Once the job is cancelled, the next handled tick cancels the upload, deletes the
            // stored chat and posts a GroupMembership event on EventBus.
            if (this.isCancelled()) {
                try {
                    uploadCall.cancel();
                    AppComponent.Companion.getInstance().getChatDao().getDao().delete(modelChat);
                    EventBus.getDefault().post(new GroupMembership());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                // Progress is kept on the first media item and saved with the chat, then shown in
                // the notification tied to this chat's notificationId.
                MediaAnswer mediaAnswer = modelChat.getMedia().get(0);
                mediaAnswer.setProgress(progress);
                CommentStore.updateUploadNotification(mediaAnswer, "Uploading", "", notificationId, progress, android.R.drawable.stat_sys_upload);
                try {
                    AppComponent.Companion.getInstance().getChatDao().getDao().update(modelChat);
                } catch (SQLException e) {
                    // A failed save is only reported as an event, with the message or
                    // "UNKNOWN_EXCEPTION", and the upload continues.
                    String eventAction = (ValidationUtils.isNullOrEmpty(e.getMessage())) ? "UNKNOWN_EXCEPTION" : e.getMessage();
                    sendExceptionEvent(eventAction);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * onRun catches every Throwable itself, so failures handled in processError do not reach the
     * queue as a thrown error.
     */
    @Override
    protected int getRetryLimit() {
        return 2;
    }

    /**
     * Checks the sent state twice: first on the object the job was built with, then on the copy
     * reloaded from the database. Only then does it send, and only for a logged-in user or a
     * public form.
     */
    @Override
    public void onRun() {
        try {
            if (ModelChat.isInSentState(modelChat)) {
                return;
            }
            // From here on the field holds the stored copy, and the send paths and progress
            // updates read this copy.
            modelChat = AppComponent.Companion.getInstance().getChatDao().getChat(modelChat.getChatId());
            if (isChatInSentState(modelChat)) {
                return;
            }
            if (ApplicationFile.getInstance().getSession().hasLoggedInUser() ||
                    publicForm) {
                // A chat deleted from storage since it was queued ends the run quietly.
                if (modelChat == null) {
                    return;
                }
                //Here we proceed in two different ways, either the modelChat is user chat or group chat
                if (modelChat.getType().equals("AUDIO") || modelChat.getType().equals("VIDEO") ||

                        modelChat.getType().equals("IMAGE") || modelChat.getType().equals("FILE")) {
                    isMediaChat = true;
                }
                // A group id selects the group path, which covers forms and group messages;
                // without one the chat is a direct message to a user.
                if (modelChat.getGroupId() != null) {
                    sendGroupChat();
                } else {
                    sendUserChat();
                }
            }
        } catch (Throwable e) {
            // Every failure from either path, including the errors built for a missing answer or
            // form, ends here.
            processError(e);
        }
    }

    /**
     * Unlike the no-argument check, this one tests the object it is given and reads nothing from
     * storage.
     */
    private boolean isChatInSentState(ModelChat modelChat) {
        return ModelChat.isInSentState(modelChat);
    }

    /**
     * Builds the request for a FORM chat or a plain group chat. It stops early when media must
     * upload first, rechecks the stored sent state, and then runs the call synchronously. Errors
     * propagate to onRun.
     */
    private void sendGroupChat() throws Exception {
        Call<SPResult> responseCall;
        ModelForm modelForm = null;
        ModelFormAnswer formAnswer = null;
        if (modelChat.getType().equals("FORM")) {
            FormApi service = ApiClient.getInstance().createService(FormApi.class);
            formAnswer = AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(modelChat.getChatId());
            // A missing local answer is raised as an exception holding a JSON error with "ERROR:
            // 1"; a missing form uses "ERROR: 2". Both are thrown only while an application
            // context exists.
            if(ValidationUtils.isNullOrEmpty(formAnswer)){
                if(ApplicationFile.getInstance().getApplicationContext() != null) {
                    String message = "Please contact " + ApplicationFile.getInstance().getString(com.razorpay.R.string.app_name) + " team to complete the submission. ERROR: 1";
                    throw new Exception(ApiClient.toErrorJson(message));
                }
            }
            modelForm = AppComponent.Companion.getInstance().getFormDao().findById(formAnswer.getFormId());
            if(ValidationUtils.isNullOrEmpty(modelForm)){
                if(ApplicationFile.getInstance().getApplicationContext() != null) {
                    String message = "Please contact " + ApplicationFile.getInstance().getString(com.razorpay.R.string.app_name) + " team to complete the submission. ERROR: 2";
                    throw new Exception(ApiClient.toErrorJson(message));
                }
            }

            // The root schema is converted here for the media walk that runs after the request is
            // chosen.
            ModelSchemaProperty rootModelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(modelForm.getSchema(), ModelSchemaProperty.class);
            // The answer and form are read again from storage and attached to the chat, which
            // later steps and processError can see.
            this.modelChat.setModelFormAnswer(AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(modelChat.getChatId()));
            this.modelChat.setModelForm(AppComponent.Companion.getInstance().getFormDao().findById(modelChat.modelFormAnswer.getFormId()));
            // A retried send always flags the answer as a possible duplicate; otherwise the chat's
            // own flag is copied.
            if (retry) {
                formAnswer.setPossibleDuplicate(true);
            } else {
                formAnswer.setPossibleDuplicate(modelChat.getPossibleDuplicate());
            }
            Log.d("ON RUN", "REQUEST FOR SUBMITTING FORM IS " + formAnswer);
            final Map formMap;
            // True only for SCHEDULED or UPDATING_SCHEDULED_FORM, and null otherwise. It is passed
            // only to createFormAnswer.
            final Boolean createChat = this.modelChat.getStatus().equals("SCHEDULED") || this.modelChat.getStatus().equals("UPDATING_SCHEDULED_FORM") ? true : null;
            // Public forms use a separate Retrofit client built on the given domain, with
            // HeadersInterceptor and a Jackson converter, rather than the shared ApiClient
            // service.
            if (publicForm) {
                formMap = formAnswer.getAnswer();
                OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new HeadersInterceptor()).build();
                Retrofit programRetrofit = new Retrofit.Builder().baseUrl(domain).
                        addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).
                        build();
                responseCall = programRetrofit.create(FormApi.class).createPublicFormAnswer(formAnswer);
            } else if (isCRUDCall(this.modelChat)) {
                formMap = formAnswer.getAnswer();
                if (ModelChat.isChatExistOnServer(this.modelChat)) {
                    responseCall = service.updateFormAnswer(formAnswer);
                } else {
                    responseCall = service.createFormAnswer(formAnswer, createChat);
                }
            } else {
                // For a workflow action, the media walk uses the action's own answers, and the
                // action takes the form answer's status. PAYMENT goes to payment verification,
                // ASSIGN to assignees and TASK to tasks. MODIFY_STATUS and any other type go to
                // the status update.
                formMap = this.modelChat.getActionValue().getAnswer();
                this.modelChat.getActionValue().setStatus(formAnswer.getStatus());
                if (this.modelChat.getActionValue().getActionType().equals("PAYMENT")) {
                    PaymentVerificationRequestBody paymentVerificationRequestBody = new PaymentVerificationRequestBody();
                    paymentVerificationRequestBody.setPaymentId(this.modelChat.getActionValue().getPaymentId());
                    paymentVerificationRequestBody.setOrderId(this.modelChat.getActionValue().getOrderId());
                    paymentVerificationRequestBody.setAnswerId(formAnswer.getAnswerId());
                    paymentVerificationRequestBody.setGroupId(modelForm.getGroupId());
                    paymentVerificationRequestBody.setFormId(modelForm.getFormId());
                    paymentVerificationRequestBody.setCompanyId(modelForm.getCompanyId());
                    responseCall = service.verifyPayment(paymentVerificationRequestBody);
                } else if (this.modelChat.getActionValue().getActionType() != null && this.modelChat.getActionValue().getActionType().equals("ASSIGN")) {
                    AssigneesActionPojo assigneesActionPojo = new AssigneesActionPojo();
                    assigneesActionPojo.setActionValue(this.modelChat.getActionValue());
                    assigneesActionPojo.setAssignees(this.modelChat.getSelectedAssigneeList());
                    responseCall = service.addWorkflowAssignees(assigneesActionPojo, modelForm.getCompanyId(), modelForm.getGroupId(), modelForm.getFormId(), formAnswer.getAnswerId());
                } else if (this.modelChat.getActionValue().getActionType() != null && this.modelChat.getActionValue().getActionType().equals("MODIFY_STATUS")) {
                    responseCall = service.updateWorkflowStatus(this.modelChat.getActionValue(), modelForm.getCompanyId(), modelForm.getGroupId(), modelForm.getFormId(), formAnswer.getAnswerId());
                } else if (this.modelChat.getActionValue().getActionType() != null && this.modelChat.getActionValue().getActionType().equals("TASK")) {
                    responseCall = service.updateFormAnswerTasks(this.modelChat.getActionValue(), modelForm.getGroupId(), modelForm.getFormId(), formAnswer.getAnswerId());
                } else {
                    responseCall = service.updateWorkflowStatus(this.modelChat.getActionValue(), modelForm.getCompanyId(), modelForm.getGroupId(), modelForm.getFormId(), formAnswer.getAnswerId());
                }
            }
            // Runs after the call is built but before it executes; false means one upload job was
            // queued, and this run ends without sending.
            if (!checkIfMediaUploaded(rootModelSchemaProperty, formMap)) {
                return;
            }
        } else {
            Log.d("ON RUN", "REQUEST FOR SUBMITTING CHAT IS " + ApplicationFile.getInstance().getObjectMapper().writeValueAsString(getGroupChatParams()));
            ChatApi service = ApiClient.getInstance().createService(ChatApi.class);
            // The upload is queued only for a media-type chat whose first media item is not
            // external (a link preview) and has no URL yet.
            if (modelChat.isMediaTypeChat() && ValidationUtils.isNotEmpty(modelChat.getMedia()) && ValidationUtils.isNotNull(modelChat.getMedia()) && ValidationUtils.isNotNull(modelChat.getMedia().get(0)) && ValidationUtils.isNullOrEmpty(modelChat.getMedia().get(0).getUrl()) && ValidationUtils.isFalse(modelChat.getMedia().get(0).isExternalMedia()) && (ValidationUtils.isNotEqual(modelChat.getType(), "TEXT") || ValidationUtils.isNotEqual(modelChat.getType(), "LINK"))) {
                JobUploadMedia.startMediaUploadJob(modelChat, modelChat.getMedia().get(0), domain);
                return;
            }
            responseCall = service.createGroupChat(getGroupChatParams());
        }

        // A final read of storage before the network call.
        if (isChatInSentState()) {
            return;
        }

        try {
            // Runs on the job thread. Any SPApiException or other failure is rethrown unchanged to
            // onRun.
            final Response<SPResult> response = ApiClient.executeSync(responseCall);

            // FORM chats go through processFormResponse with the form and queued answer found
            // above; all other group chats go through processGroupChatResponse.
            if (modelChat.getType().equals("FORM")) {
                Log.e("Success", "Success in submission");
                processFormResponse(modelChat, modelForm, formAnswer, response.body());
            } else {
                processGroupChatResponse(response);

            }

            return;
        } catch (SPApiException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * Media chats send getUserChatParams, which includes media and recipients, after the same
     * upload gate as the group path; other chats send getParams. On success both paths apply the
     * same local update.
     */
    private void sendUserChat() throws Exception {
        if (modelChat.isMediaTypeChat()) {
            ChatApi service = ApiClient.getInstance()
                    .createService(ChatApi.class);
            new MasterPreferences(ApplicationFile.getInstance());
            // An upload job is queued instead of sending when the first media item has no URL and
            // is not external. The chat then stays unsent in this run.
            if (modelChat.isMediaTypeChat() && ValidationUtils.isNotEmpty(modelChat.getMedia()) && ValidationUtils.isNotNull(modelChat.getMedia()) && ValidationUtils.isNotNull(modelChat.getMedia().get(0)) && ValidationUtils.isNullOrEmpty(modelChat.getMedia().get(0).getUrl()) && ValidationUtils.isFalse(modelChat.getMedia().get(0).isExternalMedia()) && (ValidationUtils.isNotEqual(modelChat.getType(), "TEXT") || ValidationUtils.isNotEqual(modelChat.getType(), "LINK"))) {
                JobUploadMedia.startMediaUploadJob(modelChat, modelChat.getMedia().get(0), domain);
                return;
            }
            Call<SPResult> responseCall = service.createChat(getUserChatParams());
            try {
                final Response<SPResult> response = ApiClient.executeSync(responseCall);

                ChatDao chatDao = null;
                chatDao = AppComponent.Companion.getInstance().
                        getChatDao();
                Log.d(" ", "Processed Job");
                // delete runs while the chat still has its local id. The server's id and timestamp
                // are then copied in, and the chat is saved as SENT. A local id X answered with
                // server id Y thus ends with the chat saved under Y.
                modelChat.delete();
                ModelChat converted = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelChat.class);
                modelChat.setChatId(converted.getChatId());
                modelChat.setServerTimestamp(converted.getServerTimestamp());
                modelChat.setStatus("SENT");
                AppComponent.Companion.getInstance().getChatDao().saveChat(modelChat);
                chatDao.notifyContentChange();
            } catch (SPApiException e) {
                throw e;
            } catch (Exception e) {
                throw e;
            }
        } else {
            ChatApi service = ApiClient.getInstance()
                    .createService(ChatApi.class);
            Call<SPResult> responseCall = service.createChat(getParams());
            try {
                final Response<SPResult> response = ApiClient.executeSync(responseCall);
                ChatDao chatDao = null;
                chatDao = AppComponent.Companion.getInstance().
                        getChatDao();
                Log.d(" ", "Processed Job");
                // Same replacement as the media path: the chat is deleted under its local id, then
                // saved as SENT with the server's id and timestamp.
                modelChat.delete();
                ModelChat converted = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelChat.class);
                modelChat.setChatId(converted.getChatId());
                modelChat.setServerTimestamp(converted.getServerTimestamp());
                modelChat.setStatus("SENT");
                AppComponent.Companion.getInstance().getChatDao().saveChat(modelChat);
                chatDao.notifyContentChange();
            } catch (SPApiException e) {
                throw e;
            } catch (Exception e) {

                throw e;
            }
        }
    }

    /**
     * Returns null for a null chat, otherwise the queued job's id. Callers on the main thread (a
     * row's retry, a reply from a notification) are served too: the queue takes the job in the
     * background.
     */
    public static String startSendChatJob(ModelChat modelChat, boolean retry, String domain) {
        // Order matters here: the job id is saved on the chat before the job is queued, and
        // tracking runs only after queuing. A null chat queues nothing and returns null.
        String id = null;
        if (modelChat == null) {
            return id; //return if chat is null
        }
        SendChatJob job = new SendChatJob(modelChat, retry, domain);
        preProcessChatJob(job, modelChat);
        ApplicationFile.getInstance().getJobQueue().addJobInBackground(job);
        postProcessChatJob(modelChat);
        return job.getId();
    }

    /**
     * A null domain makes the job non-public, so it needs a logged-in user to send.
     */
    public static String startSendChatJob(ModelChat modelChat, boolean retry) {
        return startSendChatJob(modelChat, retry, null);
    }

    /**
     * Marks the chat SUBMISSION_FAILED with the given message and saves it with the second flag
     * false. Returns a constraint saying no retry.
     */
    private RetryConstraint updateChatAndStopJob(String errorMessage) {
        modelChat.setStatus("SUBMISSION_FAILED");
        modelChat.setFormSubmissionErrorMessage(errorMessage);
        AppComponent.Companion.getInstance().getChatDao().saveChat(modelChat, false);
        return new RetryConstraint(false);
    }

    /**
     * Request body for createGroupChat. The local chat id is sent as "hash". Media, poll, parent
     * chat and recipients are added only when present, and a null group id fails at its toString.
     */
    public HashMap<String, Object> getGroupChatParams() {
        HashMap<String, Object> params = new HashMap<>();

        if (CollectionUtils.isNotEmpty(modelChat.getMedia())) {
            params.put("media", modelChat.getMedia());
        }
        params.put("text", modelChat.getText());
        params.put("formattedText", modelChat.getFormattedText());
        params.put("mode", modelChat.getMode());
        params.put("groupId", modelChat.getGroupId().toString());
        params.put("type", modelChat.getType());
        params.put("hash", modelChat.getChatId().toString());
        if (modelChat.getPoll() != null) {
            params.put("poll", modelChat.getPoll());
        }
        if (ValidationUtils.isNotNull(modelChat.getParentChat())) {
            params.put("parentChat", modelChat.getParentChat());
        }
        if (retry) {
            params.put("possibleDuplicate", true);
        } else {
            params.put("possibleDuplicate", modelChat.getPossibleDuplicate());
        }
        // Recipients are sent as an array, and only when the list is non-empty.
        if(modelChat.getRecipients()!=null&&modelChat.getRecipients().size()>0)
        {
            params.put("recipients",modelChat.getRecipients().toArray());
        }
        return params;
    }

    /**
     * Body for a direct non-media chat; it carries no media or recipients.
     */
    HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUserId", modelChat.getToUserId().toString());
        params.put("text", this.modelChat.getText());
        params.put("type", this.modelChat.getType());
        params.put("mode", this.modelChat.getMode());
        params.put("hash", this.modelChat.getChatId().toString());
        if (ValidationUtils.isNotNull(modelChat.getParentChat())) {
            params.put("parentChat", modelChat.getParentChat());
        }
        // The company id comes from the stored contact for the recipient; a lookup failure is only
        // printed, and the field is left out.
        try {
            ModelContact contact = AppComponent.Companion.getInstance().
                    getContactDao().findByUserId(modelChat.getToUserId());
            if (contact != null && contact.getCompanyId() != null) {
                params.put("companyId", contact.getCompanyId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (retry) {
            params.put("possibleDuplicate", true);
        } else {
            params.put("possibleDuplicate", modelChat.getPossibleDuplicate());
        }
        return params;
    }

    /**
     * Body for a direct media chat: the same core fields as getParams, plus media and recipients
     * when present.
     */
    public HashMap<String, Object> getUserChatParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (CollectionUtils.isNotEmpty(modelChat.getMedia())) {
            params.put("media", modelChat.getMedia());
        }
        //Associate with company while sending 1-1 chat
        try {
            ModelContact contact = AppComponent.Companion.getInstance().
                    getContactDao().findByUserId(modelChat.getToUserId());
            if (contact != null && contact.getCompanyId() != null) {
                params.put("companyId", contact.getCompanyId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        params.put("text", modelChat.getText());
        params.put("toUserId", modelChat.getToUserId().toString());
        params.put("type", modelChat.getType());
        params.put("mode", modelChat.getMode());
        params.put("hash", modelChat.getChatId().toString());
        if (ValidationUtils.isNotNull(modelChat.getParentChat())) {
            params.put("parentChat", modelChat.getParentChat());
        }
        if (retry) {
            params.put("possibleDuplicate", true);
        } else {
            params.put("possibleDuplicate", modelChat.getPossibleDuplicate());
        }
        // Recipients are added only when the list is non-null and non-empty, as in the group body.
        if(modelChat.getRecipients()!=null&&modelChat.getRecipients().size()>0)
        {
            params.put("recipients",modelChat.getRecipients().toArray());
        }
        return params;
    }
}
