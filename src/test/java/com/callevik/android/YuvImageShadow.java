package com.callevik.android;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * The host's YuvImage JPEG encoder, which Robolectric lacks (its compressToJpeg answers false in
 * either graphics mode): an NV21 image's rectangle is turned to colours as a JPEG decoder reads
 * YCbCr (JFIF, full range) and compressed as a JPEG bitmap. Registered in robolectric.properties.
 */
@Implements(YuvImage.class)
public class YuvImageShadow {

    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        if (image.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] data = image.getYuvData();
        int stride = image.getStrides()[0], chroma = stride * image.getHeight(), chromaStride = image.getStrides()[1];
        int[] argb = new int[rectangle.width() * rectangle.height()];
        for (int row = 0; row < rectangle.height(); row++) {
            for (int col = 0; col < rectangle.width(); col++) {
                int x = rectangle.left + col, yy = rectangle.top + row;
                int y = data[yy * stride + x] & 0xFF;
                int vu = chroma + yy / 2 * chromaStride + x / 2 * 2;
                int v = (data[vu] & 0xFF) - 128, u = (data[vu + 1] & 0xFF) - 128;
                argb[row * rectangle.width() + col] = 0xFF000000 | clamp(y + 1.402f * v) << 16
                        | clamp(y - 0.344136f * u - 0.714136f * v) << 8 | clamp(y + 1.772f * u);
            }
        }
        return Bitmap.createBitmap(argb, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
