package cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps rendered PDF first-page thumbnails in memory, keyed by the chat or post id, so a list
 * renders each document once. The cache holds up to an eighth of the app's memory.
 */
public class PdfThumbnailCache {

    private static PdfThumbnailCache instance;

    private final LruCache<String, Bitmap> cache;

    private PdfThumbnailCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized PdfThumbnailCache getInstance() {
        if (instance == null) {
            instance = new PdfThumbnailCache();
        }
        return instance;
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }
}
