// Stand-in for the FaceNet face-recognition model runner (a TensorFlow Lite model on the device's
// GPU or NNAPI, not served). The model is not rebuilt: a face picture is embedded plainly, as the
// picture scaled to inputSize x inputSize with each pixel's red, green and blue mapped to -1..1, so
// the same picture always gives the same embedding (distance 0) and alike pictures near ones.
package facenet;

import android.content.Context;
import android.graphics.Bitmap;

public class FaceNetModel {

    private final ModelOptions options;

    /** The accelerator flags choose where the real model runs; they do not apply here. */
    public FaceNetModel(Context context, ModelOptions options, boolean useGpu, boolean useNnapi) {
        this.options = options;
    }

    public float[] getFaceEmbedding(Bitmap image) {
        int size = options.inputSize;
        int[] pixels = new int[size * size];
        Bitmap.createScaledBitmap(image, size, size, true).getPixels(pixels, 0, size, 0, 0, size, size);
        float[] embedding = new float[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            embedding[i * 3] = (((pixels[i] >> 16) & 0xFF) - 127.5f) / 128.0f;
            embedding[i * 3 + 1] = (((pixels[i] >> 8) & 0xFF) - 127.5f) / 128.0f;
            embedding[i * 3 + 2] = ((pixels[i] & 0xFF) - 127.5f) / 128.0f;
        }
        return embedding;
    }
}
