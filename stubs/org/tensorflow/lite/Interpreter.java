// Stand-in for org.tensorflow.lite.Interpreter (TensorFlow Lite's model runner, whose native
// library does not load on the host; the served class is final, so this one takes its place in
// the build). The model is not run and its bytes are not read: each output value is the mean of an
// equal share of the input's float values, so the same input always gives the same output and
// alike inputs near ones.
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.Map;

public final class Interpreter {

    public Interpreter(ByteBuffer model) {
    }

    public Interpreter(ByteBuffer model, Options options) {
    }

    public void setNumThreads(int threads) {
    }

    public void run(Object input, Object output) {
        runForMultipleInputsOutputs(new Object[]{input}, Collections.singletonMap(0, output));
    }

    /** Fills output 0 (float[batch][values]) from input 0 (a buffer of floats). */
    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        ByteBuffer in = ((ByteBuffer) inputs[0]).duplicate().order(ByteOrder.nativeOrder());
        in.rewind();
        int count = in.remaining() / 4;
        float[] values = ((float[][]) outputs.get(0))[0];
        for (int i = 0; i < values.length; i++) {
            int from = count * i / values.length, to = Math.max(from + 1, count * (i + 1) / values.length);
            float sum = 0;
            for (int j = from; j < to && j < count; j++) {
                sum += in.getFloat(j * 4);
            }
            values[i] = sum / (to - from);
        }
    }

    public static class Options {

        public Options setNumThreads(int threads) {
            return this;
        }

        public Options setUseNNAPI(boolean useNnapi) {
            return this;
        }
    }
}
