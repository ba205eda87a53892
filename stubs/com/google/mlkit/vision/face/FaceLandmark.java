// Stand-in for com.google.mlkit.vision.face.FaceLandmark (ML Kit face detection, not served): a point
// of a detected face, the eyes of a face held to the camera stand-in.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

public class FaceLandmark {

    private final PointF position;

    FaceLandmark(PointF position) {
        this.position = position;
    }

    public PointF getPosition() {
        return position;
    }
}
