package com.callevik.android.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.callevik.android.models.MediaAnswer;

import app.util.FileUtils;

/**
 * The app's entry to Glide: {@link #with(Context)} is Glide's own request manager, the static
 * helpers load a path, a url or a media answer into a view, and build the initials avatar used
 * where a person or group has no picture.
 */
public final class ImageLoader {

    private static final int AVATAR_SIZE = 128;

    private ImageLoader() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /** Loads a local path or a url; circular crops it to a circle. */
    public static void loadImage(String source, ImageView imageView, Context context, boolean circular) {
        loadImage(source, imageView, null, context, circular);
    }

    /** As {@link #loadImage(String, ImageView, Context, boolean)}; the progress view shows until the load ends. */
    public static void loadImage(String source, ImageView imageView, @Nullable final View progressView, Context context, boolean circular) {
        RequestBuilder<Drawable> request = Glide.with(context).load(source);
        if (circular) {
            request = request.circleCrop();
        }
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressView.setVisibility(View.GONE);
                    return false;
                }
            });
        }
        if (imageView != null) {
            request.into(imageView);
        } else {
            request.preload();
        }
    }

    /** The media's local file when it is on the device, its url otherwise. */
    public static void loadImage(MediaAnswer mediaAnswer, ImageView imageView) {
        Glide.with(imageView.getContext()).load(sourceOf(mediaAnswer)).into(imageView);
    }

    /** A frame of the video (Glide decodes it from the local file or the url). */
    public static void loadVideoThumbnail(MediaAnswer mediaAnswer, ImageView imageView) {
        Glide.with(imageView.getContext()).asBitmap().load(sourceOf(mediaAnswer)).frame(0).into(imageView);
    }

    public static void load(String source, ImageView imageView, Context context, boolean circular) {
        loadImage(source, imageView, null, context, circular);
    }

    public static void load(String source, ImageView imageView, @Nullable View progressView, Context context, boolean circular) {
        loadImage(source, imageView, progressView, context, circular);
    }

    public static void load(ImageView imageView, int drawableRes) {
        Glide.with(imageView.getContext()).load(drawableRes).into(imageView);
    }

    public static void loadImage(ImageView imageView, int drawableRes) {
        load(imageView, drawableRes);
    }

    public static void showResourceImage(ImageView imageView, int drawableRes) {
        load(imageView, drawableRes);
    }

    /** A coloured circle with the name's first letter; the colour follows the name. */
    public static Drawable createNameAvatar(String name) {
        String letter = name == null || name.trim().isEmpty() ? "?" : name.trim().substring(0, 1).toUpperCase();
        return TextDrawable.builder().buildRound(letter, ColorGenerator.MATERIAL.getColor(name == null ? "" : name));
    }

    public static Bitmap createBitmapForName(String name) {
        return toBitmap(createNameAvatar(name));
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : AVATAR_SIZE;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : AVATAR_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The centred square of the bitmap. */
    public static Bitmap transformBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    /** The bitmap cut to a circle. */
    public static Bitmap styleBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    private static Object sourceOf(MediaAnswer mediaAnswer) {
        return FileUtils.fileExists(mediaAnswer.getLocalUri()) ? mediaAnswer.getLocalUri() : mediaAnswer.getUrl();
    }
}
