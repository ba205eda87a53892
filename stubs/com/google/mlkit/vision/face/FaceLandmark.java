// Stand-in for com.google.mlkit.vision.face.FaceLandmark (ML Kit face detection, not served): a point
// of a detected face; the stand-in detector finds no faces, so none is made.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

public class FaceLandmark {

    private final PointF position = new PointF();

    private FaceLandmark() {
    }

    public PointF getPosition() {
        return position;
    }
}
