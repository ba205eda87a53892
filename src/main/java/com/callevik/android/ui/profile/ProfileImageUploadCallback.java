/*
 * Final step of a profile image upload: when the imageUrl patch succeeds, saves the thread's
 * getUrl as the session image URL and posts a MediaUpdatedEvent carrying it to ProfileActivity.
 */
package com.callevik.android.ui.profile;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.ui.media.MediaUpdatedEvent;

import app.api.ResultCallback;

class ProfileImageUploadCallback implements ResultCallback {
    final ProfileImageUploadThread uploadThread;

    ProfileImageUploadCallback(ProfileImageUploadThread uploadThread) {
        this.uploadThread = uploadThread;
    }

    @Override
    public void execute(SPResult result) {
        uploadThread.activity.sessionManager.setLoggedInImageUrl(uploadThread.getUrl);
        MediaUpdatedEvent mediaUpdatedEvent = new MediaUpdatedEvent(uploadThread.getUrl);
        de.greenrobot.event.EventBus.getDefault().post(mediaUpdatedEvent);
    }
}
