package contour;

import com.google.mlkit.vision.face.FaceDetectorOptions;

/**
 * The contour detector's settings for live camera frames.
 */
public final class ContourOptionsProvider {

    private ContourOptionsProvider() {
    }

    /**
     * Fast mode, faces of at least 15% of the image width.
     */
    public static ContourDetectorOptions defaultOptions() {
        return new ContourDetectorOptions(FaceDetectorOptions.PERFORMANCE_MODE_FAST, 0.15f);
    }
}
