// Stand-in for androidx.camera.core.ImageCapture (CameraX; the served class is final and takes its
// pictures from a camera device the host lacks, so this one takes its place in the build): a
// capture saves the picture in front of the camera (device.CameraStandIn) as a JPEG to the file
// asked for and reports it on the caller's executor, or reports an error when the file can't be
// written.
package androidx.camera.core;

import java.io.File;
import java.util.concurrent.Executor;

import device.CameraStandIn;

public final class ImageCapture {

    /** CameraX's code for a capture that failed. */
    private static final int ERROR_CAPTURE_FAILED = 2;

    private ImageCapture() {
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        boolean saved = CameraStandIn.save(options.file);
        executor.execute(() -> {
            if (saved) {
                callback.onImageSaved(new OutputFileResults());
            } else {
                callback.onError(new ImageCaptureException(ERROR_CAPTURE_FAILED, "The picture could not be saved", null));
            }
        });
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults output);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileOptions {

        private final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {

            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static class OutputFileResults {
    }

    public static final class Builder {

        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
