package util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.actions.StringActionClickListener;

/**
 * Loads a picture from a URL into an image view, with a progress bar while it loads.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * @param openOnTap when true, tapping the loaded picture opens the URL
     */
    public static void displayImage(String url, ImageView imageView, ProgressBar progressBar, Context context, Boolean openOnTap) {
        if (imageView == null) {
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (Boolean.TRUE.equals(openOnTap) && url != null) {
                    imageView.setOnClickListener(new StringActionClickListener(url, context));
                }
                return false;
            }
        }).into(imageView);
    }

    /**
     * Shows the name's initials avatar (a coloured circle with its first letter) in the view.
     */
    public static void setImageForName(ImageView imageView, String name) {
        imageView.setImageDrawable(com.callevik.android.widgets.ImageLoader.createNameAvatar(name));
    }

    /**
     * The matrix that draws a camera frame of srcWidth x srcHeight turned by rotation degrees
     * (a multiple of 90) into a dstWidth x dstHeight bitmap, scaled to fill it. For 90 and 270
     * the frame's sides swap, so a 1280x720 frame turned by 90 fills a 720x1280 bitmap unscaled.
     */
    public static Matrix createTransform(int srcWidth, int srcHeight, int dstWidth, int dstHeight, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-srcWidth / 2.0f, -srcHeight / 2.0f);
        matrix.postRotate(rotation);
        boolean swapped = (Math.abs(rotation) + 90) % 180 == 0;
        int rotatedWidth = swapped ? srcHeight : srcWidth;
        int rotatedHeight = swapped ? srcWidth : srcHeight;
        matrix.postScale(dstWidth / (float) rotatedWidth, dstHeight / (float) rotatedHeight);
        matrix.postTranslate(dstWidth / 2.0f, dstHeight / 2.0f);
        return matrix;
    }
}
