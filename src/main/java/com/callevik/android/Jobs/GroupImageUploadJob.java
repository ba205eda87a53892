/*
 * Uploads a local image file as a group's profile picture in a persistent, network-requiring
 * job-queue job, showing progress in a notification. onRun sends the file's metadata to the media
 * API to obtain an upload URL and a read URL. uploadAndUpdateGroupImageProfile then streams the
 * file to blob storage, registers the read URL with the group API, stores it on the local group
 * and announces the change. ProgressRequestBody calls back into onProgressUpdate during the
 * upload, and every run shares the notification id chosen in the constructor.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import app.api.ApiClient;
import app.api.BlobStorageService;
import app.api.GroupApi;
import app.api.MediaApi;
import app.api.ProgressRequestBody;
import di.AppComponent;
import app.holders.CacheClearEvent;
import app.util.AppUtils;
import app.util.CommentStore;
import app.util.FileUtils;
import app.util.ViewUtilities;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;

/**
 * Job to update group image
 */
public class GroupImageUploadJob extends Job implements ProgressRequestBody.ProgressListener {

    /**
     * Kept as a string and parsed to a UUID only when the local group is looked up after the
     * upload.
     */
    final String groupId;
    int notificationId;
    String imageUri;

    public GroupImageUploadJob(String imageUri, String groupId) {
        super(new Params(3).requireNetwork().persist());
        this.imageUri = imageUri;
        this.groupId = groupId;
        // Generated once per job instance so that reruns update the same notification.
        notificationId = CommentStore.generateNotificationId();
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Exception {


        try {
            CommentStore.showProgressNotification(null, "Upload Download", "Uploading profile image", "", notificationId, 0, android.R.drawable.stat_sys_upload);
            MediaApi mediaApi = ApiClient.getInstance().createService(MediaApi.class);
            File file = new File(imageUri);
            MediaUploadPojo mediaUploadPojo = new MediaUploadPojo();
            mediaUploadPojo.setContentType(FileUtils.getMimeType(imageUri));
            mediaUploadPojo.setFileName(file.getName());
            mediaUploadPojo.setFileExtension(FileUtils.getFileExtension(imageUri));
            mediaUploadPojo.setFileSize(FileUtils.getFileSize(file).toString());
            mediaUploadPojo.setGroupId(groupId);


            // The response is expected to map putUrl and getUrl to the blob upload address and the
            // read address.
            SPResult result = ApiClient.executeSync(mediaApi.uploadGroupProfileMedia(mediaUploadPojo)).body();
            uploadAndUpdateGroupImageProfile((HashMap<String, String>) result.getResponse(), mediaUploadPojo, file);

        } catch (Exception ex) {
            // Every failure is reported and rethrown so that shouldReRunOnThrowable decides on a
            // rerun.
            AppUtils.reportException(ex);
            ex.printStackTrace();
            throw ex;
        }
    }

    private void uploadAndUpdateGroupImageProfile(HashMap<String, String> response, MediaUploadPojo mediaUploadPojo, File file) throws Exception {


        String putService = response.get("putUrl");
        String getService = response.get("getUrl");
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(file, this);

        BlobStorageService blobStorageService = ApiClient.getInstance().createService(BlobStorageService.class);
        // The file goes to putUrl as a BlockBlob with its own content type; only a successful
        // response moves on to the server and local updates.
        if (blobStorageService.uploadBlob(mediaUploadPojo.getContentType(), "BlockBlob", putService, progressRequestBody).execute().isSuccessful()) {


            GroupApi groupApi = ApiClient.getInstance().createService(GroupApi.class);
            // The group API receives the same metadata, with the file name replaced by the read
            // URL.
            mediaUploadPojo.setFileName(getService);

            ApiClient.executeSync(groupApi.uploadGroupImage(mediaUploadPojo));

            ModelGroup modelGroup = AppComponent.Companion.getInstance().getGroupDao().getGroup(UUID.fromString(groupId));
            // If the group is no longer stored locally, the server update still stands but no
            // cache event or toast is sent.
            if (modelGroup != null) {
                modelGroup.setImageUrl(getService);
                AppComponent.Companion.getInstance().getGroupDao().getDao().createOrUpdate(modelGroup);
                // Posted on EventBus with the type "GROUP", the new read URL and the group id.
                EventBus.getDefault().post(new CacheClearEvent("GROUP", getService, groupId));
                ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtilities.showLongToastResource(R.string.group_image_updated);
                    }
                });
            }

        } else {
            // Shows the error notification and throws, which sends the job into the retry policy.
            throwException("InValid Response");
        }

        // Reached only after a successful blob upload.
        CommentStore.cancelNotification(notificationId);
    }

    //thows exception
    private void throwException(String string) throws Exception {
        CommentStore.showErrorNotification(null, "Upload Download", "Upload Failed", "", notificationId);
        throw new Exception(string);
    }

    @Override
    protected int getRetryLimit() {
        // Allows up to 25 runs before the queue gives up.
        return 25;
    }

    @Override
    protected void onCancel(int i, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Runs one to five back off exponentially from a 1000 ms base; from the sixth run on, each
        // rerun waits a fixed 30 seconds.
        if (runCount > 5) {
            final RetryConstraint retryConstraint = new RetryConstraint(true);
            retryConstraint.setNewDelayInMs(30000L);
            return retryConstraint;
        } else {
            return RetryConstraint.createExponentialBackoff(runCount, 1000L);
        }
    }

    @Override
    public void onProgressUpdate(int percentage, Call<Void> call) {
        // Called by ProgressRequestBody while the body is written; refreshes the notification with
        // the current percentage.
        CommentStore.showProgressNotification(null, "Upload Download", "Updating group image", "", notificationId, percentage, android.R.drawable.stat_sys_upload);
    }
}
