package camera;

import android.content.Intent;

import com.callevik.android.ui.base.ApplicationFile;

import app.util.FileUtils;

/**
 * Reads a picker's result: the file path of the content the result intent points at.
 */
public final class CameraResult {

    private CameraResult() {
    }

    public static String getImagePath(Intent data) {
        return FileUtils.getPathFromUri(ApplicationFile.getInstance(), data.getData());
    }
}
