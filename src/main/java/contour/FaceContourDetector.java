package contour;

import android.content.Context;

import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

/**
 * An ML Kit face detector for live frames that finds the faces' contours and/or landmarks as
 * asked, with the given options.
 */
public class FaceContourDetector {

    private final FaceDetector detector;

    public FaceContourDetector(Context context, ContourDetectorOptions options, boolean detectContours, boolean detectLandmarks) {
        FaceDetectorOptions.Builder builder = new FaceDetectorOptions.Builder()
                .setPerformanceMode(options.getPerformanceMode())
                .setMinFaceSize(options.getMinFaceSize());
        if (detectContours) {
            builder.setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL);
        }
        if (detectLandmarks) {
            builder.setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL);
        }
        this.detector = FaceDetection.getClient(builder.build());
    }

    /** Releases the detector's resources; call when the screen is destroyed. */
    public void stop() {
        detector.close();
    }
}
