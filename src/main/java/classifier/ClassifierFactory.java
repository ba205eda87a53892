package classifier;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import org.tensorflow.lite.Interpreter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tflite.Recognition;

/**
 * Builds the TensorFlow Lite image classifier of a model and its label map in the app's assets
 * (e.g. the face-mask model: "mask_detector.tflite" with "mask_labelmap.txt", 224 px input).
 */
public final class ClassifierFactory {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    private ClassifierFactory() {
    }

    /**
     * labelPath may carry the "file:///android_asset/" prefix. useAcceleration hands inference to
     * the device's neural network API where it has one. Throws IOException when the model or the
     * label map can't be read.
     */
    public static Classifier create(AssetManager assets, String modelPath, String labelPath, int inputSize,
                                    boolean useAcceleration) throws IOException {
        if (assets == null) {
            throw new IOException("No assets to read " + modelPath + " from");
        }
        List<String> labels = new ArrayList<>();
        String labelFile = labelPath.startsWith(ASSET_PREFIX) ? labelPath.substring(ASSET_PREFIX.length()) : labelPath;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(labelFile)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    labels.add(line.trim());
                }
            }
        }
        Interpreter.Options options = new Interpreter.Options().setNumThreads(4).setUseNNAPI(useAcceleration);
        return new TfLiteClassifier(new Interpreter(loadModel(assets, modelPath), options), labels, inputSize);
    }

    private static MappedByteBuffer loadModel(AssetManager assets, String modelPath) throws IOException {
        try (AssetFileDescriptor descriptor = assets.openFd(modelPath);
             FileInputStream stream = new FileInputStream(descriptor.getFileDescriptor())) {
            return stream.getChannel().map(FileChannel.MapMode.READ_ONLY, descriptor.getStartOffset(), descriptor.getDeclaredLength());
        }
    }

    /**
     * A float model taking one RGB image of inputSize x inputSize with values scaled to -1..1 and
     * giving one score per label.
     */
    private static final class TfLiteClassifier implements Classifier {

        private final Interpreter interpreter;
        private final List<String> labels;
        private final int inputSize;
        private final int[] pixels;
        private final ByteBuffer input;

        TfLiteClassifier(Interpreter interpreter, List<String> labels, int inputSize) {
            this.interpreter = interpreter;
            this.labels = labels;
            this.inputSize = inputSize;
            this.pixels = new int[inputSize * inputSize];
            this.input = ByteBuffer.allocateDirect(inputSize * inputSize * 3 * 4).order(ByteOrder.nativeOrder());
        }

        @Override
        public synchronized List<Recognition> recognizeImage(Bitmap bitmap) {
            bitmap.getPixels(pixels, 0, inputSize, 0, 0, inputSize, inputSize);
            input.rewind();
            for (int pixel : pixels) {
                input.putFloat((((pixel >> 16) & 0xFF) - 127.5f) / 127.5f);
                input.putFloat((((pixel >> 8) & 0xFF) - 127.5f) / 127.5f);
                input.putFloat(((pixel & 0xFF) - 127.5f) / 127.5f);
            }
            float[][] scores = new float[1][labels.size()];
            interpreter.run(input, scores);
            List<Recognition> results = new ArrayList<>();
            for (int i = 0; i < labels.size(); i++) {
                results.add(new Recognition(String.valueOf(i), labels.get(i), scores[0][i]));
            }
            Collections.sort(results, (a, b) -> Float.compare(b.getConfidence(), a.getConfidence()));
            return results;
        }
    }
}
