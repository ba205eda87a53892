// Stand-in for com.google.mlkit.vision.face.FaceDetector (ML Kit face detection, not served). The
// on-device face model is not rebuilt: an image's task completes successfully with the face of the
// picture held to the camera stand-in when the image is a frame of it, else with no faces.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public interface FaceDetector {

    Task<List<Face>> process(InputImage image);

    // Releases the detector's model; the stand-in holds none.
    default void close() {
    }
}
