// Stand-in for the catalogue of FaceNet face-recognition models (TensorFlow Lite, not served):
// the options the camera's face mode uses.
package facenet;

public final class Models {

    /** 8 x 8 pixels of three channels give a 192-value embedding. */
    public static ModelOptions defaultOptions() {
        return new ModelOptions("FaceNet", 8);
    }
}
