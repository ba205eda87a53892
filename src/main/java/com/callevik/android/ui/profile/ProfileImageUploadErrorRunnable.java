/*
 * Posted to the UI thread when the blob PUT throws; it closes the progress dialog opened by
 * uploadProfileImage and shows a generic error toast.
 */
package com.callevik.android.ui.profile;

import com.callevik.policeERP.R;

import app.util.AppUtils;
import app.util.ViewUtilities;

class ProfileImageUploadErrorRunnable implements Runnable {
    final ProfileImageUploadThread uploadThread;

    ProfileImageUploadErrorRunnable(ProfileImageUploadThread uploadThread) {
        this.uploadThread = uploadThread;
    }

    @Override
    public void run() {
        AppUtils.dismissProgressOnUiThread();
        ViewUtilities.showLongToastResource(R.string.some_error_occurred);
    }
}
