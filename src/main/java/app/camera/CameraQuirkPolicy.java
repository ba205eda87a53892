/*
 * Decides from the device's ImageCaptureRotationOptionQuirk whether the rotation capture option
 * can be relied on. Both checks treat a device with no quirk entry as supporting rotation.
 */
package app.camera;

import android.graphics.ImageFormat;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.ImageProxy;

import androidx.camera.core.internal.compat.quirk.DeviceQuirks;
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;

public class CameraQuirkPolicy {

    public boolean isFallbackEnabled() {
        final ImageCaptureRotationOptionQuirk cameraQuirks = DeviceQuirks.get(ImageCaptureRotationOptionQuirk.class);
        return (cameraQuirks != null) ? cameraQuirks.isSupported(CaptureConfig.OPTION_ROTATION) : true;
    }

    public boolean isJpegSupported(final ImageProxy imageProxy) {
        final ImageCaptureRotationOptionQuirk cameraQuirks = DeviceQuirks.get(ImageCaptureRotationOptionQuirk.class);
        // Both conditions must hold. Rotation support is assumed when no quirk is registered, and
        // the frame must be JPEG, so a non-JPEG frame returns false even on a device without the
        // quirk.
        return (cameraQuirks == null || cameraQuirks.isSupported(CaptureConfig.OPTION_ROTATION)) && imageProxy.getFormat() == ImageFormat.JPEG;
    }
}
