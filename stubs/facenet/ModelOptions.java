// Stand-in for the options of the FaceNet face-recognition model (a TensorFlow Lite model run on
// the device, not served): the model's name and the side of the square picture it reads.
package facenet;

public class ModelOptions {

    public final String name;
    public final int inputSize;

    public ModelOptions(String name, int inputSize) {
        this.name = name;
        this.inputSize = inputSize;
    }
}
