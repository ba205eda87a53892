/*
 * Shows a full-screen camera dialog that either scans barcodes or takes photos, and can require
 * face checks before a photo is taken. onCreateDialog reads the fragment arguments and a JSON
 * multimedia config. startCameraIfPermitted then gets the camera provider, and bindCameraUseCases
 * binds preview, capture and analysis to the fragment lifecycle. Each analysed frame is turned
 * from YUV into a bitmap, redrawn upright and passed to ML Kit face detection, whose results
 * update liveliness, face_ready, face_message and the overlay. Mask classification runs on a
 * separate handler thread. A saved photo goes to addressDialogCallback or to a crop screen, in
 * some cases only after FaceEncodingTask has computed an embedding from the latest upright frame.
 */
package com.callevik.android.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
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
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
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
import androidx.lifecycle.Observer
import butterknife.BindView
import butterknife.ButterKnife
import app.callbacks.LabelSource
import classifier.Classifier
import classifier.ClassifierFactory
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.callevik.android.FilePickerUtils.EasyImage
import com.callevik.android.models.FaceDetectionConfig
import com.callevik.android.models.MultimediaConfig
import com.callevik.android.ui.base.ApplicationFile
import com.callevik.android.ui.base.BaseFragment
import com.callevik.policeERP.R
import contour.ContourDetectorOptions
import contour.ContourOptionsProvider
import contour.FaceContourDetector
import de.greenrobot.event.EventBus
import events.EventShowSuccessAndFailureDialog
import events.EventStartQrAnalyzer
import face.FaceEmbedder
import util.ImageUtils
import util.log.Logger
import rx.tasks.RxTaskRunner
import app.util.AppUtils
import app.util.FileUtils
import validation.ValidationUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The fragment acts only as a dialog: onCreateDialog builds the whole UI, binds views with
 * ButterKnife and starts the camera, so every view field is usable only after it has run.
 */
class CameraFragment : BaseFragment() {

    /**
     * Set on every frame in processFrame as the upright frame area times the configured ratio.
     * Zero switches off the size check in isFaceLargeEnough.
     */
    private var minFaceArea: Int = 0
    private var faceDetector: FaceDetector? = null
    /**
     * Comes from the multimedia config. When true, a saved photo whose EXIF data shows rotation is
     * redrawn upright and saved as a new file before it is delivered.
     */
    private var preventRotation: Boolean = false
    private var onlyFrontCamera: Boolean = false
    /**
     * Comes from the face detection config. When set, checkAutoCapture calls tryCapture on each
     * frame in which liveliness is detected.
     */
    private var autoCapture: Boolean = false
    private var autoCaptureOnLiveness: Boolean = false
    /**
     * Set by updateLiveliness once a closed eye is seen, and cleared by onImageCaptured or by a
     * successful auto capture.
     */
    private var livelinessDetected = false
    /**
     * Set when a permission request is made. onResume checks it so that the camera starts only
     * once, after the user grants the permission.
     */
    private var cameraPermissionRequested = false

    /**
     * Upright frame sizes set by initFrameSize; sides are swapped for 90 and 270 degree rotation.
     */
    private var height: Int = 0
    private var width: Int = 0
    /**
     * The analysed frame decoded from YUV, still in sensor orientation.
     */
    private var frameBitmap: Bitmap? = null
    /**
     * Internal so that FaceEncodingTask can read it. It is replaced by a new bitmap on every
     * analysed frame, so an encoding uses whichever frame was latest when the task ran.
     */
    internal var uprightFrameBitmap: Bitmap? = null
    private var faceBmp: Bitmap? = null
    private var maskFrame: Bitmap? = null
    /**
     * Posts mask classification to the "inference" thread. It is null between onPause and
     * onResume, and postInferenceTask then drops the task.
     */
    private var backgroundHandler: Handler? = null
    private var handlerThread: HandlerThread? = null
    /**
     * Sized to width times height in initFrameSize.
     */
    private lateinit var pixel: IntArray

    // face contours & encoding
    private var detectMask = false
    /**
     * Result of classifyMask. It is reset when a frame has no faces, and updateFaceStatus reads it
     * to refuse capture without a mask.
     */
    private var isMaskShown = false
    private var classifierUseGpu = false
    /**
     * Created lazily by loadMaskClassifier on the first frame that needs it.
     */
    private var classifier: Classifier? = null
    private var faceContourDetector: FaceContourDetector? = null
    private var face: Face? = null
    /**
     * Created in onCreateDialog; FaceEncodingTask uses it to embed the upright frame.
     */
    internal var faceEncoder: FaceEmbedder? = null

    private val detectContours: Boolean = true
    private val detectLandmarks: Boolean = true
    private val options: ContourDetectorOptions =
        ContourOptionsProvider.defaultOptions()
    // whether to run fd or not
    private var faceDetectionEnabled: Boolean = false

    private var addressDialogCallback: LabelSource? = null
    /**
     * The last barcode value delivered; handleQrCode ignores a barcode whose value equals it.
     */
    private var lastCodeValue: String = ""
    /**
     * An eye-open probability below 0.3 counts as a closed eye. It is used both to detect a blink
     * and to reject closed eyes when they must be open.
     */
    private val eyeThreshold = 0.3
    /**
     * Default minimum smile probability, used when the config gives zero or less.
     */
    private val smilingThreshold = 0.5

    @BindView(R.id.camera_capture_button)
    lateinit var cameraCaptureButton: ImageView
    @BindView(R.id.flip_camera_button)
    lateinit var flipCameraButton: ImageView
    @BindView(R.id.graphic_overlay)
    lateinit var graphicOverlay: GraphicOverlay
    @BindView(R.id.view_finder)
    lateinit var viewFinder: PreviewView
    @BindView(R.id.back_button)
    lateinit var backButton: ImageView
    @BindView(R.id.face_item_group)
    lateinit var faceItemGroup: Group
    @BindView(R.id.qr_surface_image)
    lateinit var qrSurfaceImage: ImageView
    @BindView(R.id.qr_code_text_view)
    lateinit var qrCodeTextView: AppCompatTextView
    @BindView(R.id.torch_image_view)
    lateinit var torchImageView: AppCompatImageView
    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar

    private var imageCapture: ImageCapture? = null
    private var camera: Camera? = null
    private var imageAnalyzer: ImageAnalysis? = null
    /**
     * Reset in startCamera from the lenses found and toggled by the flip button. It becomes -1
     * when neither lens exists.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    private var preview: Preview? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private lateinit var outputDirectory: File
    private lateinit var cameraExecutor: ExecutorService
    /**
     * When true, the dialog stays open after a scan or capture and the crop screen is skipped.
     */
    private var shouldNotAutoDismissFragment = false
    private var shouldEnableFlash = false
    private var shouldScanDisplayValueForBarcode = false
    private var folderName: String? = null
    private var shouldScanQrCode: Boolean = false
    private var shouldPrepareEncodingAtClient: Boolean = false
    private var shouldOpenCropScreen: Boolean = false
    private var multimediaConfig: MultimediaConfig? = null
    /**
     * The gate for tryCapture. It is true from the start when there is no multimedia config or
     * face detection is off; otherwise updateFaceStatus sets it on each frame.
     */
    private var face_ready: Boolean = false
    /**
     * Reason shown by tryCapture when face_ready is false; empty when all checks pass.
     */
    private var face_message: String = ""
    private var maxTimeAllowed: Long = 5000

    // models
    private val modelPath: String = "mask_detector.tflite"
    private val labelPath: String = "file:///android_asset/mask_labelmap.txt"
    /**
     * Side of the square classifier input and of faceBmp, in pixels.
     */
    private val inputSize: Int = 224
    private val minConfidence: Float = 0.5f

    private val isLivenessDetected: Boolean
        get() {
            return livelinessDetected
        }

    companion object {

        private val REQUIRED_PERMISSIONS: Array<String> = arrayOf(Manifest.permission.CAMERA)

    }

    /**
     * Must be called before onCreateDialog for the callback to act as a folder name source,
     * because folderName falls back to its text only there.
     */
    fun setCallback(cb: LabelSource?) {
        addressDialogCallback = cb
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers for the two onEventMainThread handlers; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // cameraExecutor is assigned in onCreateDialog, so this relies on the dialog having been
        // created.
        cameraExecutor.shutdown()
        faceDetector?.close()
        faceContourDetector?.stop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Stops frame analysis; an EventStartQrAnalyzer sets a new analyzer to resume it.
     */
    fun onEventMainThread(eventShowSuccessAndFailureDialog: EventShowSuccessAndFailureDialog) {
        // stop the current analysis
        imageAnalyzer?.clearAnalyzer()
    }

    @Override
    override fun onPause() {
        // quitSafely lets tasks already queued, such as mask classification, finish; join waits
        // for the thread to end before the handler is dropped.
        handlerThread?.let {
            it.quitSafely()
            it.join()
        }

        try {
            handlerThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            e.printStackTrace()
            Logger.error("Exception!", e.message)
        }

        super.onPause()
    }

    @Override
    override fun onResume() {
        super.onResume()
        // A new inference thread is made on every resume, because onPause ends the previous one.
        val ht = HandlerThread("inference")
        handlerThread = ht
        ht.start()
        backgroundHandler = Handler(ht.looper)
        // The camera starts here once a permission requested earlier has been granted.
        if (cameraPermissionRequested && hasCameraPermission()) {
            cameraPermissionRequested = false
            startCameraIfPermitted()
        }
    }

    /**
     * Reads all arguments first, because the later UI setup and the camera start both depend on
     * them.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.full_screen_dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.fragment_camera)
        ButterKnife.bind(this, dialog)
        faceEncoder = FaceEmbedder(requireContext().assets)

        // get the arguments passed
        shouldNotAutoDismissFragment =
            arguments?.getBoolean("SHOULD_NOT_AUTO_DISMISS_FRAGMENT", false) as Boolean
        // Each boolean argument defaults to false when missing.
        shouldEnableFlash = arguments?.getBoolean("ENABLE_FLASH", false) as Boolean
        shouldScanDisplayValueForBarcode =
            arguments?.getBoolean("SCAN_DISPLAY_VALUE_FOR_BAR_CODE", false) as Boolean
        // When FOLDER_NAME is missing, the text of the callback set through setCallback names the
        // output folder.
        folderName = arguments?.getString("FOLDER_NAME", null)
        if (folderName == null) {
            folderName = addressDialogCallback?.getText()
        }
        shouldScanQrCode = arguments?.getBoolean("SCAN_QR_CODE", false) as Boolean
        shouldOpenCropScreen = arguments?.getBoolean("OPEN_CROP_SCREEN", false) as Boolean
        // get multimedia config
        val multimediaConfigJson =
            arguments?.getString("MULTI_MEDIA_CONFIG", "") as String
        // Parsed with the app's shared object mapper; only preventRotation and front-only are
        // taken directly from the result.
        if (ValidationUtils.isValid(multimediaConfigJson)) {
            multimediaConfig = ApplicationFile.getInstance()
                .getObjectMapper()
                .readValue(multimediaConfigJson, MultimediaConfig::class.java)
            multimediaConfig?.let {
                preventRotation = it.preventRotation
                onlyFrontCamera = it.useFrontCameraOnly
            }

        } else {
            // With no config there are no face checks, so capture is ready at once.
            face_message = ""
            face_ready = true
        }

        backButton.setOnClickListener { dismissDialog(dialog, it) }

        // A single thread, so analysis frames are handled one at a time and in order.
        cameraExecutor = Executors.newSingleThreadExecutor()
        outputDirectory = FileUtils.getFileDirectory(".jpg", folderName)

        // Posting waits until the view finder is attached, before the camera is bound to its
        // surface.
        viewFinder.post {
            startCameraIfPermitted()
        }

        // listeners and initializers for handling buttons
        if (ValidationUtils.isTrue(shouldScanQrCode)) {
            // QR mode hides the capture and flip buttons; delivery happens in handleQrCode
            // instead.
            flipCameraButton.visibility = View.GONE
            qrSurfaceImage.visibility = View.VISIBLE
            qrCodeTextView.visibility = View.VISIBLE
            cameraCaptureButton.visibility = View.GONE
        } else {
            flipCameraButton.visibility = View.VISIBLE
            qrSurfaceImage.visibility = View.GONE
            qrCodeTextView.visibility = View.GONE
            cameraCaptureButton.visibility = View.VISIBLE
            cameraCaptureButton.setOnClickListener {
                // face checks apply only when a multimedia config is present
                if (multimediaConfig?.let { tryCapture() } == null) {
                    // With a config, tryCapture runs and the let block yields its Boolean, which
                    // is never null, so takePhoto runs directly only when there is no config.
                    takePhoto()
                }
            }
        }

        // Face detection turns on only when detectFace is set and a detection config exists;
        // otherwise capture is left ready.
        multimediaConfig?.let {
            // initialize face detection if enabled
            if (it.detectFace && it.faceDetectionConfig != null) {
                faceDetectionEnabled = true
                faceItemGroup.visibility = View.VISIBLE
                // Mask detection, auto capture and client-side encoding are all read from this
                // nested config.
                val fdc = it.faceDetectionConfig!!
                detectMask = fdc.detectMask
                autoCapture = fdc.autoCapture
                shouldPrepareEncodingAtClient = fdc.prepareEncodingAtClient

                // high-accuracy landmark detection and face classification
                val highAccuracyOpts = FaceDetectorOptions.Builder()
                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                    .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                    .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                    .setMinFaceSize(.55f)
                    .build()

                // Accurate mode with all landmarks and classification provides the eye-open and
                // smiling probabilities that updateLiveliness and updateFaceStatus read.
                faceDetector = FaceDetection.getClient(highAccuracyOpts)
            } else {
                face_message = ""
                face_ready = true
            }
        }

        // The contour detector is built only when embeddings are prepared on the device.
        if (shouldPrepareEncodingAtClient) {
            initFaceContourDetector()
        }

        // Makes the first analysed frame set width, height and the overlay source size.
        needsFrameSizeInit = true

        // Set after the content view so the dialog fills the screen.
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.setCanceledOnTouchOutside(true)
        dialog.create()
        dialog.show()
        return dialog
    }

    /**
     * Uses the default contour options with both contours and landmarks on.
     */
    private fun initFaceContourDetector() {
        // real-time contour detection
        faceContourDetector = FaceContourDetector(
            requireContext(),
            options, detectContours, detectLandmarks
        )
    }


    /**
     * Sets the analyzer again after an EventShowSuccessAndFailureDialog cleared it, and restores
     * the capture UI in photo mode.
     */
    fun onEventMainThread(eventStartQrAnalyzer: EventStartQrAnalyzer) {
        setupImageAnalyzer()
        if (!shouldScanQrCode) {
            cameraCaptureButton.visibility = View.VISIBLE
            // Leaves faceDetectionEnabled unchanged; this only shows the face group again when
            // detection is on.
            if (ValidationUtils.isTrue(faceDetectionEnabled)) {
                faceDetectionEnabled = true
                faceItemGroup.visibility = View.VISIBLE
            }
        }
    }

    /*
    * Function for setting up and initiating image analyzers
    * based on the requirement
    * */
    private fun setupImageAnalyzer() {

        // The spinner appears only in QR mode when the dialog closes after a scan.
        if (shouldScanQrCode && !shouldNotAutoDismissFragment) progressBar.visibility = View.VISIBLE
        // Photo mode runs face analysis; QR mode hands frames to QRCodeAnalyzer, which reports
        // each barcode to handleQrCode.
        val analyzer: ImageAnalysis.Analyzer = if (!shouldScanQrCode) {
            ImageAnalysis.Analyzer { imageProxy: ImageProxy ->
                analyzeFrame(
                    imageProxy
                )
            }
        } else {
            QRCodeAnalyzer(
                { barcode: Barcode ->
                    handleQrCode(
                        barcode
                    )
                }
            ) { exception: Exception ->
                notifyAnalysisFailure(
                    exception
                )
            }
        }
        // Does nothing while imageAnalyzer is null, so frames flow only after bindCameraUseCases
        // has built it.
        imageAnalyzer?.setAnalyzer(
            cameraExecutor,
            analyzer
        )
    }

    /**
     * Every frame must close its ImageProxy, or CameraX delivers no further frames. Without a
     * detector it is closed here; otherwise processFrame closes it.
     */
    private fun analyzeFrame(imageProxy: ImageProxy) {
        initFrameSize(imageProxy)
        faceDetector?.let {
            processFrame(multimediaConfig?.faceDetectionConfig, it, imageProxy)
        } ?: imageProxy.close()
    }

    /**
     * Errors from the barcode analyzer end here and are dropped.
     */
    private fun notifyAnalysisFailure(exception: Exception) {
        // analysis failures are ignored
    }

    /**
     * Delivers a barcode only when it differs from the last one. For example, scanning "A" twice
     * calls bind once; scanning "A" and then "B" calls it twice. displayValue or rawValue is
     * chosen by an argument.
     */
    private fun handleQrCode(barcode: Barcode) {
        if (!ValidationUtils.isValid(lastCodeValue) || ValidationUtils.notEquals(lastCodeValue,
                if (shouldScanDisplayValueForBarcode) barcode.displayValue else barcode.rawValue
            )
        ) {
            qrSurfaceImage.setBackgroundResource(R.drawable.highlighted_qr_surface_background)
            if (shouldScanDisplayValueForBarcode) {
                lastCodeValue = barcode.displayValue.toString()
                addressDialogCallback?.bind(barcode.displayValue)
            } else {
                lastCodeValue = barcode.rawValue.toString()
                addressDialogCallback?.bind(barcode.rawValue)
            }
            // Restores the normal surface background after 1000 ms.
            ApplicationFile.getInstance().runOnMainThreadDelayed({
                qrSurfaceImage.setBackgroundResource(R.drawable.qr_surface_background)
            }, 1000)
            // Closes the dialog after the first delivered code unless told to stay open.
            if (!shouldNotAutoDismissFragment) {
                dismiss()
            }
        }
    }

    /**
     * Loads the mask classifier if needed, redraws the frame upright and runs face detection on
     * it. The image proxy is closed in exactly one place for each path.
     */
    @SuppressLint("UnsafeExperimentalUsageError")
    private fun processFrame(
        fdc: FaceDetectionConfig?,
        faceDetector: FaceDetector,
        imgProxy: ImageProxy
    ) {
        // load the mask classifier
        if (detectMask) loadMaskClassifier()

        // The mask classifier load above returns at once after the first success.
        Logger.debugWithTag("imageProxy", imgProxy.toString())
        val mediaImage = imgProxy.image
        val rotation = imgProxy.imageInfo.rotationDegrees
        // YUV is decoded through JPEG; the result is null if compression fails.
        frameBitmap = imgProxy.convertImageToBitmap()
        // Each frame gets a new upright bitmap. The minimum face area set next is, for a 720x1280
        // upright frame and the default ratio of 0.125, 921600 times 0.125, which is 115200
        // pixels.
        uprightFrameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // minimum area a face must be to be `deemed` in frame
        minFaceArea = ((height * width) * ( fdc?.minFaceToCameraAreaRatio ?: 0.125)).toInt()
        //calculate rotation transform
        val frameToCropTransform = ImageUtils.createTransform(
            imgProxy.width, imgProxy.height, width, height, rotation
        )
        // uprightFrameBitmap holds the upright frame that detection, mask cropping and face
        // embedding all read.
        val cropCanvas = Canvas(uprightFrameBitmap!!)
        // The transform from ImageUtils maps the sensor-oriented frame onto the upright width by
        // height canvas using the rotation degrees.
        cropCanvas.drawBitmap(frameBitmap!!, frameToCropTransform, null)

        // With no media image, detection is skipped and the proxy is closed at once; otherwise one
        // of the listeners below closes it.
        if (mediaImage == null) imgProxy.close()
        if (mediaImage != null) {
            // Rotation 0 is passed because the bitmap has already been drawn upright.
            val inputImage = InputImage.fromBitmap(uprightFrameBitmap!!, 0)

            // Detection runs asynchronously; the analysis thread returns while the proxy stays
            // open until a listener fires.
            faceDetector.process(inputImage)
                .addOnSuccessListener { faces: List<Face> ->
                    if (faces.isEmpty()) isMaskShown = false
                    // Liveliness, capture readiness and the overlay are all updated from the same
                    // face list.
                    processFaceContourDetectionResult(uprightFrameBitmap, fdc, faces)
                    if (detectMask)
                        // Classification runs on the inference thread, on the frame captured here;
                        // its result affects only later frames' readiness checks.
                        uprightFrameBitmap.let { frame ->
                            postInferenceTask { maskFrame = frame; classifyMask(faces) }
                        }
                    // Closing lets CameraX deliver the next frame.
                    imgProxy.close()
                }
                .addOnFailureListener { e: Exception ->
                    imgProxy.close()
                    e.printStackTrace()
                }


        }
    }

    /**
     * Clears the overlay, then updates liveliness, readiness and auto capture for each face. With
     * several faces the last one processed decides face_ready and face_message.
     */
    private fun processFaceContourDetectionResult(
        bitmap: Bitmap?,
        fdc: FaceDetectionConfig?,
        faces: List<Face>
    ) {
        Logger.debugWithTag("processFaceContourDetectionResult", faces.size.toString())
        graphicOverlay.clear()
        if (faces.isEmpty()) {
            // No face means not ready; face_message keeps its previous text.
            face_ready = false
        } else {
            // Task completed successfully
            graphicOverlay.clear()

            for (face in faces) {
                updateLiveliness(face)
                // update face message
                updateFaceStatus(bitmap, fdc, face)

                // Runs once per face, so with several faces a capture can be attempted more than
                // once per frame.
                checkAutoCapture()

                if (fdc != null && fdc.showOverlay) {
                    graphicOverlay.add(FaceGraphic(graphicOverlay, face))
                }
            }
        }
    }

    /*
    * each face is cropped to the classifier's input size
    * and checked for a mask
    * */
    private fun classifyMask(faces: List<Face>) {

        // faceBmp is created by loadMaskClassifier and reused; each face overwrites it before
        // classification.
        val cropCanvas = Canvas(faceBmp!!)
        for (detectedFace in faces) {
            val faceBB = RectF(detectedFace.boundingBox)

            //Draw crop
            val cropCanvasBB = RectF(faceBB)
            // Scales the face box to the classifier input; a 448x448 box gives scale 0.5 on each
            // axis to fill 224x224.
            val cropCanvasscaleX = inputSize / cropCanvasBB.width()
            val cropCanvasscaleY = inputSize / cropCanvasBB.height()
            var cropCanvastranslateX = -cropCanvasBB.left
            var cropCanvastranslateY = -cropCanvasBB.top
            val cropCanvasMatrix = Matrix()
            // Translation comes first so the box's top-left corner maps to the origin before
            // scaling.
            cropCanvasMatrix.postTranslate(cropCanvastranslateX, cropCanvastranslateY)
            cropCanvasMatrix.postScale(cropCanvasscaleX, cropCanvasscaleY)
            // maskFrame was set from uprightFrameBitmap by the posted task, so the box coordinates
            // match the upright frame.
            cropCanvas.drawBitmap(maskFrame!!, cropCanvasMatrix, null)


            // get the predictions
            val prediction = classifier?.recognizeImage(faceBmp) ?: return
            // The method returns at once when the classifier is null; with several faces the last
            // classified face sets isMaskShown.
            if (prediction.size > 0) {
                val topPrediction = prediction[0]
                // A top prediction below 0.60 confidence leaves isMaskShown unchanged; at or above
                // it, the label with id "0" counts as a mask.
                if (topPrediction.confidence >= 0.60f) {
                    isMaskShown = topPrediction.id == "0"
                    Logger.debugWithTag("Mask MOdel result", topPrediction.title)
                }
            } else {
                isMaskShown = false
                Logger.debug("Mask MOdel result NOTHING")
            }
        }
    }

    /**
     * Set in onCreateDialog and when flipping lenses; cleared after initFrameSize runs.
     */
    private var needsFrameSizeInit = false

    /**
     * Runs on the first analysed frame after the dialog is created or the lens flips. For 90 or 270 degrees the
     * sides swap, so a 1280x720 frame gives width 720 and height 1280; these upright sizes drive
     * the overlay and the rotated frame in processFrame.
     */
    private fun initFrameSize(imgProxy: ImageProxy) {
        if (needsFrameSizeInit) {
            val rot = imgProxy.imageInfo.rotationDegrees
            val isFlipped = lensFacing == CameraSelector.LENS_FACING_FRONT
            if (rot == 0 || rot == 180) {
                width = imgProxy.width
                height = imgProxy.height
            } else {
                width = imgProxy.height
                height = imgProxy.width
            }
            // The buffer length follows the upright frame size.
            pixel = IntArray(width * height)
            Logger.debugWithTag("Width-HEIGHT", "$width $height")
            // The overlay maps face boxes from the upright frame size, and mirrors them for the
            // front lens.
            graphicOverlay.setImageSourceInfo(width, height, isFlipped)
            needsFrameSizeInit = false
        }
    }

    /**
     * Builds an NV21 YuvImage at the proxy size and decodes it through JPEG; returns null when
     * compression fails.
     */
    fun ImageProxy.convertImageToBitmap(): Bitmap? {
        val bytes = toNv21Bytes(this)
        val yuv = YuvImage(bytes, ImageFormat.NV21, this.width, this.height, null)
        return compressYuvToBitmap(yuv)
    }

    /**
     * Packs the crop area of a YUV_420_888 proxy into NV21 layout: all Y bytes, then V and U
     * interleaved. YUV_420_888 has 12 bits per pixel, so a 1280x720 crop gives 921600 times 12 / 8
     * = 1382400 bytes.
     */
    private fun toNv21Bytes(img: ImageProxy): ByteArray {
        val pixelCount = img.cropRect.width() * img.cropRect.height()
        val size = pixelCount * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8
        val out = ByteArray(size)

        var outputOffset = 0

        img.format

        val crop = img.cropRect
        val planes = img.planes

        // In NV21, V starts at pixelCount and U one byte later, so each chroma plane fills every
        // second byte after the Y data.
        for ((i, p) in planes.withIndex()) {
            when (i) {
                // Y plane
                0 -> outputOffset = 0
                // U plane
                1 -> outputOffset = pixelCount + 1
                // V plane
                2 -> outputOffset = pixelCount
                else -> continue
            }

            val buffer = p.buffer

            val pixelStride = p.pixelStride
            val rowStride = p.rowStride

            // Y bytes are contiguous in the output; each chroma plane writes every second byte.
            val outputStride = when (i) {
                // Y plane
                0 -> 1
                // U plane
                1 -> 2
                // V plane
                2 -> 2
                else -> continue
            }

            // Chroma planes are subsampled 2x2, so their crop is the Y crop halved.
            val planeCrop = if (i == 0) {
                crop
            } else {
                Rect(
                    crop.left / 2,
                    crop.top / 2,
                    crop.right / 2,
                    crop.bottom / 2
                )
            }

            val rowSizeStride = p.rowStride
            val planeSafeAreaWidth = planeCrop.width()
            val planeSafeAreaHeight = planeCrop.height()

            // A scratch buffer holding one row, used when bytes must be picked out by pixel
            // stride.
            val buff = ByteArray(rowSizeStride)

            // With stride 1 the row is copied as is. Otherwise a 640-pixel chroma row with pixel
            // stride 2 reads (640-1)*2+1 = 1279 bytes, ending on the last pixel.
            val rowLength = if (pixelStride == 1 && outputStride == 1) {
                planeSafeAreaWidth
            } else {
                // the last pixel of a row has no padding after it
                (planeSafeAreaWidth - 1) * pixelStride + 1
            }

            for (row in 0 until planeSafeAreaHeight) {
                // Moves to the first pixel of this row inside the plane's crop.
                buffer.position((row + planeCrop.top) * rowStride + planeCrop.left * pixelStride)

                // Bulk copy when input and output are both packed.
                if (pixelStride == 1 && outputStride == 1) {
                    buffer.get(out, outputOffset, rowLength)
                    outputOffset += rowLength
                } else {
                    // Reads the strided row, then copies every pixelStride-th byte to every
                    // outputStride-th output slot.
                    buffer.get(buff, 0, rowLength)
                    for (col in 0 until planeSafeAreaWidth) {
                        out[outputOffset] = buff[col * pixelStride]
                        outputOffset += outputStride
                    }
                }
            }
        }
        return out
    }

    private fun compressYuvToBitmap(yuv: YuvImage): Bitmap? {
        val out = ByteArrayOutputStream()
        // Compresses the full YUV image at quality 100 so that decoding loses as little as
        // possible.
        val success = yuv.compressToJpeg(Rect(0, 0, yuv.width, yuv.height), 100, out)
        if (!success) {
            return null
        }
        val imageBytes = out.toByteArray()
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }

    /*
    * liveliness is detected once either eye
    * is seen closed
    * */
    private fun updateLiveliness(face: Face?) {

        // Once set, liveliness stays true until a capture clears it, so one blink covers
        // every later frame until a capture.
        if (!livelinessDetected && face != null) {
            val list = listOf(
                face.rightEyeOpenProbability,
                face.leftEyeOpenProbability
            )

            // Nothing is decided when either probability is missing, which happens when
            // classification did not run for the face.
            if (!list.contains(null)) {
                val eyeOpenProbabilities = list.requireNoNulls()
                livelinessDetected =
                    eyeOpenProbabilities[0] < eyeThreshold
                            || eyeOpenProbabilities[1] < eyeThreshold

                Logger.debugWithTag(
                    "LIVELINESS: ",
                    "eyeThreshold: $eyeThreshold," +
                            " left: ${eyeOpenProbabilities[0]}, right: ${eyeOpenProbabilities[1]}," +
                            " livelinessDetected: $livelinessDetected"
                )
            }
        }
    }

    /*
    * If liveliness is detected and auto capture is true
    * take picture of the face
    * */
    private fun checkAutoCapture() {
        // With autoCapture on, a capture that succeeds clears liveliness so that another blink is
        // needed before the next one.
        if (isLivenessDetected) {
            if (autoCapture && tryCapture()) {
                livelinessDetected = false
            }
            if (autoCaptureOnLiveness && livelinessDetected && tryCapture())
                livelinessDetected = false
        }
    }

    /**
     * Enables flipping only when front-only is off and both lenses exist; unavailable camera info
     * disables it.
     */
    private fun updateCaptureButton() {
        try {
            if (!onlyFrontCamera && hasFrontCamera() && hasBackCamera()) {
                flipCameraButton.isEnabled = true
            } else {
                flipCameraButton.isEnabled = false
            }
        } catch (ex: CameraInfoUnavailableException) {
            flipCameraButton.isEnabled = false
        }
    }

    /**
     * Takes the photo when the last face check passed; otherwise shows the stored reason, or a
     * default prompt when face_message is empty.
     */
    private fun tryCapture(): Boolean {
        if (face_ready) {
            takePhoto()
            return true
        }

        showLongToast(
            if (ValidationUtils.isValid(face_message)) face_message
            else "Please bring your face in camera with eyes open!"
        )
        return false
    }

    /**
     * Checks are applied in order: mask, size, smile, left eye, right eye, liveliness. The first
     * one that fails sets the message and clears face_ready. A null face changes nothing.
     */
    private fun updateFaceStatus(bitmap: Bitmap?, fdc: FaceDetectionConfig?, face: Face?) {
        if (face != null) {
            if (fdc != null) {
                val leftEyeOpen = fdc.leftEyeMandatoryOpen
                val rightEyeOpen = fdc.rightEyeMandatoryOpen
                val smiling = fdc.smiling
                // A configured minimum of zero or less falls back to 0.5.
                val minSmiling = fdc.minSmilingProbability.let {
                    if (it > 0.0) it else smilingThreshold
                }
                // A ratio of zero turns the size check off.
                val faceAreaCriteria = fdc.minFaceToCameraAreaRatio != 0.0
                val livelinessRequired = fdc.livelinessMandatory
                // isMaskShown comes from classification of earlier frames on the inference thread,
                // so it can lag the current frame.
                if (detectMask && !isMaskShown) {
                    face_message = "Please wear mask"
                    face_ready = false
                    return
                }
                if (faceAreaCriteria && !isFaceLargeEnough(face.boundingBox)) {
                    face_message = "Please bring your face near to camera"
                    face_ready = false
                    return
                }
                if (smiling) {
                    if (face.smilingProbability == null) {
                        face_message = "Your smile is not visible. Please try smiling again :)"
                        face_ready = false
                        return
                    }
                    // The smile probability must be strictly above the minimum, so 0.5 fails a 0.5
                    // minimum.
                    if (!isSmilingEnough(face.smilingProbability!!.toFloat(), minSmiling)) {
                        face_message = "Your smile is not visible. Please try smiling again :)"
                        face_ready = false
                        return
                    }
                }
                if (leftEyeOpen) {
                    if (face.leftEyeOpenProbability == null) {
                        face_message = "Please open Left Eye properly"
                        face_ready = false
                        return
                    }
                    if (face.leftEyeOpenProbability!! < eyeThreshold) {
                        face_message = "Please open Left Eye properly"
                        face_ready = false
                        return
                    }
                }
                if (rightEyeOpen) {
                    if (face.rightEyeOpenProbability == null) {
                        face_message = "Please open Right Eye properly"
                        face_ready = false
                        return
                    }
                    if (face.rightEyeOpenProbability!! < eyeThreshold) {
                        face_message = "Please open Right Eye properly"
                        face_ready = false
                        return
                    }
                }
                // Relies on a blink from any earlier frame since the last capture, because
                // liveliness stays set until then.
                if (livelinessRequired && !isLivenessDetected) {
                    face_message = "Please blink both the eyes together once."
                    face_ready = false
                    return
                }
                // all conditions and criteria fulfilled
                face_message = ""
                face_ready = true
                // Stores the face that passed every check.
                this.face = face
            } else {
                // only face needs to be detected
                face_message = ""
                face_ready = true
            }
        }
    }

    /**
     * Compares the box area in pixels with minFaceArea from processFrame: a 400x500 box,
     * 200000 pixels, passes the 115200 minimum of a 720x1280 frame.
     */
    private fun isFaceLargeEnough(bb: Rect): Boolean {

        // the bounding box must cover at least the minimum face area;
        // a minimum of zero accepts every face
        if (minFaceArea == 0) return true
        // abs makes the area independent of corner order.
        val faceArea = (abs(bb.left - bb.right) * abs(bb.bottom - bb.top))
        return faceArea >= minFaceArea

    }

    /**
     * Shows the torch only when asked to, and clicks request the opposite of the current
     * selection.
     */
    private fun setTorchVisibilityAndOnClick(
        cameraHasFlashUnit: Boolean,
        onClickCallback: (Boolean) -> Unit = {}
    ) {
        torchImageView.visibility =
            if (cameraHasFlashUnit) View.VISIBLE else View.GONE
        // Selection is not changed here; onTorchStateChanged sets it from the camera's torch
        // state.
        torchImageView.setOnClickListener {
            onClickCallback(!it.isSelected)
        }
        if (cameraHasFlashUnit) applyTorchTint(torchImageView)
    }

    /**
     * Tints the background from pressed and selected states so that it shows whether the torch is
     * on.
     */
    private fun applyTorchTint(torch: View) {
        val background = torch.background
        if (background != null) {
            val drawable = DrawableCompat.wrap(background)
            val offFlashColor = ContextCompat.getColor(
                torch.context,
                R.color.Ice500
            )
            val onFlashColor = ContextCompat.getColor(
                torch.context,
                R.color.Green500
            )
            // The first row that matches wins, and the empty last row matches every state.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_pressed, android.R.attr.state_selected),
                intArrayOf(android.R.attr.state_pressed, -android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_pressed, android.R.attr.state_selected),
                intArrayOf()
            )
            // the first and the last state share the same colour
            val colors = intArrayOf(
                offFlashColor, onFlashColor,
                onFlashColor, offFlashColor
            )
            // An alpha of 153 out of 255 makes the tint partly transparent.
            val csl = ColorStateList(states, colors)
                .withAlpha(153.0.roundToInt())
            DrawableCompat.setTintList(drawable, csl)
            torch.background = drawable
        }
    }

    private fun onTorchStateChanged(torchImage: AppCompatImageView, state: Int?) {
        // A null state counts as off.
        torchImage.isSelected = state == TorchState.ON
    }

    private fun dismissDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Starts the camera at once if allowed; otherwise asks for permission, and onResume starts it
     * after the grant.
     */
    private fun startCameraIfPermitted() {
        if (hasCameraPermission()) {
            setupFlipCameraButton()
            startCamera()
        } else {
            cameraPermissionRequested = true
            ActivityCompat.requestPermissions(
                context as Activity, REQUIRED_PERMISSIONS
                , 10
            )
        }
    }

    /**
     * Starts disabled until updateCaptureButton sees both lenses; each click swaps lens, redoes
     * frame sizes and binds again.
     */
    private fun setupFlipCameraButton() {
        flipCameraButton.isEnabled = false
        flipCameraButton.setOnClickListener { view: View? ->
            lensFacing =
                if (lensFacing == CameraSelector.LENS_FACING_FRONT) CameraSelector.LENS_FACING_BACK
                else CameraSelector.LENS_FACING_FRONT
            // Re-bind use cases to update selected camera
            needsFrameSizeInit = true
            bindCameraUseCases()
        }
    }

    /**
     * Checks through the application context, so it works before the fragment is attached.
     */
    private fun hasCameraPermission(): Boolean {
        for (permission in REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(
                    ApplicationFile.getInstance()
                        .getApplicationContext(), permission
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * The provider arrives asynchronously; the lens is chosen and use cases are bound on the main
     * thread once it is ready.
     */
    private fun startCamera() {
        // Create an instance of the ProcessCameraProvider
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        // Add a listener to initialize it
        cameraProviderFuture.addListener(
            Runnable {
                cameraProvider = cameraProviderFuture.get()

                // Prefers the back lens, then the front; with neither, the dialog closes and
                // lensFacing becomes -1.
                lensFacing =
                    if (hasBackCamera()) CameraSelector.LENS_FACING_BACK
                    else if (hasFrontCamera()) CameraSelector.LENS_FACING_FRONT else {
                        dismiss()
                        showLongToast("Back and front camera are unavailable")
                        -1
                    }

                // Front-only forces the front lens even when the back lens was found.
                if (onlyFrontCamera) lensFacing = CameraSelector.LENS_FACING_FRONT
                // Flipping is enabled only when both lenses exist and front-only is off; unavailable camera info
                // disables it.
                updateCaptureButton()
                bindCameraUseCases()
            },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    /**
     * Throws when called before startCamera has set the provider.
     */
    private fun bindCameraUseCases() {
        val cameraProvider: ProcessCameraProvider =
            cameraProvider ?: throw IllegalStateException("Camera initialization failed.")

        val cameraSelector: CameraSelector =
            CameraSelector.Builder().requireLensFacing(lensFacing).build()

        // Preview
        preview = Preview.Builder()
            .build()

        imageCapture = ImageCapture.Builder()
            .build()

        // 1280x720 is a target only; initFrameSize reads the actual frame size.
        imageAnalyzer = ImageAnalysis.Builder()
            .setTargetResolution(Size(1280, 720))
            .build()

        // Set before binding so that the analyzer is in place when frames start.
        setupImageAnalyzer()

        try {
            // Must unbind the use-cases before rebinding them
            cameraProvider.unbindAll()

            // Bound to the fragment lifecycle, so the camera stops and starts with it.
            camera = cameraProvider.bindToLifecycle(
                this, cameraSelector, preview, imageCapture,
                imageAnalyzer
            )

            // Attach the viewfinder's surface provider to preview use case
            preview?.setSurfaceProvider(viewFinder.surfaceProvider)

            if (camera?.cameraInfo?.hasFlashUnit() == true) {
                // With forced flash the torch is turned on and its toggle hidden.
                if (shouldEnableFlash) {
                    camera?.cameraControl?.enableTorch(true)
                    setTorchVisibilityAndOnClick(false)
                } else {
                    setTorchVisibilityAndOnClick(true) {
                        camera?.cameraControl?.enableTorch(it)
                    }
                    // Keeps the toggle's selection in step with the real torch state.
                    camera?.cameraInfo?.torchState?.observe(this, Observer {
                        onTorchStateChanged(
                            torchImageView, it
                        )
                    })

                }
            } else {
                setTorchVisibilityAndOnClick(false)
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }

    }

    private fun hasFrontCamera(): Boolean {
        // False until the provider is set.
        return cameraProvider?.hasCamera(
            CameraSelector.DEFAULT_FRONT_CAMERA
        ) ?: false
    }

    private fun hasBackCamera(): Boolean {
        return cameraProvider?.hasCamera(
            CameraSelector.DEFAULT_BACK_CAMERA
        ) ?: false
    }

    /**
     * Returns the input URI when there is no EXIF rotation or the bitmap cannot be loaded;
     * otherwise returns a new file named with the capture time to the millisecond.
     */
    private fun resolveCapturedUri(uri: Uri): Uri {
        var resolvedUri = uri
        // rotated captures are redrawn upright and saved as a new file
        if (ExifBitmapLoader.hasRotation(uri)) {
            val bitmap = context?.let { ExifBitmapLoader.loadBitmap(it, uri) }
            if (ValidationUtils.isValid(bitmap)) {
                resolvedUri = Uri.fromFile(
                    File(
                        FileUtils.saveBitmap(
                            bitmap,
                            SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US)
                                .format(System.currentTimeMillis()),
                            folderName
                        )
                    )
                )
            }
        }
        return resolvedUri
    }

    /**
     * Hides the controls and shows progress while saving. Returns early when capture is not bound
     * or the fragment has no context.
     */
    private fun takePhoto() {
        val imageCapture = imageCapture ?: return

        cameraCaptureButton.visibility = View.GONE
        faceItemGroup.visibility = View.GONE
        progressBar.visibility = View.VISIBLE

        // A random UUID name keeps captures in one folder from overwriting each other.
        val photoFile = File(
            outputDirectory,
            UUID.randomUUID().toString() + ".jpeg"
        )

        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()


        if (context == null) return

        imageCapture.takePicture(
            outputOptions, ContextCompat
                .getMainExecutor(
                    requireContext()
                ), object : ImageCapture.OnImageSavedCallback {
                // Brings the capture button back so the user can retry; the face group stays
                // hidden.
                override fun onError(exc: ImageCaptureException) {
                    if (isAdded) {
                        cameraCaptureButton.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE
                    }
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // Skipped when the fragment is no longer attached, so no UI or callback is
                    // touched after detach.
                    if (isAdded) {
                        var uri = Uri.fromFile(photoFile)
                        val intent = Intent()
                        if (preventRotation) {
                            uri = resolveCapturedUri(uri)
                            intent.putExtra("URI_URI", uri)
                        } else {
                            intent.putExtra("URI_URI", uri)
                        }

                        // compute facial embeddings if required
                        // pass the result obtained through DL `to the callback
                        val isEncodedSuccessfully = Ref.BooleanRef()
                        // With client encoding, FaceEncodingTask decides between onImageCaptured
                        // and showEncodingError; otherwise the URI is delivered at once.
                        if (shouldPrepareEncodingAtClient) {
                            val task = FaceEncodingTask(this@CameraFragment, isEncodedSuccessfully,
                                uri)
                            RxTaskRunner<Any, Any>().execute(task)
                        } else {

                            // invoke the callback
                            onImageCaptured(uri)
                        }
                    }
                }
            })
    }

    /**
     * Restores the UI, clears liveliness so that auto capture needs a new blink, then either opens
     * the crop screen or passes the URI to the callback.
     */
    internal fun onImageCaptured(uri: Uri) {
        AppUtils.dismissProgressOnUiThread()
        cameraCaptureButton.visibility = View.VISIBLE
        livelinessDetected = false
        faceItemGroup.visibility = if (!faceDetectionEnabled) View.GONE else View.VISIBLE
        progressBar.visibility = View.GONE
        // The crop screen is used only when the dialog closes after capture.
        if (shouldOpenCropScreen && !shouldNotAutoDismissFragment) {
            EasyImage.startCrop(
                uri, requireActivity()
            )
        } else {
            addressDialogCallback?.bind(uri)
        }
        if (!shouldNotAutoDismissFragment) {
            dismiss()
        }
    }

    /**
     * Restores the capture UI without closing the dialog so the user can try again.
     */
    internal fun showEncodingError(it: Throwable) {
        AppUtils.dismissProgressOnUiThread()
        cameraCaptureButton.visibility = View.VISIBLE
        faceItemGroup.visibility = if (!faceDetectionEnabled) View.GONE else View.VISIBLE
        progressBar.visibility = View.GONE

        showLongToast("Face Encoding not found, try again!")

        AppUtils.logException(Exception(it))

    }

    private fun isSmilingEnough(smilingProbability: Float, minSmiling: Double): Boolean {
        // Strictly greater, so a probability equal to the minimum fails.
        return smilingProbability > minSmiling
    }

    /**
     * Runs on the analysis executor while onPause may clear the handler; the local copy keeps the
     * null check and the post on the same value.
     */
    @Synchronized
    protected fun postInferenceTask(task: Runnable?) {
        val handler = backgroundHandler
        if (handler != null && task != null) handler.post(task)
    }

    /** Initializes the mask [Classifier].  */
    fun loadMaskClassifier() {
        // Called on every mask frame; it returns early once a classifier exists. When creation
        // throws, classifier stays null and the next frame tries again.
        if (classifier != null) return
        try {
            classifier = ClassifierFactory.create(
                context?.assets,
                modelPath,
                labelPath,
                inputSize,
                classifierUseGpu
            )
        } catch (e: IOException) {
            e.printStackTrace()
            // The toast is posted to the main thread because this runs on the analysis thread.
            ContextCompat.getMainExecutor(ApplicationFile.getInstance().getApplicationContext()).execute {
                Toast.makeText(
                    ApplicationFile.getInstance().getApplicationContext(),
                    "Classifier could not be initialized",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
        // The crop target has the classifier input size, so classifyMask can draw a scaled face
        // into it.
        faceBmp = Bitmap.createBitmap(
            inputSize,
            inputSize,
            Bitmap.Config.ARGB_8888
        )
    }


}
