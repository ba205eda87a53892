package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * What the camera checks on a face before it captures: open eyes, smile, liveliness, mask, face size.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class FaceDetectionConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean showOverlay;

    public boolean detectMask;

    public boolean autoCapture;

    public boolean leftEyeMandatoryOpen;

    public boolean rightEyeMandatoryOpen;

    public boolean smiling;

    public boolean livelinessMandatory;

    public boolean prepareEncodingAtClient;

    public double minSmilingProbability;

    public double minFaceToCameraAreaRatio;

    public FaceDetectionConfig() {
    }

}
