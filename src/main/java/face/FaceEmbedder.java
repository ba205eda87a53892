package face;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.FaceLandmark;

/**
 * Detects the largest face, rotates the image so the eyes lie level, stretches the face box into a
 * 112x112 bitmap and embeds it. The aligned bitmap is shared by all calls, so a bitmap handed out
 * through the map is redrawn by the next call.
 */
public class FaceEmbedder {

    private FaceDetector faceDetector;
    private FaceNetModel recognizer;
    private Bitmap alignedBitmap;

    public FaceEmbedder(AssetManager assetManager) {
        FaceDetectorOptions.Builder options = new FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                .setContourMode(1)
                .setClassificationMode(1);
        this.faceDetector = FaceDetection.getClient(options.build());
        // 112 must equal the aligned bitmap size, because recognizeImage reads inputSize *
        // inputSize pixels from it. false selects float input.
        this.recognizer = FaceNetModel.create(assetManager, "mobile_face_net.tflite", 112, false);
        this.alignedBitmap = Bitmap.createBitmap(112, 112, Bitmap.Config.ARGB_8888);
    }

    /**
     * Returns null for an empty list. On equal areas the first face is kept.
     */
    private Face pickLargestFace(List<Face> faces) {
        Face pick = null;
        // Starting at zero means a face whose box has zero area is never picked.
        float maxArea = 0.f;
        for (int i=0; i<faces.size(); i++) {
            Face face = faces.get(i);
            Rect bounds = face.getBoundingBox();
            float area = bounds.width() * bounds.height(); //to computer the area of bounding rectangle;
            if (area > maxArea) {
                pick = face;
                maxArea = area;
            }
        }
        return pick;
    }

    /**
     * Detects the largest face in the bitmap, aligns it at the eyes and outputs the embedding of the face.
     *
     * @param image: bitmap of an image
     * @return face embedding, or null if no face was found
     */
    public float[] embed(Bitmap image) throws InterruptedException, ExecutionException {
        return alignAndEmbed(image, null);
    }

    /**
     * Detects the largest face in the given image, aligns it and carries out its embedding
     *
     * @param image: input
     * @param map: receives the aligned face bitmap under "faceBmp", debugging tool
     * @return embedding, or null if no face was found
     */
    public float[] alignAndEmbed(Bitmap image, HashMap<String, Object> map) throws InterruptedException, ExecutionException {
        com.google.mlkit.vision.common.InputImage inputImage = com.google.mlkit.vision.common.InputImage.fromBitmap(image, 0);
        Task<List<Face>> task = this.faceDetector.process(inputImage);

        Tasks.await(task);

        List<Face> results = task.getResult();

        //检查是否有人脸存在,若有则使用占面积较大的人脸
        Face face = pickLargestFace(results);
        // Without a face the recognizer is not run and the map is left unchanged.
        if ( face == null ) {
            return null;
        }

        //comput face transformation
        //face rotation angle
        Canvas canvas = new Canvas(this.alignedBitmap);
        this.alignedBitmap.eraseColor(Color.TRANSPARENT);
        RectF bounds = new RectF(face.getBoundingBox());
        Paint paint1 = new Paint();
        paint1.setColor(Color.RED);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(2);

        // landmarks 4 and 10 are the left and right eye
        FaceLandmark leftEyeLandmark = face.getLandmark(4);
        FaceLandmark rightEyeLandmark = face.getLandmark(10);
        if ( leftEyeLandmark == null || rightEyeLandmark == null ) {
            return null;
        }

        PointF leftEye = leftEyeLandmark.getPosition();
        PointF rightEye = rightEyeLandmark.getPosition();

        // Tilt of the left-to-right eye line in degrees. For example, eyes at (40,60) and (80,70)
        // give atan2(10, 40) ≈ 14.04°, so rotating by -14.04° levels them.
        double angle = Math.toDegrees(Math.atan2( rightEye.y - leftEye.y, rightEye.x - leftEye.x ));

        //compute Center Between Eyes
        PointF betweenEyes = new PointF( (leftEye.x + rightEye.x) / 2, (leftEye.y + rightEye.y) / 2);

        //compute Scale
        float scaleW = 112.0f/bounds.width();
        // The two scales are independent, so the box is stretched to fill the square. A 224x280
        // box gives 0.5 and 0.4.
        float scaleH = 112.0f/bounds.height();

        // post* calls apply in call order: move the eye midpoint to the origin, rotate, move back,
        // then shift the box corner to the origin and scale. Reordering them changes the crop.
        Matrix matrix = new Matrix();
        // rotate around the point between the eyes
        matrix.postTranslate(-betweenEyes.x, -betweenEyes.y );

        matrix.postRotate((float) (-angle));
        matrix.postTranslate(betweenEyes.x,  betweenEyes.y);

        // The crop uses the face box as detected, before rotation.
        matrix.postTranslate(-bounds.left, -bounds.top);
        matrix.postScale(scaleW, scaleH);

        canvas.drawBitmap(image, matrix, null);
        if ( map != null ) {
            map.put("faceBmp", this.alignedBitmap);
        }

        float[][] out = this.recognizer.recognizeImage(alignedBitmap);
        // Row 0 of the 1x192 output is the embedding.
        return out[0];
    }

}
