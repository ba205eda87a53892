package docpicker;

import android.content.Intent;

import com.callevik.android.ui.base.ApplicationFile;

import app.util.FileUtils;

/**
 * Reads the result of the document picker (EasyImage.openDocumentPicker, request code 7468).
 */
public class DocumentPicker {

    /**
     * The local path of the picked document: the file itself, or a copy of the content URI's data.
     */
    public static String getFilePath(Intent data) {
        return FileUtils.getPathFromUri(ApplicationFile.getInstance(), data.getData());
    }
}
