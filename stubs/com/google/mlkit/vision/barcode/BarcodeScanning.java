// Stand-in for com.google.mlkit.vision.barcode.BarcodeScanning (ML Kit's barcode scanner, whose
// decoder is a native library that does not load on the host; this class takes the served one's
// place in the build). Its scanner reads the camera frame's luminance (the Y plane of a YUV image)
// and decodes the codes in it with ZXing, as ML Kit's scanner hands them: each code's text as its
// raw and display value, and its format.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BarcodeScanning {

    /** ZXing's names of the formats whose ML Kit constants are 1, 2, 4, ... in this order. */
    private static final List<String> FORMATS = Arrays.asList("CODE_128", "CODE_39", "CODE_93", "CODABAR",
            "DATA_MATRIX", "EAN_13", "EAN_8", "ITF", "QR_CODE", "UPC_A", "UPC_E", "PDF_417", "AZTEC");

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new Scanner();
    }

    private static final class Scanner implements BarcodeScanner {

        @Override
        public Task<List<Barcode>> process(InputImage image) {
            Image.Plane luma = image.getMediaImage().getPlanes()[0];
            ByteBuffer buffer = luma.getBuffer();
            byte[] data = new byte[buffer.remaining()];
            buffer.duplicate().get(data);
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, luma.getRowStride(),
                    data.length / luma.getRowStride(), 0, 0, image.getWidth(), image.getHeight(), false);
            try {
                Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
                return Tasks.forResult(Collections.singletonList(barcode(result)));
            } catch (NotFoundException e) {
                return Tasks.forResult(Collections.emptyList());
            }
        }

        private static Barcode barcode(Result result) {
            int index = FORMATS.indexOf(result.getBarcodeFormat().name());
            int mlKitFormat = index < 0 ? Barcode.FORMAT_UNKNOWN : 1 << index;
            BarcodeSource source = (BarcodeSource) Proxy.newProxyInstance(BarcodeSource.class.getClassLoader(),
                    new Class<?>[]{BarcodeSource.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "getRawValue":
                            case "getDisplayValue":
                                return result.getText();
                            case "getFormat":
                                return mlKitFormat;
                            default:
                                return method.getReturnType() == int.class ? 0 : null;
                        }
                    });
            return new Barcode(source);
        }

        @Override
        public Task<List<Barcode>> process(MlImage image) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Task<List<Barcode>> process(Bitmap bitmap, int rotation) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Task<List<Barcode>> process(Image image, int rotation) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Task<List<Barcode>> process(Image image, int rotation, Matrix matrix) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Task<List<Barcode>> process(ByteBuffer buffer, int width, int height, int rotation, int format) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getDetectorType() {
            return TYPE_BARCODE_SCANNING;
        }

        @Override
        public Feature[] getOptionalFeatures() {
            return new Feature[0];
        }

        @Override
        public void close() {
        }
    }
}
