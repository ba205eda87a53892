/*
 * Builds authenticated media URLs from a "source/destination" path and a file name, using the
 * session's company base URL when one is set and appending the active user's token, URL-encoded as
 * UTF-8, as the _auth query parameter.
 */
package app.navigation;

import com.callevik.android.ui.base.ApplicationFile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import validation.ValidationUtils;

public class MediaUrlBuilder {

    public static int typeImage = 33;
    public static int typeVideo = 70;
    public static final char[] DELIMITER_CHARS = {'¶'};
    public static int codeCamera = 7800;
    public static int codeGallery = 7801;
    public static int codeFile = 7802;

    public static int requestCode;

    public static String buildMediaUrl(String uuid, String type, String fileName) {

        // The path must contain a slash, or uuidParts[1] throws; only the first two segments are
        // used, so "a/b/c" keeps a and b.
        final String[] uuidParts = uuid.split("\\/");

        final String source = uuidParts[0];
        final String destination = uuidParts[1];

        MasterPreferences sessionManager = ApplicationFile.getInstance().getSession();

        String baseUrl = "https://app.example";
        if (ValidationUtils.isValid(sessionManager.getModelCompanyConfig()) && ValidationUtils.isValid(sessionManager.getModelCompanyConfig().getBaseUrl())) {
            baseUrl = sessionManager.getModelCompanyConfig().getBaseUrl();
        }

        // If UTF-8 encoding fails, the input path string is returned as it came in.
        try {
            uuid = baseUrl + "/api/core/directories/media/" + source + "/" + destination + "/" + fileName + "?_auth="
                    + URLEncoder.encode(sessionManager.getActiveUserToken(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return uuid;
    }

}
