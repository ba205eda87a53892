/*
 * Routes messages to logcat at a chosen level and sends caught exceptions to Crashlytics, the
 * app's own logger and the stack trace output.
 */
package com.callevik.android.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.ui.base.ApplicationFile;

import app.util.AppUtils;
import app.navigation.MasterPreferences;

public class LogUtils {

    public static void logWithLevel(int priority, String tag, String text) {
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, text);
                break;
            case Log.DEBUG:
                Log.d(tag, text);
                break;
            case Log.INFO:
                Log.i(tag, text);
                break;
            case Log.WARN:
                Log.w(tag, text);
                break;
            case Log.ERROR:
                Log.e(tag, text);
                break;
            // Any other priority, such as Log.ASSERT, is logged at debug level.
            default:
                Log.d(tag, text);
        }
    }

    public static void reportException(Exception e) {
        MasterPreferences masterPreferences = ApplicationFile.getInstance().getSession();
        if (masterPreferences != null) {
            // When a session exists but no user email is stored, the Crashlytics user keys are set
            // again before the exception is recorded.
            if (masterPreferences.getLoggedInUserEmail().isEmpty()){
                AppUtils.setCrashlyticsUserKeys();
            }
        }

        // The same exception goes to all three outputs regardless of whether a session exists.
        FirebaseCrashlytics.getInstance().recordException(e);
        CallevikLogger.getInstance().logError(e);
        e.printStackTrace();

    }
}
