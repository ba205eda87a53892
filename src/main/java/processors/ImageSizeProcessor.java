package processors;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Image loader pre-processor: scales a decoded bitmap down, keeping its aspect ratio, so that its
 * longer side is at most the given size. Smaller bitmaps pass through unchanged.
 */
public class ImageSizeProcessor implements BitmapProcessor {

    private final int maxSize;

    public ImageSizeProcessor(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / Math.max(width, height);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
