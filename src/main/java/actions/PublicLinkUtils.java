package actions;

import java.util.UUID;

import app.api.ApiClient;

/**
 * The public link of a form: the server's address with the path the app itself opens as a public
 * form ("/publicForm", read back by SubmitFormActivity).
 */
public final class PublicLinkUtils {

    private PublicLinkUtils() {
    }

    public static String buildLink(UUID groupId, UUID formId) {
        String base = ApiClient.getBaseUrl();
        if (base == null) {
            base = "";
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/publicForm?gId=" + groupId + "&fId=" + formId;
    }
}
