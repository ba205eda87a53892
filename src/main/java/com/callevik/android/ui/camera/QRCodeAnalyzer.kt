package com.callevik.android.ui.camera

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class QRCodeAnalyzer(
    private val onSuccess: (Barcode) -> Unit,
    private val onFailure: (Exception) -> Unit
) : ImageAnalysis.Analyzer {

    // Create a BarcodeScannerOptions object and configure it
    // to scan for all types of barcodes.
    private val barcodeScanner by lazy {
        BarcodeScanning.getClient(
            BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build()
        )
    }
    /**
     * Set in the failure listener and read in analyze, which may run on different threads.
     */
    @Volatile
    private var inCooldown = false
    /**
     * Frames are skipped for 1000 ms after a failure, e.g. a failure at 5000 skips frames until
     * 6000.
     */
    private var lastFailureTime = 0L

    @SuppressLint("UnsafeExperimentalUsageError", "UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        if (imageProxy.image == null) return

        // Check if we are in cooldown mode
        if (inCooldown && (System.currentTimeMillis() - lastFailureTime < 1000L)) {
            // If we are in cooldown and it has been less than 1 second, skip scanning
            imageProxy.close()
            return
        } else {
            // End cooldown if 1 second has passed
            inCooldown = false
        }

        barcodeScanner.process(imageProxy.toInputImage())
            .addOnSuccessListener { codes ->
                codes.filterNotNull().firstOrNull()?.let {
                    onSuccess(it)
                }
            }
            .addOnFailureListener {
                inCooldown = true
                lastFailureTime = System.currentTimeMillis()
                onFailure(it)
            }
            .addOnCompleteListener {
                // Closing only after the task completes keeps the frame valid while ML Kit reads
                // it; CameraX delivers no further frame until this one is closed.
                imageProxy.close()
            }
    }

    /**
     * Called only after analyze has checked image for null.
     */
    private fun ImageProxy.toInputImage() =
        InputImage.fromMediaImage(image!!, imageInfo.rotationDegrees)
}
