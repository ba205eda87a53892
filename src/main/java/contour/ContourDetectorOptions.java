package contour;

/**
 * How the live face-contour detector runs: its ML Kit performance mode
 * (FaceDetectorOptions.PERFORMANCE_MODE_*) and the smallest face it looks for, as a share of the
 * image width.
 */
public class ContourDetectorOptions {

    private final int performanceMode;
    private final float minFaceSize;

    public ContourDetectorOptions(int performanceMode, float minFaceSize) {
        this.performanceMode = performanceMode;
        this.minFaceSize = minFaceSize;
    }

    public int getPerformanceMode() {
        return performanceMode;
    }

    public float getMinFaceSize() {
        return minFaceSize;
    }
}
