// Stand-in for com.yalantis.ucrop.UCrop (Yalantis' uCrop, not served): builds the request that
// UCropActivity (this stand-in's crop screen) carries out, and reads its result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public class UCrop {

    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_COMPRESSION_FORMAT = "com.yalantis.ucrop.CompressionFormatName";
    static final String EXTRA_COMPRESSION_QUALITY = "com.yalantis.ucrop.CompressionQuality";

    private final Intent request = new Intent();

    private UCrop(Uri source, Uri destination) {
        request.putExtra(EXTRA_INPUT_URI, source);
        request.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** The crop keeps this width:height ratio (the largest centred frame of it). */
    public UCrop withAspectRatio(float x, float y) {
        request.putExtra(EXTRA_ASPECT_RATIO_X, x);
        request.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        request.putExtra(EXTRA_COMPRESSION_FORMAT, options.compressionFormat.name());
        request.putExtra(EXTRA_COMPRESSION_QUALITY, options.compressionQuality);
        return this;
    }

    public void start(Activity activity) {
        start(activity, REQUEST_CROP);
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(request);
        intent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The cropped image's Uri from the result, or null. */
    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {

        Bitmap.CompressFormat compressionFormat = Bitmap.CompressFormat.JPEG;
        int compressionQuality = 90;

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            compressionFormat = format;
        }

        public void setCompressionQuality(int quality) {
            compressionQuality = quality;
        }

        /** The colours and the free-style frame belong to the crop screen's look; the stand-in's
         *  screen has no frame to drag, so they are accepted and not used. */
        public void setStatusBarColor(int color) {
        }

        public void setToolbarColor(int color) {
        }

        public void setToolbarWidgetColor(int color) {
        }

        public void setCropFrameColor(int color) {
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
        }
    }
}
