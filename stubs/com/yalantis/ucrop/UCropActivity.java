// Stand-in for com.yalantis.ucrop.UCropActivity (Yalantis' uCrop, not served; declare it in the
// manifest): crops the source image to the requested aspect ratio (the largest centred frame), writes
// it to the destination in the requested format and quality, and returns RESULT_OK with the
// destination. Without a ratio the whole image is kept. A failure returns RESULT_CANCELED.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri source = request.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + source);
            }
            float x = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
            float y = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
            if (x > 0 && y > 0) {
                int width = bitmap.getWidth();
                int height = Math.round(width * y / x);
                if (height > bitmap.getHeight()) {
                    height = bitmap.getHeight();
                    width = Math.round(height * x / y);
                }
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
            }
            String format = request.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
            // A file destination is written directly (the host's descriptor of a resolver stream can't be closed).
            try (OutputStream out = "file".equals(destination.getScheme()) ? new FileOutputStream(destination.getPath())
                    : getContentResolver().openOutputStream(destination)) {
                bitmap.compress(format != null ? Bitmap.CompressFormat.valueOf(format) : Bitmap.CompressFormat.JPEG,
                        request.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90), out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
