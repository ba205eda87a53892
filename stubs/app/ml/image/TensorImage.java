package app.ml.image;

/**
 * Stands in for TensorImage of the TensorFlow Lite support library
 * (org.tensorflow.lite.support.image.TensorImage, not served here): the image type that
 * app.ml.support.TensorImageOperator transforms. Its callers use no members.
 */
public class TensorImage {
}
