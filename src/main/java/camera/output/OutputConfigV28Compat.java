/*
 * Stores the OutputConfiguration itself as the holder, with no wrapper, and getOutputConfiguration
 * returns it directly. The inherited getSurface still works because it goes through that override.
 * getPhysicalCameraId always returns null, since there is no holder object to keep an id.
 */
package camera.output;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import androidx.core.util.Preconditions;

/**
 * Class acting as a intermediate holder before an OutputConfiguration
 * is passed to the camera2 framework.
 */
class OutputConfigV28Compat extends OutputConfigV26Compat {
    static OutputConfigV28Compat wrap(OutputConfiguration configuration) {
        return new OutputConfigV28Compat(configuration);
    }

    OutputConfigV28Compat(Surface surface) {
        // Passing an OutputConfiguration selects the Object constructor, so the configuration
        // itself becomes the holder.
        super(new OutputConfiguration(surface));
    }

    OutputConfigV28Compat(Object holder) {
        super(holder);
    }

    @Override
    public String getPhysicalCameraId() {
        return null;
    }

    @Override
    public Object getOutputConfiguration() {
        Preconditions.checkState(holder instanceof OutputConfiguration);
        return holder;
    }
}
