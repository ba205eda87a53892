/*
 * Uploads one local media file for a chat message, directory entry, news feed post or form answer,
 * then records the result on that parent. onRun asks the server for a PUT and GET URL pair from an
 * endpoint picked by the parent's type. uploadMediaOnServer streams the file to the PUT URL while
 * onProgressUpdate reports progress. On success the GET URL is written into the MediaAnswer and
 * the parent is updated, through sendUploadFileToDirectory for directory media or apiToAppPost for
 * feed posts. mediaAnswer and parentObject are shared by all these steps, and
 * shouldReRunOnThrowable never asks for a rerun.
 */
package com.callevik.android.Jobs;

import android.util.Log;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.exceptions.SPApiException;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.utils.LogUtils;
import com.callevik.policeERP.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.api.ApiClient;
import app.api.BlobStorageService;
import app.api.DirectoryApi;
import app.api.HeadersInterceptor;
import app.api.MediaApi;
import app.api.ProgressRequestBody;
import app.api.SocialCallback;
import app.api.SocialService;
import retrofit2.converter.jackson.JacksonConverterFactory;
import di.AppComponent;
import de.greenrobot.event.EventBus;
import app.formfields.FormFieldViews;
import app.holders.NamedUuid;
import android.util.Log;
import app.util.AppUtils;
import app.util.AppUtils;
import app.util.ChatUtils;
import app.util.FileUtils;
import validation.ValidationUtils;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class JobUploadMedia extends SPJob implements ProgressRequestBody.ProgressListener {
    /**
     * The record the media belongs to; its runtime type (ModelChat, ModelMedia, SPNewsFeedModel or
     * other) selects both the URL endpoint and the update done after the upload.
     */
    Object parentObject;
    /**
     * Upload state shown through ChatUtils; its url stays null until the blob PUT succeeds, which
     * is how onRun tells pending media from uploaded media.
     */
    MediaAnswer mediaAnswer;
    /**
     * True when a non-empty domain was given; such group uploads request URLs from that domain
     * instead of the shared ApiClient.
     */
    private final boolean publicForm;
    private final int notificationId;

    private final String domain;

    private int lastProgressNumber;

    /**
     * Sends the feed post synchronously and returns the outcome gathered by the callback. The
     * results list lets the anonymous callback hand a value back; if no callback adds to it, the
     * result defaults to FALSE.
     */
    private Boolean apiToAppPost(final SPNewsFeedModel post) {
        final List<Boolean> results = new ArrayList<>();
        final SocialService service = ApiClient.getInstance().createService(SocialService.class);
        ApiClient.executeSyncWithCallback(service.createFeedPost(post.getPostId(), post), new SocialCallback() {

            @Override
            public void onSuccess(SPResult result) {
                Log.d("", "");
                results.add(Boolean.FALSE);
                post.setPostState("RETRY");
                SPNewsFeedModel.upsertPost(post);
            }

            @Override
            public void onComplete(SPResult result) {
                // The local post is replaced by the server's copy, marked SENT, which keeps the
                // local media info.
                Object response = result.getResponse();
                SPNewsFeedModel newModelNewsFeed = ApplicationFile.getInstance().getObjectMapper().convertValue(response, SPNewsFeedModel.class);
                SPNewsFeedModel.deletePost(post);
                newModelNewsFeed.setPostState("SENT");
                newModelNewsFeed.setMediaInfo(post.getMediaInfo());
                SPNewsFeedModel.upsertPost(newModelNewsFeed);
                results.add(Boolean.TRUE);
            }

            @Override
            public void onError(Throwable throwable) {

                // On error the post is kept locally with state RETRY instead of being removed.
                Log.d("", "");
                results.add(Boolean.FALSE);
                post.setPostState("RETRY");
                SPNewsFeedModel.upsertPost(post);

            }
        });
        if (results.size() == 0) {
            results.add(Boolean.FALSE);
        }
        return results.get(0);
    }

    /**
     * Params(3) sets priority 3; the job waits for network, is persisted, and is tagged with the
     * local media id, so that id must be set before construction, as startMediaUploadJob does. The
     * domain is also copied onto the answer.
     */
    public JobUploadMedia(final Object parentObject, final MediaAnswer mediaAnswer, final String domain) {
        super(new Params(3).requireNetwork().persist().addTags(mediaAnswer.getLocalMediaId()));
        this.parentObject = parentObject;
        this.mediaAnswer = mediaAnswer;
        this.domain = domain;
        mediaAnswer.setDomain(this.domain);
        this.publicForm = ValidationUtils.isNotEmpty(domain);
        this.notificationId = AppUtils.sha256(mediaAnswer.getLocalMediaId()).intValue();
        this.lastProgressNumber = 0;
    }

    /**
     * Builds a label such as "(Photo : section.photo)" by looking up the form answer by the chat
     * id, its form by form and group id, and the schema property by the answer's field key. Any
     * failed lookup, including a missing row, is caught and yields an empty string, so the failure
     * message is still sent without the label.
     */
    private String getFormFieldName(MediaAnswer mediaAnswer, ModelChat modelChat)
    {
        String fieldName = "";
        try {
            String fieldKeyName = mediaAnswer.getFormAnswerFieldKeyName();
            ModelFormAnswer modelAnswer = AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(modelChat.getChatId());
            ModelForm formModel = AppComponent.Companion.getInstance().getFormDao().findByFormAndGroupId(modelAnswer.getFormId(), modelAnswer.getGroupId());
            ModelSchemaProperty modelSchemaProperty = FormFieldViews.findPropertyByKey(fieldKeyName, ApplicationFile.getInstance().getObjectMapper().convertValue(formModel.getSchema(), ModelSchemaProperty.class), modelAnswer);
            if(modelSchemaProperty != null) {
                fieldName = "("+modelSchemaProperty.getTitle()+" : "+modelSchemaProperty.getFieldCompositeKey()+")";
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return fieldName;
    }

    /**
     * Registers the uploaded file with the directory after the blob PUT has succeeded, so
     * mediaAnswer.url already holds the GET URL when it is copied into the media info.
     * parentObject must be a ModelMedia.
     */
    private void sendUploadFileToDirectory() throws Exception {
        MediaApi mediaApi = ApiClient.getInstance().createService(MediaApi.class);
        final HashMap mediaInfo = ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class);
        ModelMedia modelMediaMaster = (ModelMedia) parentObject;
        modelMediaMaster.setMediaInfo(mediaInfo);
        modelMediaMaster.setGroupId(modelMediaMaster.getGroupId());
        final Call<SPResult> call = mediaApi.uploadDirectoryMedia(modelMediaMaster);
        try {
            Response<SPResult> response = ApiClient.executeSync(call);
            // Progress reaches 100 here rather than in onProgressUpdate, which skips 100, so the
            // UI shows completion only after the server accepted the record.
            ChatUtils.getInstance().updateProgress(mediaAnswer, parentObject, 100);
            ModelMedia modelNewMedia = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelMedia.class);
            AppComponent applicationComponent = AppComponent.Companion.getInstance();
            // The local row is deleted under its old id before the server's mediaId is set, since
            // an id-based delete after the change would miss the old row; createOrUpdate then
            // stores the record under the new id with the server URL in its media info.
            applicationComponent.getMediaDao().getDao().delete(modelMediaMaster);
            MediaAnswer newAnswer = ModelMedia.getMediaAnswerObject(modelNewMedia.getMediaInfo());
            MediaAnswer oldAnswer = ModelMedia.getMediaAnswerObject(modelMediaMaster.getMediaInfo());
            oldAnswer.setUrl(newAnswer.getUrl());
            modelMediaMaster.setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(oldAnswer,HashMap.class));
            newAnswer.setLocalUri(oldAnswer.getLocalUri());
            modelMediaMaster.deleteFromDb();
            modelMediaMaster.setMediaId(modelNewMedia.getMediaId());
            applicationComponent.getMediaDao().getDao().createOrUpdate(modelMediaMaster);
            // Subscribers to NamedUuid events are notified with the directory id of the changed
            // entry.
            EventBus.getDefault().post(new NamedUuid(modelMediaMaster.getDirectoryId()));
            return;
        } catch (SPApiException sEx) {
            String error = sEx.getMessage();
            ChatUtils.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getLocalizedContext().getString(R.string.upload_failed)+ (error != null ? error : ": Add Media to directory failed"));
            throwException(sEx.getMessage());
        }
    }

    /**
     * Queues an upload with no public-form domain, so URLs come from the shared ApiClient.
     */
    public static String startMediaUploadJob(final Object parent, final MediaAnswer mediaAnswer) {
        return startMediaUploadJob(parent, mediaAnswer, null);
    }

    /**
     * Prepares the answer and queues the job in the background, returning the job id. A random
     * local media id is set only when none exists; for a chat parent it is then replaced by the
     * chat id, so chat uploads are tagged by their chat. The parent's id and class name are saved
     * on the answer.
     */
    public static String startMediaUploadJob(final Object parent, final MediaAnswer mediaAnswer, String domain) {
        if (ValidationUtils.isEmpty(mediaAnswer.getLocalMediaId())) {
            mediaAnswer.setLocalMediaId(UUID.randomUUID().toString());
        }
        boolean isChat = false;
        if (parent instanceof ModelChat) {
            isChat = true;
            ModelChat modelChat = (ModelChat)parent;
            mediaAnswer.setLocalMediaId(modelChat.getChatId().toString());
            mediaAnswer.setParentId(modelChat.getChatId().toString());
        }
        else if (parent instanceof ModelMedia) {
            mediaAnswer.setParentId(((ModelMedia) parent).getMediaId());
        }
        if (ValidationUtils.isNotNull(parent) && ValidationUtils.isNotNull(parent.getClass())) {
            mediaAnswer.setParentClassForMedia(parent.getClass().getName());
        }
        mediaAnswer.setQueued(Boolean.TRUE);
        JobUploadMedia job = new JobUploadMedia(parent, mediaAnswer, domain);
        // The media job id is stored on the chat only when the chat already has a non-empty job
        // id.
        if (isChat) {
            ModelChat modelChat = (ModelChat)parent;
            if (ValidationUtils.isNotEmpty(modelChat.getJobId())) {
                modelChat.setMediaJobId(job.getId());
                AppComponent.Companion.getInstance().getChatDao().saveChat(modelChat, false);
            }
        }
        ApplicationFile.getInstance().getJobQueue().addJobInBackground(job);
        return job.getId();
    }

    /**
     * Allows a single run; together with shouldReRunOnThrowable returning no rerun, a failure is
     * final for this job.
     */
    @Override
    protected int getRetryLimit() {
        return 1;
    }

    @Override
    public void onAdded() {

    }

    /**
     * Streams the file to the PUT URL and, on success, stores the GET URL on the answer and
     * updates the parent by type. The network is checked again here; a failed check only marks the
     * upload failed and returns without throwing.
     */
    private void uploadMediaOnServer(HashMap urls, MediaUploadPojo mediaUploadPojo, File file) throws Exception {
        if (ValidationUtils.isFalse(AppUtils.isNetworkConnected()))
        {
            ChatUtils.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getLocalizedContext().getString(R.string.not_connected_to_network));
            return;
        }
        String putUrl = (String) urls.get("putUrl");
        Call<Void> putCall = null;
        ProgressRequestBody mediaFile = new ProgressRequestBody(file, this);
        BlobStorageService blobStorage = ApiClient.getInstance().createService(BlobStorageService.class);
        // ProgressRequestBody reports to this job, and giving it the call lets onProgressUpdate
        // cancel the running PUT once the job is cancelled.
        putCall = mediaFile.call = blobStorage.uploadBlob(mediaUploadPojo.getContentType(), "BlockBlob", putUrl, mediaFile);
        Long mediaUploadTime = System.currentTimeMillis();
        CallevikLogger.getInstance().logEvent("Media uploaded: 0% for url: "+mediaAnswer.getUrl());
        Response<Void> putResponse = putCall.execute();
        CallevikLogger.getInstance().logEvent("Media Upload time: "+(System.currentTimeMillis() - mediaUploadTime));
        // A PUT answered outside the 2xx range only marks the upload failed; nothing is thrown, so
        // the job ends normally and is not rerun.
        if (!putResponse.isSuccessful()) {
            ChatUtils.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getLocalizedContext().getString(R.string.upload_failed) + ": Upload Api Failed");
        } else {
            mediaAnswer.setUrl((String) urls.get("getUrl"));
            // Directory media return here because sendUploadFileToDirectory sets 100% itself after
            // its own server call.
            if (parentObject instanceof ModelMedia) {
                sendUploadFileToDirectory();
                return;
            }
            if (parentObject instanceof ModelChat) {
                // CRUD chats update the media answer inside their form answer; other chats write
                // it into the action value's answer map under the composite field key and save the
                // chat.
                if (SendChatJob.isCRUDCall((ModelChat) parentObject))
                {
                    ModelChat.updateModelChatForMediaAnswer(mediaAnswer, (ModelChat)parentObject, ((ModelChat) parentObject).getModelFormAnswer());
                }
                else {
                    Map answerMap = ((ModelChat)parentObject).getActionValue().getAnswer();
                    ModelFormAnswer.updateFormAnswerByCompositeKey(answerMap, mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName());
                    AppComponent.Companion.getInstance().getChatDao().saveChat((ModelChat)parentObject);
                }
            }
            ChatUtils.getInstance().updateProgress(mediaAnswer, parentObject, 100);

            // Feed posts take the uploaded media info and URL, then are sent with apiToAppPost.
            if (parentObject instanceof SPNewsFeedModel) {
                SPNewsFeedModel modelNewsFeed = (SPNewsFeedModel) parentObject;
                modelNewsFeed.setMediaInfo(mediaAnswer);
                modelNewsFeed.setUrl(mediaAnswer.getUrl());
                apiToAppPost((SPNewsFeedModel) parentObject);
            }
        }
    }

    /**
     * Fetches upload URLs and hands off to uploadMediaOnServer. Answers that already have a url
     * are skipped entirely, so the file is never sent again for an answer marked uploaded.
     */
    @Override
    public void onRun() throws Exception {
        try {
            // No network is reported as a failed upload and the job returns normally, so the queue
            // does not rerun it.
            if (ValidationUtils.isFalse(AppUtils.isNetworkConnected()))
            {
                ChatUtils.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getLocalizedContext().getString(R.string.not_connected_to_network));
                return;
            }
            mediaAnswer.setCompressing(Boolean.FALSE);
            mediaAnswer.setVideoCompressed(Boolean.TRUE);
            ChatUtils.getInstance().updateProgress(mediaAnswer, parentObject, 0);
            if (mediaAnswer != null && mediaAnswer.getUrl() == null) {
                // Without a local file path there is nothing to send; chat uploads add the failing
                // form field label from getFormFieldName to the message.
                if (mediaAnswer.getLocalUri() == null)
                {
                    if (parentObject instanceof ModelChat)
                    {
                        ChatUtils.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getLocalizedContext().getString(R.string.upload_failed_due_to_local_uri_does_not_exist) + ": "+getFormFieldName(mediaAnswer, (ModelChat) parentObject));
                    } else {
                        ChatUtils.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getLocalizedContext().getString(R.string.upload_failed_due_to_local_uri_does_not_exist));
                    }
                    return;
                }
                File file = new File(mediaAnswer.getLocalUri());
                // Size fields are set on the answer before the MediaUploadPojo is built from it.
                mediaAnswer.setDisplaySize(FileUtils.getDisplaySize(file));
                mediaAnswer.setSize(file.length());
                MediaUploadPojo mediaUploadPojo = new MediaUploadPojo(mediaAnswer, parentObject);
                Call<SPResult> getCall = null;
                // Endpoint order: directory media, then feed posts as company documents, then any
                // upload whose pojo has a group id (split by publicForm), otherwise a user media
                // upload. A directory or feed parent with a group id still takes its own endpoint
                // because it is tested first.
                if (parentObject instanceof ModelMedia) {
                    DirectoryApi directoryApi = ApiClient.getInstance().createService(DirectoryApi.class);
                    getCall = directoryApi.uploadDirectoryMedia(mediaUploadPojo);
                } else if (parentObject instanceof SPNewsFeedModel) {
                    SPNewsFeedModel modelNewsFeed = (SPNewsFeedModel) parentObject;
                    mediaUploadPojo.setCompanyId(modelNewsFeed.getCompanyId());
                    mediaUploadPojo.setProfileType("COMPANY");
                    DirectoryApi directoryApi = ApiClient.getInstance().createService(DirectoryApi.class);
                    getCall = directoryApi.uploadCompanyDoc(mediaUploadPojo);
                } else if (mediaUploadPojo.getGroupId() != null) {
                    MediaApi mediaApi = null;
                    if (publicForm) {
                        // Public-form uploads build a separate Retrofit client on the given
                        // domain, with HeadersInterceptor and a Jackson converter, instead of the
                        // shared ApiClient service.
                        mediaApi = new Retrofit.Builder().baseUrl(domain)
                                .addConverterFactory(JacksonConverterFactory.create())
                                .client(new OkHttpClient.Builder()
                                        .addInterceptor(new HeadersInterceptor())
                                        .build())
                                .build().create(MediaApi.class);
                        getCall = mediaApi.uploadPublicGroupMedia(mediaUploadPojo);
                    } else {
                        mediaApi = ApiClient.getInstance().createService(MediaApi.class);
                        getCall = mediaApi.uploadGroupMedia(mediaUploadPojo);
                    }
                } else {
                    MediaApi mediaApi = ApiClient.getInstance().createService(MediaApi.class);
                    getCall = mediaApi.uploadUserMedia(mediaUploadPojo);
                }

                Long mediaUrlTime = System.currentTimeMillis();

                try {
                    Response<SPResult> response = ApiClient.executeSync(getCall);
                    // The response body is read as a map holding "putUrl" and "getUrl".
                    HashMap urls = (HashMap) response.body().getResponse();
                    CallevikLogger.getInstance().logEvent("Fetch GET/PUT url time: "+(System.currentTimeMillis() - mediaUrlTime));
                    uploadMediaOnServer(urls, mediaUploadPojo, file);
                } catch (SPApiException eEx) {
                    String error = eEx.getMessage();
                    if (error != null) {
                        CallevikLogger.getInstance().logDebug(error);
                        ChatUtils.getInstance().markUploadFailed(mediaAnswer, parentObject, error);
                    }
                    else {
                        ChatUtils.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getLocalizedContext().getString(R.string.upload_failed_due_get_remote_url_failed));
                    }
                }
            }
        } catch (Exception ex){
            LogUtils.reportException(ex);
            throw ex;
        }
    }

    /**
     * Marks the upload failed with the cause's message, or "ERROR" when there is none.
     */
    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        ChatUtils.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getLocalizedContext().getString(R.string.upload_failed)+ ": Upload Job Cancelled onCancel "+(throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "ERROR"));
    }

    /**
     * Every throwable marks the upload failed and stops the job.
     */
    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        ChatUtils.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getLocalizedContext().getString(R.string.upload_failed)+ ": Upload Job Cancelled shouldReRunOnThrowable "+(throwable.getMessage() != null ? throwable.getMessage() : "ERROR"));
        return new RetryConstraint(false);
    }

    /**
     * Called by ProgressRequestBody with the running PUT call. A cancelled job cancels that call
     * and marks failure only when the answer is flagged as uploading or downloading. Otherwise the
     * percentage is shown, except 100, which uploadMediaOnServer or sendUploadFileToDirectory
     * report after the parent update.
     */
    @Override
    public void onProgressUpdate(int percentage, Call<Void> call) {
        if (isCancelled()) {
            call.cancel();
            if (ValidationUtils.isNotNull(mediaAnswer.isUploading()) && mediaAnswer.isUploading() || ValidationUtils.isNotNull(mediaAnswer.isDownloading()) && mediaAnswer.isDownloading()) {
                ChatUtils.getInstance().markUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getLocalizedContext().getString(R.string.upload_failed)+": Upload canceled onProgressUpdate");
            }
        } else {
            Log.d("percentage", "percentage : " + percentage);
            this.lastProgressNumber = percentage;
            if (percentage != 100) ChatUtils.getInstance().updateProgress(mediaAnswer, parentObject, percentage);
        }
        // Only multiples of ten are logged: 30 is logged, 35 is not; this also runs for cancelled
        // jobs.
        if ((percentage % 10) == 0)
        {
            CallevikLogger.getInstance().logEvent("Media uploaded: "+percentage+"% for url: "+mediaAnswer.getUrl());
        }
    }
}
