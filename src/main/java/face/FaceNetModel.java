/*
 * Loads a TensorFlow Lite model from assets by memory-mapping it, then turns a square ARGB bitmap
 * into a 1x192 float embedding. Instances come only from create, which builds the interpreter, a
 * direct input buffer sized for inputSize squared RGB pixels, and a matching pixel array.
 * recognizeImage refills those same two buffers on every call, so they are state shared by all
 * calls on one instance.
 */
package face;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.tensorflow.lite.Interpreter;

/**
 * MobileFaceNet version
 * This class is responsible for loading the trained model file and using it so as to return a face embedding.
 */
public class FaceNetModel {
    private Interpreter interpreter;
    private int inputSize;
    private Vector<String> labels = new Vector<String>();
    /**
     * Receives the bitmap's ARGB ints, one per pixel, inputSize * inputSize long.
     */
    private int[] intValues;
    private float[][][] outputArray3d;
    private float[][] embeddingOutput; // 192-d embedding 向量
    private float[][] boxOutput;
    private float[][] scoreOutput;
    private float[] extraOutput;
    /**
     * When true the input holds one raw byte per channel; otherwise one four-byte float per
     * channel.
     */
    private boolean quantized;

    /**
     * Direct buffer in native byte order that is handed to the interpreter as its only input.
     */
    private ByteBuffer imgData;

    private FaceNetModel() {
    }

    /**
     * Memory-map the model file in Assets.
     */
    private static MappedByteBuffer loadModelFile(AssetManager assets, String modelFilename)
            throws IOException {
        // Try-with-resources closes the descriptor and stream; a mapping made by FileChannel.map
        // stays valid after its channel is closed.
        try (AssetFileDescriptor fileDescriptor = assets.openFd(modelFilename);
             FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor())) {
            FileChannel fileChannel = inputStream.getChannel();
            long startOffset = fileDescriptor.getStartOffset();
            long declaredLength = fileDescriptor.getDeclaredLength();
            // Maps only the model's own slice, from its start offset for its declared length,
            // because an asset may sit inside a larger packed file.
            return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
        }
    }

    public static FaceNetModel create(AssetManager assetManager, String modelFilename, int inputSize, boolean quantized) {
        FaceNetModel net = new FaceNetModel();

        net.inputSize = inputSize;

        try {
            net.interpreter = new Interpreter(loadModelFile(assetManager, modelFilename));
        } catch (Exception e) {
            // Any load failure, such as a missing asset, is rethrown unchecked, so create declares
            // no checked exception.
            throw new RuntimeException(e);
        }

        net.quantized = quantized;

        int numBytesPerChannel;

        if (quantized) {
            numBytesPerChannel = 1; // Quantized
        } else {
            numBytesPerChannel = 4; // Floating point
        }
        // Example: inputSize 112 as floats gives 112 * 112 * 3 * 4 = 150528 bytes; quantized it
        // gives 37632.
        net.imgData = ByteBuffer.allocateDirect(1 * net.inputSize * net.inputSize * 3 * numBytesPerChannel);
        net.imgData.order(ByteOrder.nativeOrder());
        net.intValues = new int[net.inputSize * net.inputSize];

        net.interpreter.setNumThreads(4);

        net.outputArray3d = new float[1][1][4];
        net.boxOutput = new float[1][1];
        net.scoreOutput = new float[1][1];
        net.extraOutput = new float[1];
        return net;
    }


    /**
     * Runs inference and returns the face embedding.
     */
    public float[][] recognizeImage(final Bitmap bitmap) {

        // Preprocess the image data from 0-255 int to normalized float based
        // on the provided parameters.
        bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Resets the position to zero so each call overwrites the previous image instead of
        // running past the buffer's end.
        imgData.rewind();

        // Indexing by i * inputSize + j assumes the bitmap is exactly inputSize wide and high; a
        // larger bitmap would overflow intValues in getPixels.
        for (int i = 0; i < inputSize; ++i) {
            for (int j = 0; j < inputSize; ++j) {
                int pixelValue = intValues[i * inputSize + j];
                // Channels are written red, green, blue from bits 16-23, 8-15 and 0-7 of each ARGB
                // int; alpha is dropped.
                if (quantized) {
                    // Quantized model
                    imgData.put((byte) ((pixelValue >> 16) & 0xFF));
                    imgData.put((byte) ((pixelValue >> 8) & 0xFF));
                    imgData.put((byte) (pixelValue & 0xFF));

                } else { // Float model
                    // Maps 0..255 to roughly -1..1: (0 - 127.5) / 128 = -0.996 and (255 - 127.5) /
                    // 128 = 0.996.
                    imgData.putFloat((((float) ((pixelValue >> 16) & 0xFF)) - 127.5f) / 128.0f);
                    imgData.putFloat((((float) ((pixelValue >> 8) & 0xFF)) - 127.5f) / 128.0f);
                    imgData.putFloat((((float) (pixelValue & 0xFF)) - 127.5f) / 128.0f);
                }

            }
        }

        // Copy the input data into TensorFlow.
        Object[] inputArray = {imgData};
        Map<Integer, Object> outputMap = new HashMap<>();

        // A fresh array on each call, so an embedding returned earlier is not overwritten by later
        // calls.
        this.embeddingOutput = new float[1][192];
        // The embedding is read from output index 0, which must be 192 floats wide.
        outputMap.put(0, this.embeddingOutput);

        // Run the inference call.
        interpreter.runForMultipleInputsOutputs(inputArray, outputMap);

        return this.embeddingOutput;
    }
}
