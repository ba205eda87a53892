/*
 * Stands in for the phone's camera (the host has none): a back and a front lens without a flash,
 * and the picture in front of them: a plain grey view until the start or a test holds a picture
 * to the lens, as a person holds a code or a face to it. CameraX's stand-in use cases take from
 * it the frames an analyzer reads (YUV_420_888 images of the picture as the sensor sees it) and
 * the JPEG a capture saves; whoever holds a picture of a face says where its face is and how open
 * its eyes are, which ML Kit's stand-in face detector reports for the picture's images.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

import com.google.mlkit.vision.face.Face;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CameraStandIn {

    private static volatile Bitmap scene;
    private static volatile Face face;
    private static Bitmap plain;
    private static final List<Runnable> watchers = new CopyOnWriteArrayList<>();

    private CameraStandIn() {
    }

    /** Puts the picture in front of the camera (null: the plain view); a bound analysis gets a frame of it. */
    public static void show(Bitmap picture) {
        show(picture, null);
    }

    /** Puts a picture with that face (null: none) in front of the camera. */
    public static void show(Bitmap picture, Face pictured) {
        synchronized (CameraStandIn.class) {
            scene = picture;
            face = pictured;
        }
        for (Runnable watcher : watchers) {
            watcher.run();
        }
    }

    public static Bitmap scene() {
        Bitmap picture = scene;
        if (picture != null) {
            return picture;
        }
        synchronized (CameraStandIn.class) {
            if (plain == null) {
                plain = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                plain.eraseColor(0xFF808080);
            }
            return plain;
        }
    }

    /** The face of the picture in front of the camera when an image of width x height is a frame of it, else null. */
    public static synchronized Face face(int width, int height) {
        Bitmap picture = scene;
        return picture != null && (picture.getWidth() & ~1) == width && (picture.getHeight() & ~1) == height ? face : null;
    }

    /** Runs the watcher each time the picture in front of the camera changes. */
    public static void watch(Runnable watcher) {
        watchers.add(watcher);
    }

    public static void unwatch(Runnable watcher) {
        watchers.remove(watcher);
    }

    /** Saves what is in front of the camera as a JPEG; false when the file can't be written. */
    public static boolean save(File file) {
        Bitmap picture = scene();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        try {
            return picture.compress(Bitmap.CompressFormat.JPEG, 95, jpeg) && file.toPath().equals(Files.write(file.toPath(), jpeg.toByteArray()));
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A YUV_420_888 frame of the picture (BT.601) as a phone held upright takes it: the sensor's
     * landscape view, the picture turned a quarter anticlockwise, which its rotation of 90 degrees
     * turns back; the picture's sides rounded down to even. onClose runs on close.
     */
    public static ImageProxy frame(Bitmap picture, Runnable onClose) {
        int pictureWidth = picture.getWidth() & ~1, width = picture.getHeight() & ~1, height = pictureWidth;
        int[] argb = new int[width * height];
        picture.getPixels(argb, 0, pictureWidth, 0, 0, pictureWidth, width);
        byte[] y = new byte[width * height], u = new byte[width * height / 4], v = new byte[width * height / 4];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = argb[col * pictureWidth + pictureWidth - 1 - row], r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                y[row * width + col] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (row % 2 == 0 && col % 2 == 0) {
                    int i = row / 2 * width / 2 + col / 2;
                    u[i] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    v[i] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return new Frame(width, height, new Channel[]{new Channel(y, width), new Channel(u, width / 2), new Channel(v, width / 2)}, onClose);
    }

    private static final class Channel extends Image.Plane implements ImageProxy.PlaneProxy {

        private final byte[] data;
        private final int rowStride;

        Channel(byte[] data, int rowStride) {
            this.data = data;
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return ByteBuffer.wrap(data);
        }
    }

    private static final class Frame extends Image implements ImageProxy, ImageInfo {

        private final int width, height;
        private final Channel[] planes;
        private final Runnable onClose;
        private final long timestamp = System.nanoTime();

        Frame(int width, int height, Channel[] planes, Runnable onClose) {
            this.width = width;
            this.height = height;
            this.planes = planes;
            this.onClose = onClose;
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Rect getCropRect() {
            return new Rect(0, 0, width, height);
        }

        @Override
        public void setCropRect(Rect cropRect) {
        }

        @Override
        public Channel[] getPlanes() {
            return planes;
        }

        @Override
        public ImageInfo getImageInfo() {
            return this;
        }

        @Override
        public Image getImage() {
            return this;
        }

        @Override
        public TagBundle getTagBundle() {
            return TagBundle.emptyBundle();
        }

        @Override
        public int getRotationDegrees() {
            return 90;
        }

        @Override
        public void populateExifData(ExifData.Builder exifBuilder) {
        }

        @Override
        public void close() {
            onClose.run();
        }
    }
}
