/*
 * Background worker for the second and third upload steps. It PUTs the image to a pre-issued
 * storage URL, passing the content type and "BlockBlob", and on a successful response enqueues a
 * patch setting the user's imageUrl to getUrl. The PUT uses the blocking execute(), so it runs on
 * this thread rather than the main one. activity gives access to the session, the patch builder
 * and the shared notificationId.
 */
package com.callevik.android.ui.profile;

import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.io.IOException;

import app.api.ApiClient;
import app.api.AuthApi;
import app.api.BlobStorageService;
import app.api.ProgressRequestBody;
import app.util.AppUtils;
import app.util.CommentStore;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import retrofit2.Call;
import retrofit2.Response;

class ProfileImageUploadThread extends Thread {
    final ProfileActivity activity;
    final MediaUploadPojo pojo;
    final String putUrl;
    final ProgressRequestBody requestBody;
    final String getUrl;

    ProfileImageUploadThread(ProfileActivity activity,
                             MediaUploadPojo pojo, String putUrl, ProgressRequestBody requestBody, String getUrl) {
        this.activity = activity;
        this.pojo = pojo;
        this.putUrl = putUrl;
        this.requestBody = requestBody;
        this.getUrl = getUrl;
    }

    @Override
    public void run() {
        BlobStorageService blobStorageService = ApiClient.getInstance().createService(BlobStorageService.class);
        Call<Void> uploadCall = blobStorageService.uploadBlob(pojo.getContentType(), "BlockBlob", putUrl, requestBody);
        Response<Void> response = null;
        try {
            // Blocks until the PUT finishes. A thrown IOException posts the error runnable to the
            // UI, dismisses the notification and returns, so no patch is sent.
            response = uploadCall.execute();
        } catch (IOException e) {
            activity.runOnUiThread(new ProfileImageUploadErrorRunnable(this));
            CommentStore.dismissNotification(activity.notificationId);
            return;
        }
        if (ValidationUtils.isNotNull(response)) {
            // Only a 2xx status counts as success; for example, a 403 goes to the generic error
            // branch.
            if (response.isSuccessful()) {
                AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);
                // The user id comes from the application session. ProfileImageUploadCallback runs
                // when the patch replies and carries getUrl onward.
                ApiClient.enqueueWithSuccessOnly(authApi.updateUser(ApplicationFile.getInstance().getSession().getLoggedInUserId(), activity.buildImageUrlPatch(getUrl)), null, new ProfileImageUploadCallback(this));
            } else {
                AppUtils.dismissProgressOnUiThread();
                ViewUtilities.showLongToastResource(R.string.some_error_occurred);
            }
        } else {
            AppUtils.dismissProgressOnUiThread();
            ViewUtilities.showLongToastResource(R.string.some_error_occurred);
        }
        // Reached on every path except a thrown PUT, which dismisses it above, and right after the
        // patch is enqueued rather than after it completes.
        CommentStore.dismissNotification(activity.notificationId);
    }
}
