// Stand-in for com.google.mlkit.vision.face.Face (ML Kit face detection, not served). The stand-in
// detector finds no faces, so no Face is ever made; the type carries what callers read of one.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {

    private final Rect boundingBox = new Rect();
    private Float smilingProbability;
    private Float leftEyeOpenProbability;
    private Float rightEyeOpenProbability;

    private Face() {
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /** The landmark of that type (FaceLandmark's LEFT_EYE 4, RIGHT_EYE 10 ...), null if not found. */
    public FaceLandmark getLandmark(int landmarkType) {
        return null;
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
