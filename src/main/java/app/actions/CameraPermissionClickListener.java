/*
 * Requests the CAMERA runtime permission through Dexter when the view is clicked. Once it is
 * granted, it opens the camera through ActivityNavigator with the stored multiple-image, crop,
 * video and config options, and hands the LabelSource callback over unchanged. A denial shows a
 * long toast instead.
 */
package app.actions;

import android.Manifest;
import android.content.Context;
import android.view.View;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.callevik.android.models.MultimediaConfig;
import com.callevik.policeERP.R;

import app.callbacks.LabelSource;
import app.navigation.ActivityNavigator;
import app.util.ViewUtilities;

public class CameraPermissionClickListener implements View.OnClickListener {
    Context context;
    LabelSource callback;
    boolean allowMultiple, allowCrop;
    private final boolean allowVideo;

    MultimediaConfig config;

    public CameraPermissionClickListener(Context context, boolean allowMultipleImages, boolean allowCrop, MultimediaConfig config, boolean allowVideo, LabelSource callback) {
        this.context = context;
        this.callback = callback;
        this.allowMultiple = allowMultipleImages;
        this.allowCrop = allowCrop;
        this.config = config;
        this.allowVideo = allowVideo;
    }

    @Override
    public void onClick(View v) {
        // A tap made while a Dexter request is still pending returns early, so only one permission
        // check runs at a time.
        if (Dexter.isRequestOngoing()) {
            return;
        }
        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                // The fifth and sixth arguments are fixed at true and false for every click; only
                // the constructor's flags vary between listeners.
                new ActivityNavigator().openCamera(context, callback, allowMultiple, allowCrop, true, false, config, allowVideo);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                ViewUtilities.showLongToastResource(R.string.camera_permission);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // The request continues without showing any rationale, so the system permission
                // dialog appears again right away.
                token.continuePermissionRequest();
            }
        }, Manifest.permission.CAMERA);
    }
}
