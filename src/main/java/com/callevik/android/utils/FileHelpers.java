/*
 * Converts objects through the application's shared object mapper, looks up MIME types from a
 * URL's extension, and opens a local file in an app the user chooses. openFile builds a view
 * intent for the file, picks its MIME type from the extension and falls back to a generic text
 * type when none is found. On newer Android versions it shares the file through a FileProvider
 * content URI with read permission, and on older ones through a plain file URI.
 */
package com.callevik.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.io.File;

public class FileHelpers {
    public static <T> T convertObject(Object from, Class<T> type) {
        return ApplicationFile.getInstance().getObjectMapper().convertValue(from, type);
    }

    /**
     * Converts to a generic Object value first and then into type, so the copy is rebuilt from
     * that intermediate value.
     */
    public static <T> T deepCopy(T object, Class<T> type) {
        Object intermediateCopy = ApplicationFile.getInstance().getObjectMapper().convertValue(object, Object.class);
        return ApplicationFile.getInstance().getObjectMapper().convertValue(intermediateCopy, type);
    }

    public static String mimeTypeFromUrl(String url) {
        // An empty extension is returned when the URL has none, and the lookup below then yields
        // null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static void openFile(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(url);
        // The path is turned into a file URI string so the extension is read the same way as in
        // mimeTypeFromUrl.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // A file with no extension or an unknown one is still opened, offered to apps as any text
        // type.
        if (extension.equalsIgnoreCase("") || mimetype == null) {
            // From Android N, exposing a file URI to another app throws, so a content URI from the
            // provider with this authority is used instead.
            Uri fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, "com.callevik.policeERP.provider", file)
                    : Uri.fromFile(file);
            intent.setDataAndType(fileUri, "text/*");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uriFromFile = FileProvider.getUriForFile(context, "com.callevik.policeERP.provider", file);
                intent.setDataAndType(uriFromFile, mimetype);
            } else {
                intent.setDataAndType(Uri.fromFile(file), mimetype);
            }
        }

        // setFlags replaces every earlier flag, so the read grant has to be added after it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, ApplicationFile.getInstance().getLocalizedContext().getString(R.string.choose_an_application)));
    }

}
