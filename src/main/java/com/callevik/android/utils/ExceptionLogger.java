package com.callevik.android.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Reports a caught exception to the crash reports.
 */
public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    public static void log(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
