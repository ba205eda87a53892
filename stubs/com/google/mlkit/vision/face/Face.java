// Stand-in for com.google.mlkit.vision.face.Face (ML Kit face detection, not served): a face in a
// picture as whoever holds the picture to the camera stand-in (device.CameraStandIn) describes it,
// its box, its eyes' positions and its eye-open and smiling probabilities, which the stand-in
// detector reports for that picture's images.
package com.google.mlkit.vision.face;

import android.graphics.PointF;
import android.graphics.Rect;

public class Face {

    private final Rect boundingBox;
    private final FaceLandmark leftEye;
    private final FaceLandmark rightEye;
    private final Float smilingProbability;
    private final Float leftEyeOpenProbability;
    private final Float rightEyeOpenProbability;

    public Face(Rect boundingBox, PointF leftEye, PointF rightEye, float leftEyeOpenProbability,
                float rightEyeOpenProbability, float smilingProbability) {
        this.boundingBox = boundingBox;
        this.leftEye = new FaceLandmark(leftEye);
        this.rightEye = new FaceLandmark(rightEye);
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
        this.smilingProbability = smilingProbability;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /** The landmark of that type (ML Kit's LEFT_EYE 4 and RIGHT_EYE 10, the eyes given), null for any other. */
    public FaceLandmark getLandmark(int landmarkType) {
        return landmarkType == 4 ? leftEye : landmarkType == 10 ? rightEye : null;
    }

    public Float getSmilingProbability() {
        return smilingProbability;
    }

    public Float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    public Float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }
}
