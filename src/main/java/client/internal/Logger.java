/*
 * Stores one tag, checked against the platform's 23-character limit, and an optional message
 * prefix.
 */
package client.internal;

import android.util.Log;

/**
 * A simple wrapper around Log that automatically adds a message prefix.
 */
public final class Logger {
    private final String tag;
    private final String prefix;

    public Logger(String str) {
        this(str, null);
    }

    /**
     * Example: prefix "[Net] " and message "timeout" give "[Net] timeout". With no prefix the
     * message is returned as is.
     */
    private final String addPrefix(String str) {
        String str2 = this.prefix;
        if (str2 == null) {
            return str;
        }
        return str2.concat(str);
    }

    /**
     * The stored tag decides whether a level is enabled. The methods below pass Log.DEBUG, ERROR,
     * VERBOSE and WARN as 3, 6, 2 and 5.
     */
    public boolean isLoggable(int i) {
        return Log.isLoggable(tag, i);
    }

    /**
     * The enable check uses the stored tag, but the line is written under the tag passed in as the
     * first argument.
     */
    public void debug(String str, String str2) {
        if (isLoggable(3)) {
            Log.d(str, addPrefix(str2));
        }
    }

    public void error(String str, String str2) {
        if (isLoggable(6)) {
            Log.e(str, addPrefix(str2));
        }
    }

    public void errorWithThrowable(String str, String str2, Throwable th) {
        if (isLoggable(6)) {
            Log.e(str, addPrefix(str2), th);
        }
    }

    public void verbose(String str, String str2) {
        if (isLoggable(2)) {
            Log.v(str, addPrefix(str2));
        }
    }

    public void warn(String str, String str2) {
        if (isLoggable(5)) {
            Log.w(str, addPrefix(str2));
        }
    }

    public Logger(String str, String str2) {
        Preconditions.requireNotNull(str, "log tag cannot be null");
        // Tags longer than 23 characters fail with the formatted message, for example a
        // 24-character tag throws at construction.
        Preconditions.checkArgument(str.length() <= 23, "tag \"%s\" is " +
                "longer than the %d character maximum", str, 23);
        this.tag = str;
        // A null or empty prefix is stored as null, so addPrefix skips concatenation.
        if (str2 == null || str2.length() <= 0) {
            this.prefix = null;
        } else {
            this.prefix = str2;
        }
    }
}
