/*
 * Runs a CameraX screen that scans a QR code, takes a photo gated by ML Kit face checks, or hands
 * frames to a FaceNet-based matcher, and returns the outcome to the caller through setResult.
 * onCreate reads the intent extras and the JSON MultimediaConfig, picks one analyzer for the
 * ImageAnalysis use case, and startCamera binds analysis, preview and capture once permission is
 * held. In the face-check path each frame is converted NV21 to JPEG to Bitmap, redrawn at preview
 * size and passed to the detector. processFaces then updates the shared flags eyesOpen, faceReady
 * and feedbackMessage, which tryCapture reads before calling takePhoto. Mask classification runs
 * on a HandlerThread that exists only between onResume and onPause, and it writes personHasMask
 * for later validations.
 */
package com.callevik.android.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.YuvImage
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.callevik.android.models.FaceDetectionConfig
import com.callevik.android.models.MultimediaConfig
import com.callevik.android.ui.base.ApplicationFile
import com.callevik.android.ui.camera.model.FaceMatchingFrameAnalyser
import com.callevik.policeERP.R
import facenet.FaceNetModel
import facenet.ModelOptions
import facenet.Models
import files.CaptureEvents
import app.util.FileUtils
import validation.ValidationUtils
import util.log.Logger
import classifier.Classifier
import classifier.ClassifierFactory
import tflite.Recognition
import util.ImageUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Open so subclasses can override initClassifier and runOnInferenceThread; the fields below are
 * written from the analysis executor, ML Kit callbacks, the inference thread and the main thread.
 */
open class CameraActivity : HiltCameraBaseActivity() {

    /**
     * From the ENABLE_FLASH extra; when true and the camera has a flash unit, startCamera turns
     * the torch on and hides the toggle.
     */
    private var flashEnabled: Boolean = false
    /**
     * From the SCAN_QR_CODE extra; selects the QR analyzer, shows the QR overlay, hides the
     * shutter and changes what back press returns.
     */
    private var scanQrCode: Boolean = false
    /**
     * True only when no configuration JSON arrived; frames then go to FaceMatchingFrameAnalyser
     * instead of the ML Kit checks.
     */
    private var faceMode: Boolean = false
    private var multimediaConfig: MultimediaConfig? = null
    private var imageAnalysis: ImageAnalysis? = null
    /**
     * Gate read by tryCapture; set by validateFace and cleared by processFaces when a frame has no
     * face, so it follows the latest analysed frame.
     */
    private var faceReady: Boolean = false
    /**
     * Makes initFrameBuffers size the preview from the first analysed frame only.
     */
    private var needsBufferSetup: Boolean = false
    /**
     * Minimum face bounding-box area in preview pixels, recomputed every frame; 0 turns the size
     * check off.
     */
    private var minFaceArea: Int = 0
    private var faceDetector: FaceDetector? = null
    private var preventRotation: Boolean = false
    private var useFrontCameraOnly: Boolean = false
    private var autoCapture: Boolean = false
    private var smileRequired: Boolean = false
    private var eyesOpen: Boolean = false
    /**
     * Preview dimensions after rotation, set once by initFrameBuffers and zero until the first
     * frame arrives.
     */
    private var previewHeight = 0
    private var previewWidth = 0
    /**
     * Latest frame at sensor orientation; faceBitmap holds it redrawn at preview size, and that
     * copy is what the detector and classifier see.
     */
    private var frameBitmap: Bitmap? = null
    private var faceBitmap: Bitmap? = null
    /**
     * Square TF_OD_API_INPUT_SIZE buffer created by initClassifier and redrawn for each face
     * before classification.
     */
    protected var faceCropBitmap: Bitmap? = null
    /**
     * Handler and thread for mask classification, created in onResume and cleared in onPause;
     * while they are null, posted work is dropped.
     */
    private var inferenceHandler: Handler? = null
    private var inferenceThread: HandlerThread? = null
    private var pixelBuffer: IntArray? = null
    /**
     * Copied from the face detection config; enables classifier loading, per-frame classification
     * and the mask requirement in validateFace.
     */
    private var detectMask: Boolean = false
    /**
     * Written by classifyFaces on the inference thread and by analyseFrame when no face is found,
     * so validateFace may read a value from an earlier frame.
     */
    private var personHasMask: Boolean = false
    /**
     * Built in onCreate in every mode, but only passed to FaceMatchingFrameAnalyser.
     */
    private lateinit var faceNetModel: FaceNetModel
    /**
     * Mask classifier, null until initClassifier succeeds; classifyFaces returns early while it is
     * null.
     */
    protected var classifier: Classifier? = null
    private val modelOptions: ModelOptions = Models.defaultOptions()
    private val isGpuEnabled: Boolean = true
    private val isNnapiEnabled: Boolean = true
    private var useGPU: Boolean = false
    /**
     * Text of the first check that failed in validateFace, shown by tryCapture; empty when the
     * last check passed.
     */
    private var feedbackMessage: String = ""
    /**
     * Set in startCamera; takePhoto returns without doing anything until then.
     */
    private var imageCapture: ImageCapture? = null

    /**
     * Folder for captured JPEG files, obtained from FileUtils in onCreate.
     */
    private lateinit var outputDirectory: File

    /**
     * Single thread on which the analyzers run, so frames are analysed one at a time; shut down in
     * onDestroy.
     */
    private lateinit var cameraExecutor: ExecutorService

    @BindView(R.id.qr_code_text_view)
    lateinit var qrCodeTextView: AppCompatTextView

    @BindView(R.id.qr_surface_image)
    lateinit var qrSurfaceImage: ImageView

    @BindView(R.id.camera_capture_button)
    lateinit var cameraCaptureButton: ImageView

    @BindView(R.id.viewFinder)
    lateinit var viewFinder: PreviewView

    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.face_item_group)
    lateinit var faceItemGroup: Group

    @BindView(R.id.torch_image_view)
    lateinit var torchImageView: AppCompatImageView

    @BindView(R.id.graphic_overlay)
    lateinit var graphicOverlay: GraphicOverlay

    /**
     * The views must be bound before their visibility is set. imageAnalysis is built after
     * startCamera is called; this works because the provider listener runs on the main executor,
     * which posts it until after onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)

        ButterKnife.bind(this)

        flashEnabled = intent?.extras?.getBoolean(ENABLE_FLASH, false) as Boolean
        scanQrCode = intent?.extras?.getBoolean(SCAN_QR_CODE, false) as Boolean
        val multimediaConfigJson = intent?.extras?.getString(MULTI_MEDIA_CONFIG, "") as String
        // A non-empty JSON string is parsed with the shared ObjectMapper; otherwise faceReady
        // starts true, so the shutter captures without waiting for face checks.
        if (ValidationUtils.hasValue(multimediaConfigJson)) {
            multimediaConfig = ApplicationFile.getInstance().objectMapper
                .readValue(multimediaConfigJson, MultimediaConfig::class.java)
            multimediaConfig?.let { multimediaConfig ->
                preventRotation = multimediaConfig.preventRotation
                useFrontCameraOnly = multimediaConfig.useFrontCameraOnly
            }
        } else {
            feedbackMessage = ""
            faceReady = true
        }

        // Without a passed configuration, a fixed face-detection setup is used
        multimediaConfig = multimediaConfig ?: MultimediaConfig().apply {
            preventRotation = true
            useFrontCameraOnly = true
            detectFace = true
            faceDetectionConfig = FaceDetectionConfig().apply {
                showOverlay = true
                detectMask = false
            }
        }
        // These take the values from the configuration in use.
        preventRotation = multimediaConfig!!.preventRotation
        useFrontCameraOnly = multimediaConfig!!.useFrontCameraOnly

        // Check for camera permissions
        if (hasCameraPermission()) {
            startCamera()
        } else {
            ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE)
        }

        // In QR mode the shutter is hidden, so the only ways out are a scanned code, an analyzer
        // error or back press.
        if (ValidationUtils.isTrue(scanQrCode)) {
            qrSurfaceImage.visibility = View.VISIBLE
            qrCodeTextView.visibility = View.VISIBLE
            cameraCaptureButton.visibility = View.GONE
        } else {
            qrSurfaceImage.visibility = View.GONE
            qrCodeTextView.visibility = View.GONE
            cameraCaptureButton.visibility = View.VISIBLE
            // multimediaConfig is non-null by this point, so a click goes through tryCapture,
            // which captures only while faceReady is true.
            cameraCaptureButton.setOnClickListener {
                // Without a config the photo is taken directly, otherwise the face checks apply
                multimediaConfig?.let { tryCapture() } ?: takePhoto()
            }
        }

        outputDirectory = FileUtils.getFileDirectory(".jpg")

        cameraExecutor = Executors.newSingleThreadExecutor()

        // FaceNet model used for frame matching
        faceNetModel = FaceNetModel(this, modelOptions, isGpuEnabled, isNnapiEnabled)

        faceMode = !ValidationUtils.hasValue(multimediaConfigJson)
        multimediaConfig?.let {
            // Only a config with detectFace and a non-null faceDetectionConfig builds a detector.
            // Any other config marks faceReady true, and the analyzer then closes frames unread.
            if (it.detectFace && it.faceDetectionConfig != null) {
                faceItemGroup.visibility = View.VISIBLE
                val faceDetectionConfig = it.faceDetectionConfig
                // Configure mask detection
                detectMask = faceDetectionConfig.detectMask
                // Lets checkLivenessAndCapture take the photo without a tap once a blink is
                // recorded.
                autoCapture = faceDetectionConfig.autoCapture
                // Configure face detection
                val options = FaceDetectorOptions.Builder()
                    .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                    .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                    .setMinFaceSize(MIN_FACE_SIZE)
                    .build()
                faceDetector = FaceDetection.getClient(options)
            }
            else {
                feedbackMessage = ""
                faceReady = true
            }
        }

        // Image analysis
        needsBufferSetup = true
        // KEEP_ONLY_LATEST drops frames while one is still open; 1280x720 is only a requested
        // size, and the size actually delivered is read from each ImageProxy.
        imageAnalysis = ImageAnalysis.Builder()
            .setTargetResolution(Size(RGB_FRAME_BITMAP_WIDTH, RGB_FRAME_BITMAP_HEIGHT))
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        // QR scanning takes priority over face matching, and the ML Kit face checks run only when
        // neither applies.
        val imageAnalysisUseCase: ImageAnalysis.Analyzer = if (scanQrCode) {
            progressBar.visibility = View.VISIBLE
            QRCodeAnalyzer(
                { barcode ->
                    imageAnalysis!!.clearAnalyzer()
                    finishWithQrResult(barcode)
                },
                { exception ->
                    finishWithError(exception)
                }
            )
        } else if (faceMode) {
            FaceMatchingFrameAnalyser(this, faceNetModel)
        } else {
            // Frames that reach this analyzer without a detector are closed at once, because
            // CameraX delivers no new frame until the current ImageProxy is closed.
            ImageAnalysis.Analyzer { imageProxy: ImageProxy ->
                initFrameBuffers(imageProxy)
                faceDetector?.let { detector ->
                    analyseFrame(multimediaConfig?.faceDetectionConfig, detector, imageProxy)
                } ?: imageProxy.close()
            }
        }
        imageAnalysis?.setAnalyzer(cameraExecutor, imageAnalysisUseCase)
    }

    /**
     * This function captures the image from current preview frame and saves the image to the file
     * system. The capture is handled through the OnImageSavedCallback
     */
    private fun takePhoto() {

        // Get a stable reference of the modifiable image
        val imageCapture = imageCapture ?: return
        // Shutter and face hints are hidden while saving. onError restores the shutter and
        // progress bar but leaves the face group hidden.
        cameraCaptureButton.visibility = View.GONE
        faceItemGroup.visibility = View.GONE
        progressBar.visibility = View.VISIBLE

        // Create uniquely named output file to hold the image
        val photoFile = File(
            outputDirectory,
            UUID.randomUUID().toString() + ".jpeg"
        )

        // Create output options object which contains file + metadata
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        // Set up image capture listener, which is triggered after photo has been taken
        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                // Runs on the main executor; the activity stays open so the user can tap again.
                override fun onError(exc: ImageCaptureException) {
                    cameraCaptureButton.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // The file path is known in advance, so the URI is built from photoFile rather
                    // than from output.
                    val savedUri = Uri.fromFile(photoFile)
                    val result = Intent()
                    // With preventRotation, an image whose EXIF records a rotation is rewritten to
                    // a new file by toFileUri, and that file's URI is returned instead.
                    if (preventRotation) {
                        result.putExtra(
                            URI_URI,
                            toFileUri(savedUri)
                        )
                    } else {
                        result.putExtra(URI_URI, savedUri)
                    }
                    CaptureEvents.onPhotoSaved()
                    progressBar.visibility = View.GONE
                    setResult(RESULT_OK, result)
                    finish()
                }
            }
        )
    }

    /**
     * Convert a yuv image object to rgb bitmap
     *
     * @param yuvImage
     * @return Bitmap
     */
    private fun yuvToBitmap(yuvImage: YuvImage): Bitmap? {
        // Round trip through a full-quality JPEG in memory; returns null when compression fails,
        // and BitmapFactory can also return null for bytes it cannot decode.
        val out = ByteArrayOutputStream()
        val success = yuvImage.compressToJpeg(Rect(0, 0, yuvImage.width, yuvImage.height), 100, out)
        if (!success) {
            return null
        }
        val imageBytes = out.toByteArray()
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }

    /**
     * This function takes the photo if the detected face is valid, otherwise it shows the
     * feedback message
     *
     * @return Boolean
     */
    private fun tryCapture(): Boolean {
        // Returns true only when takePhoto was called; checkLivenessAndCapture uses the result to
        // decide whether to clear the blink flag.
        if (faceReady) {
            takePhoto()
            return true
        }
        // An empty feedbackMessage falls back to a generic prompt, for example after a frame with
        // no face following a passed check.
        val feedBackMsg = if (ValidationUtils.hasValue(feedbackMessage))
            feedbackMessage else "Please bring your face in camera with eyes open!"
        showMessage(feedBackMsg)
        return false
    }

    /**
     * This function converts the Image Proxy to NV21 YUV format
     *
     * @param image ImageProxy
     * @return ByteArray
     */
    private fun imageProxyToNv21(image: ImageProxy): ByteArray {
        // The Y size comes from the crop rect, and YUV_420_888 reports 12 bits per pixel, so the
        // array is 1.5 times ySize. For example, a 640x480 crop gives 307200 Y bytes and 460800
        // bytes in total, with the chroma pairs after the Y bytes.
        val ySize: Int = image.cropRect.width() * image.cropRect.height()

        val nv21 =
            ByteArray(ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) * ySize / 8)
        copyPlanes(image, nv21, ySize)
        return nv21
    }

    /**
     * This function checks the camera permission
     *
     * @return boolean
     */
    private fun hasCameraPermission(): Boolean {
        // Every listed permission must be granted; the first missing one returns false.
        for (permission in CAMERA_PERMISSIONS) {
            val granted =
                ContextCompat.checkSelfPermission(
                    baseContext,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            if (!granted) {
                return false
            }
        }
        return true
    }

    /**
     * This function analyses the detected face with the face detection config
     *
     * @param faceDetectionConfig FaceDetectionConfig?
     * @param face Face?
     */
    private fun validateFace(faceDetectionConfig: FaceDetectionConfig?, face: Face?) {
        // A null face leaves faceReady and feedbackMessage unchanged.
        if (face != null) {
            if (faceDetectionConfig != null) {
                // Checks run in a fixed order: mask, face size, smile, left eye, right eye, blink.
                // The first failure sets its message, clears faceReady and returns, so only one
                // message is shown at a time.
                val leftEyeConfig = faceDetectionConfig.leftEyeMandatoryOpen
                val rightEyeConfig = faceDetectionConfig.rightEyeMandatoryOpen
                val smileConfig = faceDetectionConfig.smiling
                // A configured smile probability of 0 or below falls back to SMILING_THRESHOLD.
                // For example, 0 gives 0.5, and a smile probability of exactly 0.5 still fails
                // because isAboveThreshold is strict.
                val minSmilingProbability = faceDetectionConfig.minSmilingProbability.let {
                    if (it > 0) {
                        it
                    } else {
                        SMILING_THRESHOLD
                    }
                }
                // A ratio of exactly 0.0 skips the size check; any other value compares the box
                // against minFaceArea, which analyseFrame computes from the same ratio.
                val faceSizeCheck = faceDetectionConfig.minFaceToCameraAreaRatio != 0.0
                val livelinessMandatory = faceDetectionConfig.livelinessMandatory
                if (detectMask) {
                    if (!personHasMask) {
                        feedbackMessage = "Please wear mask"
                        faceReady = false
                        return
                    }
                }
                if (faceSizeCheck) {
                    val bounds = face.boundingBox
                    if (!isFaceLargeEnough(bounds)) {
                        feedbackMessage = "Please bring your face near to camera"
                        faceReady = false
                        return
                    }
                }
                if (smileConfig) {
                    val smilingProbability = face.smilingProbability
                    if (smilingProbability == null) {
                        feedbackMessage = "Your smile is not visible. Please try smiling again :)"
                        faceReady = false
                        return
                    } else if (!isAboveThreshold(smilingProbability.toFloat(), minSmilingProbability)) {
                        feedbackMessage = "Your smile is not visible. Please try smiling again :)"
                        faceReady = false
                        return
                    }
                }
                // An eye check fails when ML Kit gives no probability or a value under
                // EYE_OPEN_THRESHOLD; for example, 0.15 fails and 0.25 passes.
                if (leftEyeConfig) {
                    val leftEyeOpenProbability = face.leftEyeOpenProbability
                    if (leftEyeOpenProbability == null) {
                        feedbackMessage = "Please open Left Eye properly"
                        faceReady = false
                        return
                    } else if (leftEyeOpenProbability < EYE_OPEN_THRESHOLD) {
                        feedbackMessage = "Please open Left Eye properly"
                        faceReady = false
                        return
                    }
                }
                if (rightEyeConfig) {
                    val rightEyeOpenProbability = face.rightEyeOpenProbability
                    if (rightEyeOpenProbability == null) {
                        feedbackMessage = "Please open Right Eye properly"
                        faceReady = false
                        return
                    } else if (rightEyeOpenProbability < EYE_OPEN_THRESHOLD) {
                        feedbackMessage = "Please open Right Eye properly"
                        faceReady = false
                        return
                    }
                }
                // Passes only after updateEyeOpenState has recorded a frame with both eyes under
                // the threshold; the flag stays set until a capture clears it.
                if (livelinessMandatory) {
                    if (!isBlinking()) {
                        feedbackMessage = "Please blink both the eyes together once."
                        faceReady = false
                        return
                    }
                }
                feedbackMessage = ""
                faceReady = true
            } else {
                feedbackMessage = ""
                faceReady = true
            }
        }
    }

    /**
     * Verifies whether the detected face is big enough to meet the predefined requirements.
     *
     * @param bounds A Rect object representing the bounds of the detected face.
     * @return Boolean True if the face is above the threshold, false otherwise.
     */
    private fun isFaceLargeEnough(bounds: Rect): Boolean {
        if (minFaceArea == 0) { return true }
        // Area of the box in preview pixels; for example, a 300x400 box gives 120000, which passes
        // a minimum of 115200.
        return abs(bounds.left - bounds.right) * abs(bounds.bottom - bounds.top) >= minFaceArea
    }

    /**
     * This function returns the file URI
     *
     * @param uri Uri
     * @return Uri?
     */
    private fun toFileUri(uri: Uri): Uri? {
        // Only images whose EXIF carries a rotation are saved again, under a millisecond timestamp
        // name from FILENAME_FORMAT; others keep their original URI.
        return if (ExifBitmapLoader.hasRotation(uri)) {
            val imageBitmap =
                ExifBitmapLoader.loadBitmap(
                    this,
                    uri
                )
            val file = File(
                FileUtils.saveBitmap(
                    imageBitmap,
                    SimpleDateFormat(FILENAME_FORMAT, Locale.US)
                        .format(System.currentTimeMillis()), null
                )
            )
            Uri.fromFile(file)
        } else uri
    }

    /**
     * This function copies planes from ImageProxy
     *
     * @param image ImageProxy
     * @param data ByteArray
     * @param offset size of the Y plane
     */
    private fun copyPlanes(image: ImageProxy, data: ByteArray, offset: Int) {
        image.format
        val crop = image.cropRect
        val planes: Array<ImageProxy.PlaneProxy> = image.planes
        var channelOffset: Int
        var outputStride: Int
        // Y is copied in sequence from offset 0. Plane 2 goes to offset and plane 1 to offset+1,
        // each with output stride 2, which gives the interleaved chroma order NV21 expects.
        for (i in planes.indices) {
            when (i) {
                0 -> {
                    channelOffset = 0
                    outputStride = 1
                }

                1 -> {
                    channelOffset = offset + 1
                    outputStride = 2
                }

                2 -> {
                    channelOffset = offset
                    outputStride = 2
                }

                else -> continue
            }
            val buffer = planes[i].buffer
            val rowStride = planes[i].rowStride
            val pixelStride = planes[i].pixelStride

            // We have to divide the width and height by two if it's not the Y plane
            val planeCrop: Rect = if (i == 0) {
                crop
            } else {
                // Chroma planes are subsampled by two in both directions, so the crop is halved;
                // for example, crop 0,0,640,480 becomes 0,0,320,240.
                Rect(
                    crop.left / 2,
                    crop.top / 2,
                    crop.right / 2,
                    crop.bottom / 2
                )
            }
            val planeWidth = planeCrop.width()
            val planeHeight = planeCrop.height()
            // Intermediate buffer holding one row of the plane
            val rowBuffer = ByteArray(planes[i].rowStride)
            // Reading only up to the last needed byte keeps the read inside the buffer on the
            // final row, where the plane may end before a full rowStride. For example, 320 chroma
            // pixels at pixelStride 2 read 639 bytes.
            val rowLength: Int =
                if (pixelStride == 1 && outputStride == 1) {
                    planeWidth
                } else {
                    // Take into account that the stride may include data from pixels other than
                    // this stride
                    (planeWidth - 1) * pixelStride + 1
                }
            // Each row is located from the plane crop origin using rowStride and pixelStride; the
            // fast path copies a packed row straight into data.
            for (row in 0 until planeHeight) {
                buffer.position(
                    ((planeCrop.top + row) * rowStride + planeCrop.left * pixelStride)
                )
                if (pixelStride == 1 && outputStride == 1) {
                    buffer.get(data, channelOffset, rowLength)
                    channelOffset += rowLength
                } else {
                    // Otherwise the row is staged in rowBuffer, and every pixelStride-th byte is
                    // written to every outputStride-th slot of data.
                    buffer.get(rowBuffer, 0, rowLength)
                    for (col in 0 until planeWidth) {
                        data[channelOffset] = rowBuffer[col * pixelStride]
                        channelOffset += outputStride
                    }
                }
            }
        }
    }

    /**
     * This function analyses the frame and returns boolean if the user is blinking
     *
     * @return Boolean
     */
    private fun isBlinking(): Boolean {
        // Reports eyesOpen, which updateEyeOpenState sets when both eye-open probabilities fall
        // below EYE_OPEN_THRESHOLD in the same frame.
        return eyesOpen
    }

    /**
     * Attempts a capture once a blink has been detected
     */
    private fun checkLivenessAndCapture() {
        // Does nothing until a blink is recorded. The first branch captures when autoCapture is
        // on, and the second needs smileRequired and a blink still pending. A successful
        // tryCapture clears the flag; a failed one leaves it set for the next frame.
        if (eyesOpen) {
            if (autoCapture && tryCapture()) {
                eyesOpen = false
            }
            if (smileRequired && eyesOpen && tryCapture()) {
                eyesOpen = false
            }
        }
    }

    /**
     * Records a blink once both eye open probabilities of the face are below the threshold
     *
     * @param face Face?
     */
    private fun updateEyeOpenState(face: Face?) {
        // Once eyesOpen is true it is not re-evaluated here; only checkLivenessAndCapture resets
        // it.
        if (!eyesOpen && face != null) {
            val leftEyeOpenProbability: Float? = face.leftEyeOpenProbability
            val rightEyeOpenProbability: Float? = face.rightEyeOpenProbability
            // if leftEyeOpenProbability and rightEyeOpenProbability are both below
            // threshold, update eyeOpen
            val bothEyesPresent: Boolean = listOf(
                leftEyeOpenProbability,
                rightEyeOpenProbability
            ).all { it != null }
            // If either probability is null, the state is left unchanged. For example, 0.1 and
            // 0.15 set the flag true, while 0.1 and 0.3 set it false.
            if (bothEyesPresent) {
                val (leftEyeOpenP, rightEyeOpenP) = listOf(
                    leftEyeOpenProbability,
                    rightEyeOpenProbability
                ).map { it!! }
                eyesOpen = leftEyeOpenP < EYE_OPEN_THRESHOLD &&
                    rightEyeOpenP < EYE_OPEN_THRESHOLD
            }
        }
    }

    @SuppressLint("UnsafeExperimentalUsageError")
    private fun analyseFrame(
        faceDetectionConfig: FaceDetectionConfig?,
        faceDetector: FaceDetector,
        imageProxy: ImageProxy
    ) {
        // initClassifier returns immediately once a classifier exists.
        if (detectMask) {
            initClassifier()
        }
        Logger.debugWithTag("imageProxy", imageProxy.toString())
        val mediaImage = imageProxy.image
        // Calculate the angle of rotation between the current image and the natural
        // device orientation
        val rotation = imageProxy.imageInfo.rotationDegrees
        // The frame goes through NV21 and JPEG to a bitmap, which is then drawn into a new
        // preview-sized bitmap through the matrix from ImageUtils.createTransform.
        frameBitmap = imageProxy.toBitmap()
        faceBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888)
        // Recomputed every frame from the current config and preview size.
        minFaceArea = getMinimumFaceArea(
            faceDetectionConfig, previewWidth, previewHeight
        )
        val matrix: Matrix = ImageUtils.createTransform(
            imageProxy.width,
            imageProxy.height,
            previewWidth,
            previewHeight,
            rotation
        )
        val canvas = Canvas(faceBitmap!!)
        canvas.drawBitmap(frameBitmap!!, matrix, null)
        // A proxy with no backing image is closed here and never reaches the detector.
        if (mediaImage == null) imageProxy.close()
        if (mediaImage != null) {
            // The detector receives the redrawn bitmap with rotation 0, so face boxes are in
            // faceBitmap coordinates; classifyFaces crops from those coordinates, and the overlay
            // was sized to them.
            faceDetector.process(InputImage.fromBitmap(faceBitmap!!, 0))
                .addOnSuccessListener { faces: List<Face> ->
                    if (faces.isEmpty()) {
                        // With no face, the mask flag is cleared, so the next mask check starts
                        // from no mask.
                        personHasMask = false
                    }
                    processFaces(faceDetectionConfig, faces)
                    if (detectMask) {
                        // The current bitmap is captured here because the field may be replaced by
                        // the next frame before the inference thread runs.
                        val frame = faceBitmap!!
                        runOnInferenceThread { classifyFaces(faces, frame) }
                    }
                    // The proxy is closed only after detection finishes, on both success and
                    // failure, so with KEEP_ONLY_LATEST at most one frame is being analysed.
                    imageProxy.close()
                }
                .addOnFailureListener { e: Exception ->
                    imageProxy.close()
                    e.printStackTrace()
                }
        }
    }

    private fun processFaces(faceDetectionConfig: FaceDetectionConfig?, faces: List<Face>) {
        Logger.debugWithTag("processFaceContourDetectionResult", faces.size.toString())
        // The overlay is cleared each frame so that drawn faces do not outlive the frame they came
        // from.
        graphicOverlay.clear()
        if (faces.isEmpty()) {
            // No face clears faceReady, so tryCapture then shows the last feedback message or the
            // generic prompt.
            faceReady = false
            return
        } else {
            graphicOverlay.clear()
            // With several faces, each one is validated in turn, so faceReady and feedbackMessage
            // end up reflecting the last face in the list.
            for (face in faces) {
                updateEyeOpenState(face)
                validateFace(faceDetectionConfig, face)
                // Runs once per face per frame. Once a blink is recorded, auto capture fires until
                // a capture starts, which clears the blink.
                checkLivenessAndCapture()
                // Draw face
                if (faceDetectionConfig?.showOverlay == true) {
                    val faceGraphic = FaceGraphic(graphicOverlay, face)
                    graphicOverlay.add(faceGraphic)
                }
            }
        }
    }

    private fun classifyFaces(faces: List<Face>, frame: Bitmap) {

        // Runs on the inference thread. Each box is mapped onto the square crop by moving its
        // corner to the origin and then scaling to TF_OD_API_INPUT_SIZE; for example, a 200x250
        // box scales by 1.12 and 0.896.
        val faceCropCanvas = Canvas(faceCropBitmap!!)

        for (face in faces) {
            val faceBB = RectF(face.boundingBox)
            val frameToCropStartX = -faceBB.left
            val frameToCropStartY = -faceBB.top
            val frameToCropScaleX = TF_OD_API_INPUT_SIZE / faceBB.width()
            val frameToCropScaleY = TF_OD_API_INPUT_SIZE / faceBB.height()
            val frameToCropTransform = Matrix()
            frameToCropTransform.postTranslate(frameToCropStartX, frameToCropStartY)
            frameToCropTransform.postScale(frameToCropScaleX, frameToCropScaleY)
            faceCropCanvas.drawBitmap(frame, frameToCropTransform, null)
            // Querying classification results for face mask
            val results = classifier?.recognizeImage(faceCropBitmap) ?: return
            // Checking if the List is not empty
            if (results.isNotEmpty()) {
                val classificationResult: Recognition = results[0]
                // Only the top result counts. Below MINIMUM_CONFIDENCE_MASKED_FACE the previous
                // personHasMask is kept; otherwise it becomes true only for label id "0".
                if (classificationResult.confidence >= MINIMUM_CONFIDENCE_MASKED_FACE) {
                    personHasMask = classificationResult.id == "0"
                    Logger.debugWithTag("Mask MOdel result", classificationResult.title)
                }
            } else {
                // An empty result clears the flag; with several faces, the last face classified
                // decides the value.
                personHasMask = false
                Logger.debug("Mask MOdel result NOTHING")
            }
        }
    }

    /**
     * Returns RESULT_ERROR with the exception under QUICKIE_EXCEPTION; Exception is Serializable,
     * so it can travel in the Intent.
     */
    private fun finishWithError(exception: Exception) {
        val intent = Intent()
        intent.putExtra(QUICKIE_EXCEPTION, exception)
        setResult(RESULT_ERROR, intent)
        finish()
    }

    /**
     * Highlights the QR frame and plays a keyboard-tap haptic that ignores both the global and the
     * view haptic settings, then returns the barcode raw value under QUICKIE_VALUE.
     */
    private fun finishWithQrResult(barcode: com.google.mlkit.vision.barcode.common.Barcode) {
        qrSurfaceImage.setBackgroundResource(
            R.drawable.highlighted_qr_surface_background
        )
        qrSurfaceImage.performHapticFeedback(
            HapticFeedbackConstants.KEYBOARD_TAP,
            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                .or(
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                )
        )
        val intent = Intent()
        intent.putExtra(QUICKIE_VALUE, barcode.rawValue)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shut down our background executor
        cameraExecutor.shutdown()
        // Releases the detector resources; frames still queued on the executor are not analysed by
        // it afterwards.
        faceDetector?.close()
    }

    override fun onPause() {
        // quitSafely lets classifications already queued finish, and join waits for the thread to
        // end, so none run after pause.
        inferenceThread?.let {
            it.quitSafely()
            it.join()
        }
        try {
            // Nulling both makes runOnInferenceThread drop work until onResume creates a new
            // thread.
            inferenceThread = null
            inferenceHandler = null
        } catch (e: InterruptedException) {
            e.printStackTrace()
            Logger.error("Exception!", e.message)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A new thread is made on every resume because a HandlerThread that has quit cannot be
        // started again.
        inferenceThread = HandlerThread("inference").apply { start() }
        inferenceHandler = Handler(inferenceThread!!.looper)
    }

    /**
     * Converts the image proxy to an RGB bitmap through an NV21 JPEG round trip
     */
    fun ImageProxy.toBitmap(): Bitmap? {
        // Used by analyseFrame; returns null when JPEG compression fails.
        val nv21 = imageProxyToNv21(this)
        return yuvToBitmap(YuvImage(nv21, ImageFormat.NV21, width, height, null))
    }

    override fun onBackPressed() {
        // In QR mode, back press returns RESULT_ERROR with an empty string under QUICKIE_EXCEPTION
        // instead of the default cancel.
        if (scanQrCode) {
            setResult(
                RESULT_ERROR,
                Intent().putExtra(QUICKIE_EXCEPTION, "")
            )
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Starts the camera only for this screen's request code and only when all permissions are
        // now held; a denial leaves the screen without a camera.
        if (requestCode == CAMERA_REQUEST_CODE && hasCameraPermission()) {
            startCamera()
        }
    }

    private fun startCamera() {
        // The provider arrives asynchronously; the listener runs on the main thread, where CameraX
        // lifecycle binding and view updates take place.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            {
                // Used to bind the lifecycle of cameras to the lifecycle owner
                val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

                // Preview
                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(viewFinder.surfaceProvider)
                }

                // Image Capture
                imageCapture = ImageCapture.Builder().build()

                // Select back camera as a default
                var cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                if (useFrontCameraOnly) {
                    cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
                }

                // A binding failure, such as no camera matching the selector, ends the activity
                // through finishWithError.
                try {
                    // Unbind use cases before rebinding
                    cameraProvider.unbindAll()

                    // Bind use cases to camera
                    val camera: Camera = cameraProvider.bindToLifecycle(
                        this, cameraSelector, imageAnalysis, preview, imageCapture
                    )

                    // Torch handling depends on whether the camera has a flash unit
                    if (camera.cameraInfo.hasFlashUnit()) {
                        // When flash is requested, the torch is forced on and the toggle is
                        // hidden. Otherwise the toggle is shown and its selected state follows
                        // torchState.
                        if (flashEnabled) {
                            camera.cameraControl.enableTorch(true)
                            setTorchVisibilityAndOnClick(false)
                        } else {
                            // The toggle requests the opposite of its selected state, and the
                            // observer sets the selected state from the real torch state, so the
                            // icon changes only when the torch does.
                            setTorchVisibilityAndOnClick(true) { camera.cameraControl.enableTorch(it) }
                            camera.cameraInfo.torchState.observe(this) { setTorchSelected(it == TorchState.ON) }
                        }
                    } else {
                        setTorchVisibilityAndOnClick(false)
                    }
                } catch (exc: Exception) {
                    exc.printStackTrace()
                    finishWithError(exc)
                }
            },
            ContextCompat.getMainExecutor(this)
        )

    }

    /**
     * A view with no background is left unchanged. ColorStateList picks the first matching state,
     * so the empty last entry is the fallback: pressed and selected gives Ice500, either one alone
     * gives Green500, and neither gives Ice500, at an alpha of 153 out of 255.
     */
    private fun tintTorchBackground(torchImageView: View) {
        torchImageView
            .background?.let {
                DrawableCompat.wrap(it)
                    .let { wrappedDrawable ->
                        val disabledTintColor = ContextCompat.getColor(
                            torchImageView.context,
                            R.color.Ice500
                        )
                        val checkedTintColor = ContextCompat.getColor(
                            torchImageView.context,
                            R.color.Green500
                        )
                        val states = arrayOf(
                            intArrayOf(
                                android.R.attr.state_pressed,
                                android.R.attr.state_selected
                            ),
                            intArrayOf(
                                android.R.attr.state_pressed,
                                -android.R.attr.state_selected
                            ),
                            intArrayOf(
                                -android.R.attr.state_pressed,
                                android.R.attr.state_selected
                            ),
                            intArrayOf()
                        )
                        val colors = intArrayOf(
                            disabledTintColor, // pressed and flashOn
                            checkedTintColor, // pressed and !flashOn
                            checkedTintColor, // !pressed and flashOn
                            disabledTintColor // default
                        )
                        val colorStateList = ColorStateList(states, colors)
                        DrawableCompat.setTintList(
                            wrappedDrawable,
                            colorStateList.withAlpha(
                                BACKGROUND_ALPHA.roundToInt()
                            )
                        )
                        torchImageView.background = wrappedDrawable
                    }
            }
    }

    private fun setTorchSelected(torchOn: Boolean) {
        // The selected state drives both the tint and the next request made by the toggle click.
        torchImageView.isSelected = torchOn
    }

    /**
     * Initialize the classifier for face photo.
     */
    open fun initClassifier() {
        // Called on the analysis thread every frame while detectMask is on. After an IOException
        // the classifier stays null, so the attempt and its toast repeat on the next frame.
        if (classifier != null) return
        try {
            classifier = ClassifierFactory.create(
                assets,
                MODEL_FILE,
                LABEL_FILE,
                TF_OD_API_INPUT_SIZE,
                useGPU
            )
        } catch (e: IOException) {
            e.printStackTrace()
            runOnUiThread {
                Toast.makeText(
                    ApplicationFile.getInstance().applicationContext,
                    "Classifier could not be initialized",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Recreated on every call that gets past the early return, including calls where creating
        // the classifier failed.
        faceCropBitmap = Bitmap.createBitmap(
            TF_OD_API_INPUT_SIZE,
            TF_OD_API_INPUT_SIZE,
            Bitmap.Config.ARGB_8888
        )
    }

    @Synchronized
    protected open fun runOnInferenceThread(runnable: Runnable?) {
        // Posts only while the inference handler exists; otherwise the runnable is dropped. The
        // method is synchronized on the activity.
        if (inferenceHandler != null && runnable != null) {
            inferenceHandler!!.post(runnable)
        }
    }

    /**
     * Strictly greater, so 0.5 does not count as above 0.5.
     */
    private fun isAboveThreshold(smilingProb: Float, minSmilingProbability: Double): Boolean =
        smilingProb > minSmilingProbability

    private fun setTorchVisibilityAndOnClick(
        visible: Boolean,
        setTorchState: (Boolean) -> Unit = {},
    ) {
        // The click listener is set even when the view is hidden, and its default action does
        // nothing; the tint is applied only to a visible toggle.
        torchImageView.visibility = if (visible) View.VISIBLE else View.GONE
        torchImageView.setOnClickListener { setTorchState(!it.isSelected) }
        if (visible) tintTorchBackground(torchImageView)
    }

    private fun initFrameBuffers(imageProxy: ImageProxy) {
        /***
         * One time per activity-level camera loop
         * Initialise the frame dimensions from the first frame and pass them to the overlay
         * */
        if (needsBufferSetup) {
            // For a rotation of 90 or 270, width and height swap, so a 1280x720 frame at 90
            // degrees gives a 720x1280 preview.
            val rotation = imageProxy.imageInfo.rotationDegrees
            val isCameraFacingFront = useFrontCameraOnly
            if (rotation == 0 || rotation == 180) {
                previewWidth = imageProxy.width
                previewHeight = imageProxy.height
            } else {
                previewHeight = imageProxy.width
                previewWidth = imageProxy.height
            }
            pixelBuffer = IntArray(previewWidth * previewHeight)
            Logger.debugWithTag("Width-HEIGHT", "$previewWidth $previewHeight")
            // The overlay receives the preview size and a mirror flag taken from
            // useFrontCameraOnly, which matches the camera chosen in startCamera.
            graphicOverlay.setImageSourceInfo(
                previewWidth,
                previewHeight,
                isCameraFacingFront
            )
            needsBufferSetup = false
        }
    }

    private fun getMinimumFaceArea(
        faceDetectionConfig: FaceDetectionConfig?,
        previewWidth: Int,
        previewHeight: Int
    ): Int {
        // A null config falls back to DEFAULT_MIN_FACE_TO_CAMERA_AREA, and the product is
        // truncated to Int; for example, a 720x1280 preview at 0.125 gives 115200 pixels.
        val minFaceToCameraAreaRatio = faceDetectionConfig?.minFaceToCameraAreaRatio
            ?: DEFAULT_MIN_FACE_TO_CAMERA_AREA
        return (previewWidth * previewHeight * minFaceToCameraAreaRatio).toInt()
    }

    companion object {

        /**
         * Side length of the square crop passed to the mask classifier.
         */
        private const val TF_OD_API_INPUT_SIZE = 224
        private const val MODEL_FILE = "mask_detector.tflite"
        private const val LABEL_FILE = "file:///android_asset/mask_labelmap.txt"
        private const val ENABLE_FLASH = "ENABLE_FLASH"
        /**
         * Confidence the top result needs before personHasMask changes.
         */
        private const val MINIMUM_CONFIDENCE_MASKED_FACE: Float = 0.60f
        private const val RGB_FRAME_BITMAP_WIDTH = 1280
        private const val RGB_FRAME_BITMAP_HEIGHT = 720
        private const val SCAN_QR_CODE = "SCAN_QR_CODE"
        private const val CAMERA_REQUEST_CODE = 10
        private const val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"
        private const val QUICKIE_EXCEPTION = "quickie-exception"
        private const val QUICKIE_VALUE = "quickie-value"
        private const val URI_URI = "URI_URI"
        /**
         * Result code for errors and for back press in QR mode; its value differs from both
         * RESULT_OK and RESULT_CANCELED.
         */
        private const val RESULT_ERROR = 3
        /**
         * Torch background alpha out of 255, rounded to Int before use.
         */
        private const val BACKGROUND_ALPHA = 153.0
        private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

        /**
         * Eye-open probability under which an eye counts as closed, for both the eye checks and
         * the blink.
         */
        private const val EYE_OPEN_THRESHOLD = 0.2
        /**
         * Smile threshold used when the config gives no value above zero.
         */
        private const val SMILING_THRESHOLD = 0.50

        /**
         * Passed to ML Kit setMinFaceSize as a fraction of the image width.
         */
        private const val MIN_FACE_SIZE = 0.55f

        /**
         * Face-area fraction used when no detection config is present.
         */
        private const val DEFAULT_MIN_FACE_TO_CAMERA_AREA = 0.125
        private const val MULTI_MEDIA_CONFIG: String = "MULTI_MEDIA_CONFIG"

    }

}
