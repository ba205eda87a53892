package common;

/**
 * Texts for errors shown to the user.
 */
public final class ErrorUtils {

    private ErrorUtils() {
    }

    /** The error's class and message, e.g. "SocketTimeoutException: timeout"; "" for null. */
    public static String getMessage(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        return throwable.getClass().getSimpleName() + ": " + throwable.getMessage();
    }
}
