/*
 * Static logging facade over android.util.Log. Each method forwards to Log only while the shared
 * enabled flag is true; most methods use the class tag, while error and debugWithTag take their
 * own.
 */
package util.log;

import android.util.Log;

public class Logger {
    private static boolean enabled = false;
    private static String tag = "a";

    public static void debug(String logitem) {
        if (enabled) Log.d(tag, logitem);
    }

    public static void info(String logitem) {
        if (enabled) Log.i(tag, logitem);
    }

    /**
     * The tag parameter hides the static tag field, so error logs use the caller's tag.
     */
    public static void error(String tag, String logitem) {
        if (enabled) Log.e(tag, logitem);
    }

    public static void warn(String logitem) {
        if (enabled) Log.w(tag, logitem);
    }

    public static void disable() {
        enabled = false;
    }

    /**For logging with a passed in tag. Debug only*/
    public static void debugWithTag(String tag, String logitem) {
        if (enabled) Log.d(tag, logitem);
    }
}
