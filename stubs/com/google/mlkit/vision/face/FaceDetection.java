// Stand-in for com.google.mlkit.vision.face.FaceDetection (ML Kit face detection, not served): hands
// out the stand-in detector, which finds in an image of what the camera stand-in sees the face the
// picture held to it has (device.CameraStandIn.face), and no face in any other image.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;
import java.util.List;

import device.CameraStandIn;

public class FaceDetection {

    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector() {
            @Override
            public Task<List<Face>> process(InputImage image) {
                Face face = CameraStandIn.face(image.getWidth(), image.getHeight());
                return Tasks.forResult(face == null ? Collections.<Face>emptyList() : Collections.singletonList(face));
            }
        };
    }
}
