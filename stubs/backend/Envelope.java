/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the JSON envelope
 * every endpoint answers with, the one that com.callevik.android.Jackson.SPResult reads.
 *
 *   {"status": 0, "message": "...", "response": <any JSON>}
 *
 * status 0 (or 1007) with HTTP 2xx is success (ApiClient.isSuccess). Failures answer with a non-2xx
 * HTTP code and the same envelope as the error body; ApiClient.buildApiException decodes it and
 * acts on the status (401/599 end the session, 426 forces an update, 4040 unknown domain,
 * 4041 unregistered user, 4042 user of another organisation ...). A 206 answer carries an
 * unfinished login step whose status the login screens read (1600..1603, 1112).
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class Envelope {

    /** Success status the app accepts (ApiClient.isSuccess: 0 or 1007). */
    public static final int OK = 0;

    private Envelope() {
    }

    public static Map<String, Object> of(int status, String message, Object response) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        m.put("response", response);
        return m;
    }

    public static Map<String, Object> ok(String message, Object response) {
        return of(OK, message, response);
    }

    /**
     * An answer that is not a plain 200 success: thrown by a handler, written by the server as
     * HTTP {@code httpCode} with the envelope {status, message} (and extra headers, if any).
     */
    public static final class ApiError extends RuntimeException {
        public final int httpCode;
        public final int status;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public ApiError(int httpCode, int status, String message) {
            super(message);
            this.httpCode = httpCode;
            this.status = status;
        }

        public ApiError header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** A value of a request's JSON as text; null stays null. */
    static String string(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    /** The id in a path or body; one that is not a UUID is answered 400. */
    static UUID uuid(String s) {
        try {
            return UUID.fromString(s);
        } catch (RuntimeException e) {
            throw new ApiError(400, 400, "Invalid id: " + s);
        }
    }

    /** The group of that id if the user is its member; otherwise answered 404. */
    static Store.Group memberGroup(Store store, Store.User user, String groupId) {
        Store.Group group = store.group(uuid(groupId));
        if (group == null || !group.memberIds.contains(user.userId)) {
            throw new ApiError(404, 404, "Group not found");
        }
        return group;
    }
}
