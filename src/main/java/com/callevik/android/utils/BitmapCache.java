/*
 * Keeps video thumbnails in an in-memory LRU cache keyed by path and loads missing ones off the UI
 * thread. loadThumbnail shows a cached bitmap at once. On a miss it starts VideoThumbnailTask,
 * which extracts the frame in the background and stores it through putBitmap. The task posts the
 * bitmap to the view only if the view's tag still equals the path.
 */
package com.callevik.android.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.collection.LruCache;

public class BitmapCache {
    private LruCache<String, Bitmap> bitmapCache;

    @SuppressLint("NewApi")
    public BitmapCache(){
        // Cache size is a quarter of the maximum heap, entries measured in bytes.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory());
        // For example, a 256 MB heap limit gives a 64 MB budget; sizeOf reports each bitmap's byte
        // count, so eviction is driven by bytes rather than entry count.
        final int cacheSize = (maxMemory / 4);
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public void putBitmap(String key, Bitmap bitmap) {
        // Skips null bitmaps, which LruCache rejects, and keeps the first bitmap stored under a
        // key.
        if (getBitmap(key) == null && bitmap!=null)
            bitmapCache.put(key, bitmap);
    }

    public Bitmap getBitmap(String key) {
        return bitmapCache.get(key);
    }

    public void loadThumbnail(String videoPath, ImageView imageView) {
        if(getBitmap(videoPath)==null){
            try{
                new VideoThumbnailTask(imageView,videoPath).execute(videoPath);
            } catch (Exception e){
                e.printStackTrace();
            }
        } else{
            imageView.setImageBitmap(getBitmap(videoPath));
        }
    }

    class VideoThumbnailTask extends AsyncTask<String, Void,Bitmap> {
        private ImageView imageView;
        private String path;
        public VideoThumbnailTask(ImageView imageView, String path)
        {
            this.imageView = imageView;
            this.path =path;
        }
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(params[0], MediaStore.Images.Thumbnails.MINI_KIND);
            if(getBitmap(params[0])==null)
                putBitmap(path,bitmap);
            return bitmap;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            // Callers must tag the view with the path; a view reused for another path keeps its
            // own image.
            if(imageView.getTag().equals(path))
                imageView.setImageBitmap(result);
        }
    }

}
