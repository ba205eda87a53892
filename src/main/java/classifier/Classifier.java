package classifier;

import android.graphics.Bitmap;

import java.util.List;

import tflite.Recognition;

/**
 * An image classifier: the labels the model gives a square image, best first.
 */
public interface Classifier {

    /**
     * The bitmap must be the classifier's input size in width and height.
     */
    List<Recognition> recognizeImage(Bitmap bitmap);
}
