/*
 * Chooses how to pick media when the view is clicked. With allowCrop set it opens the camera
 * straight away, with allowGallery set it opens the gallery, and otherwise it asks the user in a
 * dialog with Camera and Gallery buttons. The inner ImagePickerOptionListener makes the EasyImage
 * calls, reading the request code, callback and flags from the enclosing listener. It targets
 * either an activity or a fragment.
 */
package app.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.models.MultimediaConfig;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.policeERP.R;

import app.callbacks.LabelSource;

public class ImagePickerClickListener implements View.OnClickListener {
    Activity activity;
    Fragment fragment;
    int requestCode;

    /**
     * Booleans default to false, so the five-argument constructor leaves crop and gallery off, and
     * its clicks always end in the choice dialog.
     */
    boolean allowGallery, allowVideo, allowMultipleImages, allowCrop, showCamera;

    MultimediaConfig config;

    LabelSource callback;

    public ImagePickerClickListener(Activity activity, boolean showCamera, int requestCode, String aspectRatio, LabelSource callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.showCamera = showCamera;
        this.callback = callback;
        // The aspect ratio is written to the shared session when the listener is built, not at
        // click time, so building a listener overwrites any ratio set by an earlier one.
        ApplicationFile.getInstance().getSession().setAspectRatio(aspectRatio);
    }

    public ImagePickerClickListener(Activity activity, boolean allowCrop, boolean allowVideo, boolean allowMultipleImages, boolean allowGallery, boolean showCamera, int requestCode, String aspectRatio, MultimediaConfig config, LabelSource callback) {
        this(activity, showCamera, requestCode, aspectRatio, callback);
        this.allowGallery = allowGallery;
        this.allowVideo = allowVideo;
        this.config = config;
        this.allowCrop = allowCrop;
        this.allowMultipleImages = allowMultipleImages;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = null;
        ImagePickerOptionListener cameraPickerOptionListener = null;
        ImagePickerOptionListener galleryPickerOptionListener = null;
        // A non-null fragment takes precedence over the activity, both for the dialog and for the
        // option listeners.
        if (fragment != null) {
            builder = new AlertDialog.Builder(fragment.requireActivity());
            cameraPickerOptionListener = new ImagePickerOptionListener(fragment);
            galleryPickerOptionListener = new ImagePickerOptionListener(fragment);
        } else {
            builder = new AlertDialog.Builder(activity);
            cameraPickerOptionListener = new ImagePickerOptionListener(activity);
            galleryPickerOptionListener = new ImagePickerOptionListener(activity);
        }


        // allowCrop is checked before allowGallery, so with both set the camera opens directly and
        // the gallery is never offered.
        if (allowCrop) {
            cameraPickerOptionListener.openCamera();
        } else if (allowGallery) {
            cameraPickerOptionListener.openGallery();
        } else {
            builder.setMessage(R.string.select_image_from)
                    .setPositiveButton(R.string.camera, cameraPickerOptionListener.withChoice("CAMERA"))
                    .setNegativeButton(R.string.gallery, galleryPickerOptionListener.withChoice("GALLERY"));
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    class ImagePickerOptionListener implements DialogInterface.OnClickListener {
        /**
         * Stays empty until withChoice sets it; an option listener with no choice ignores dialog
         * clicks.
         */
        public String choice = "";
        Activity activity;
        Fragment fragment;

        public ImagePickerOptionListener(Activity activity) {
            this.activity = activity;
        }

        public ImagePickerOptionListener(Fragment fragment) {
            this.fragment = fragment;
        }

        public void openCamera() {
            // activity and fragment are passed together, and only one of them is set, depending on
            // which constructor was used.
            EasyImage.openCamera(activity, fragment, requestCode, callback,
                    allowMultipleImages, allowVideo, showCamera, config);
        }

        public void openGallery() {
            if (activity != null) {
                // In activity mode, a request code equal to ChatListFragment.maxRecipients opens
                // the gallery picker with 0 and true, while any other code opens the photo picker
                // with that code. Fragment mode always uses the photo picker.
                if (requestCode == ChatListFragment.maxRecipients) {
                    EasyImage.openGalleryPicker(activity, 0, true);
                } else {
                    EasyImage.openPhotoPicker(activity, null, requestCode);
                }
            } else {
                EasyImage.openPhotoPicker(null, fragment, requestCode);
            }
        }


        /**
         * Returns this, so the result can go straight into the dialog button setters.
         */
        public ImagePickerOptionListener withChoice(String choice) {
            this.choice = choice;
            return this;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (choice.equals("CAMERA")) {
                openCamera();
            } else if (choice.equals("GALLERY")) {
                openGallery();
            }
        }
    }
}
