package com.callevik.android.utils;

import app.util.FileUtils;

/**
 * The chat media type of a file on the device, from its MIME type: IMAGE, VIDEO, AUDIO, or FILE
 * for anything else (documents, unknown types).
 */
public final class MediaTypeUtils {

    private MediaTypeUtils() {
    }

    public static String getMediaType(String path) {
        String mimeType = path == null ? null : FileUtils.getMimeType(path);
        if (mimeType == null) {
            return "FILE";
        }
        if (mimeType.startsWith("image/")) {
            return "IMAGE";
        }
        if (mimeType.startsWith("video/")) {
            return "VIDEO";
        }
        if (mimeType.startsWith("audio/")) {
            return "AUDIO";
        }
        return "FILE";
    }
}
