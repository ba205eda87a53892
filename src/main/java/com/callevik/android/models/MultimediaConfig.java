package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * Camera settings of a media field: rotation, front camera, face detection and its rules, and whether
 * the local file is removed once the answer is submitted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class MultimediaConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean preventRotation;

    public boolean useFrontCameraOnly;

    public boolean detectFace;

    public FaceDetectionConfig faceDetectionConfig;

    public boolean removeFromLocalStorageAfterSubmission;

    public MultimediaConfig() {
    }

}
