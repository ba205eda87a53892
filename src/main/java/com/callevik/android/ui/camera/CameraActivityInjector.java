package com.callevik.android.ui.camera;

/**
 * Injects the dependencies of {@link CameraActivity}; implemented by the generated component.
 */
public interface CameraActivityInjector {

    /**
     * generatedComponent() is cast to this type, so the component must implement it.
     */
    void injectCameraActivity(CameraActivity activity);
}
