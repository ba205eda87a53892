package app.camera;

import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.ImageProxy;

import app.camera.quirk.CaptureOptionQuirk;
import app.camera.quirk.QuirkLookup;

public class CameraQuirkPolicy {

    public boolean isFallbackEnabled() {
        final CaptureOptionQuirk cameraQuirks = QuirkLookup.get(CaptureOptionQuirk.class);
        // With no quirk registered the answer defaults to true.
        return (cameraQuirks != null) ? cameraQuirks.isSupported(CaptureConfig.OPTION_ROTATION) : true;
    }

    /**
     * Both must hold: the quirk is absent or its check passes, and the image format is JPEG.
     */
    public boolean isJpegSupported(final ImageProxy imageProxy) {
        final CaptureOptionQuirk cameraQuirks = QuirkLookup.get(CaptureOptionQuirk.class);
        // 256 is ImageFormat.JPEG
        return (cameraQuirks == null || cameraQuirks.isSupported(CaptureConfig.OPTION_ROTATION)) && imageProxy.getFormat() == 256;
    }
}
