package camera.output;

import android.view.Surface;

/**
 * Stands in for CameraX's OutputConfigurationCompatBaseImpl (camera-camera2, package-private in
 * androidx.camera.camera2.internal.compat.params, so camera.output cannot extend it): keeps the
 * object its subclasses wrap around an OutputConfiguration.
 */
abstract class OutputConfigBase {
    final Object holder;

    OutputConfigBase(Object holder) {
        this.holder = holder;
    }

    public abstract Surface getSurface();

    public abstract String getPhysicalCameraId();

    public abstract Object getOutputConfiguration();
}
