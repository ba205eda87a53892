/*
 * Process-wide logger singleton that writes categorized log lines to logcat and to date-named
 * files under the app's ".logs" directory through XLog. The constructor configures XLog once and
 * creates a one-thread executor. Each log method queues a task that prefixes the message with its
 * category and getMetaInfo(), which is a timestamp plus the logged-in user's id, name and company
 * when a session exists. Because only one worker runs them, tasks are logged in the order they
 * were submitted. Serialization resolves back to the shared instance.
 */
package com.callevik.android.analytics.logger;

import com.callevik.android.ui.base.ApplicationFile;

import android.util.Log;

import dates.DateFormatUtils;

import java.io.Serializable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;

import com.elvishew.xlog.printer.file.FilePrinter;

import com.elvishew.xlog.flattener.PatternFlattener;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;

import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import com.elvishew.xlog.printer.AndroidPrinter;

import threads.PrioritizedThreadFactory;

import app.util.AppUtils;
import app.util.FileUtils;

public class CallevikLogger
    implements Serializable {

    public static final String TAG = "CALLEVIK_TAG";

    private static final long serialVersionUID = -2815575008127755197L;
    /**
     * Volatile so the unlocked check in getInstance() sees a fully constructed instance.
     */
    private static volatile CallevikLogger sSoleInstance;
    private final ThreadPoolExecutor singleThreadPoolExecutor;


    public CallevikLogger() {
        // The constructor is public, so this guard is what stops a second instance once the
        // singleton exists; it does not stop construction before then.
        if (sSoleInstance != null) {
            throw new RuntimeException(
                "Use getInstance() method to get the single instance of this class.");
        }
        // One core and one maximum thread with an unbounded queue: tasks never wait for a second
        // thread and are not rejected for lack of capacity, and they run one at a time in FIFO
        // order.
        singleThreadPoolExecutor = new ThreadPoolExecutor(
            1,
            1,
            60,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            new PrioritizedThreadFactory(10));
        // Global XLog setup that goes to both the Android printer and a file printer. Files are
        // named by date, never backed up, and each line is formatted as level/tag: message.
        XLog.init(
            new LogConfiguration.Builder().tag(TAG).build(),
            new AndroidPrinter(true),
            new FilePrinter.Builder(getLogDirectory())
                .fileNameGenerator(new DateFileNameGenerator())
                .backupStrategy(new NeverBackupStrategy())
                .flattener(new PatternFlattener("{l}/{t}: {m}"))
                .build());

    }

    public static CallevikLogger getInstance() {
        if (sSoleInstance == null) {
            synchronized (CallevikLogger.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new CallevikLogger();
                }
            }
        }
        return sSoleInstance;
    }

    public static String getLogDirectory() {
        return FileUtils.getAppDirectory(".logs").toString();
    }

    public static String getMetaInfo() {
        // Called inside the queued task, so the timestamp is when the task runs, not when the log
        // call was made. Without an application instance or session, the result is the formatted
        // time followed by a single space.
        return DateFormatUtils.format("dd MMM yyyy hh:mm:ss a", System.currentTimeMillis()) + " " +
            ((ApplicationFile.getInstance() != null
                && ApplicationFile.getInstance().getSession() != null) ?
                (ApplicationFile.getInstance().getSession().getLoggedInUserId() + " " +
                    ApplicationFile.getInstance().getSession().getLoggedInUserName() + " " +
                    ApplicationFile.getInstance().getSession().getCompanyId()) : "");
    }


    public ThreadPoolExecutor getSingleThreadPoolExecutor() {
        return singleThreadPoolExecutor;
    }

    public void logDebug(String info) {
        try {
            singleThreadPoolExecutor.execute(() -> XLog.d("Debug :: " + getMetaInfo() + " :: " + info));
        } catch (Throwable e) {
            logError(e);
        }
    }

    public void logError(Throwable throwable) {
        try {
            singleThreadPoolExecutor.execute(() -> XLog.e(
                "Error :: " + getMetaInfo() + " :: " + Log.getStackTraceString(throwable)));
        } catch (Throwable e) {
            // Falls back to AppUtils instead of logError, so a failing executor cannot cause
            // endless recursion.
            AppUtils.logException(new Exception(e));
        }
    }

    public void logEvent(String eventName) {
        try {
            singleThreadPoolExecutor.execute(() -> XLog.i("Event :: " + getMetaInfo() + " :: " + eventName));
        } catch (Throwable e) {
            logError(e);
        }
    }

    public void logUserInfo(String info) {
        try {
            singleThreadPoolExecutor.execute(() -> XLog.i("User :: " + getMetaInfo() + " :: " + info));
        } catch (Throwable e) {
            logError(e);
        }
    }

    /**
     * Makes deserialization return the existing singleton instead of the copy that was read in.
     */
    protected CallevikLogger readResolve() {
        return getInstance();
    }
}
