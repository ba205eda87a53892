package com.callevik.android.ui.camera.mask.tflite;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import classifier.Classifier;
import classifier.ClassifierFactory;

import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.camera.CameraActivity;

import java.io.IOException;

public class MaskDetectorActivity extends CameraActivity {
    private Classifier maskClassifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initClassifier() {
        // Called for every analysed frame: the model is loaded once, and the analyser classifies
        // each face with it, drawn into the 224x224 crop bitmap.
        if (maskClassifier != null) return;
        try {
            // The model file and label map are read from the app assets; 224 and the false flag
            // are passed unchanged to the factory.
            maskClassifier =
                    ClassifierFactory.create(
                            getAssets(),
                            "mask_detector.tflite",
                            "file:///android_asset/mask_labelmap.txt",
                            224,
                            false);
            setClassifier(maskClassifier);
        } catch (IOException e) {
            // When loading fails, maskClassifier stays null, so code using it must handle a missing
            // classifier.
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(ApplicationFile.getInstance().getApplicationContext(), "Classifier could not be initialized", Toast.LENGTH_SHORT).show());
        }
        setFaceCropBitmap(Bitmap.createBitmap(224, 224, Bitmap.Config.ARGB_8888));
    }
}
