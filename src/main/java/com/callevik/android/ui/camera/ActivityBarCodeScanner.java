package com.callevik.android.ui.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.callevik.policeERP.R;

import java.util.concurrent.ExecutionException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Scans a QR or bar code with the back camera (ML Kit through QRCodeAnalyzer) and hands the first
 * code read back as "BAR_CODE_VALUE": its display value when "SCAN_DISPLAY_VALUE_FOR_BAR_CODE" is
 * set, else its raw value, as the camera fragment does.
 */
public class ActivityBarCodeScanner extends HiltBarCodeScannerBaseActivity {

    private static final int CAMERA_REQUEST_CODE = 10;

    private TextView valueTextView;

    private boolean scanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera frames go to the analyzer only; the preview area is a plain view.
        setContentView(R.layout.activity_bar_code_scanner);
        valueTextView = findViewById(R.id.bar_code_scanner_value);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScanning();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanning();
            } else {
                finish();
            }
        }
    }

    private void startScanning() {
        final ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(this);
        providerFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageAnalysis analysis = new ImageAnalysis.Builder()
                            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                            .build();
                    analysis.setAnalyzer(ContextCompat.getMainExecutor(ActivityBarCodeScanner.this), new QRCodeAnalyzer(
                            new Function1<Barcode, Unit>() {
                                @Override
                                public Unit invoke(Barcode barcode) {
                                    onCodeScanned(barcode);
                                    return Unit.INSTANCE;
                                }
                            },
                            new Function1<Exception, Unit>() {
                                @Override
                                public Unit invoke(Exception e) {
                                    e.printStackTrace();
                                    return Unit.INSTANCE;
                                }
                            }));
                    ProcessCameraProvider provider = providerFuture.get();
                    provider.unbindAll();
                    provider.bindToLifecycle(ActivityBarCodeScanner.this, CameraSelector.DEFAULT_BACK_CAMERA, analysis);
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    showMessage(e.getMessage());
                }
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void onCodeScanned(Barcode barcode) {
        // Frames analysed before finish() may still report a code: only the first is handed back.
        if (scanned) {
            return;
        }
        scanned = true;
        String value = getIntent().getBooleanExtra("SCAN_DISPLAY_VALUE_FOR_BAR_CODE", false)
                ? barcode.getDisplayValue() : barcode.getRawValue();
        valueTextView.setText(value);
        Intent intent = new Intent();
        intent.putExtra("BAR_CODE_VALUE", value);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public String getScreenName() {
        return "ActivityBarCodeScanner";
    }
}
