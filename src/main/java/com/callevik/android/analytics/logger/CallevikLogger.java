package com.callevik.android.analytics.logger;

import com.callevik.android.ui.base.ApplicationFile;

import common.ThrowableUtils;

import dates.DateFormatUtils;

import java.io.Serializable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import logbackup.LogBackupStrategy;

import logfile.LogFilePrinter;

import logformat.PatternLogFormatter;

import logging.LogConfig;
import logging.LogWriter;

import lognaming.LogFileNameGenerator;

import logprinter.ConsolePrinter;

import threads.PrioritizedThreadFactory;

import app.util.AppUtils;
import app.util.FileUtils;

/**
 * Process-wide logger. Every write runs on one background thread, so entries reach the log in
 * submission order and callers never wait on file output.
 */
public class CallevikLogger
    implements Serializable {

    public static final String TAG = "CALLEVIK_TAG";

    private static final long serialVersionUID = -2815575008127755197L;
    private static volatile CallevikLogger sSoleInstance;
    private final ThreadPoolExecutor singleThreadPoolExecutor;


    public CallevikLogger() {
        // Once the singleton exists, direct construction throws. Use getInstance().
        if (sSoleInstance != null) {
            throw new RuntimeException(
                "Use getInstance() method to get the single instance of this class.");
        }
        // One thread with an unbounded queue: tasks run strictly one at a time in FIFO order and
        // are never rejected for lack of space.
        singleThreadPoolExecutor = new ThreadPoolExecutor(
            1,
            1,
            60,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            new PrioritizedThreadFactory(10));
        // Sends every entry to the console and to files under getLogDirectory(), formatted as
        // level/tag: message.
        LogWriter.init(
            new LogConfig.Builder().tag(TAG).build(),
            new ConsolePrinter(true),
            new LogFilePrinter.Builder(getLogDirectory())
                .fileNameGenerator(new LogFileNameGenerator())
                .backupStrategy(new LogBackupStrategy())
                .formatter(new PatternLogFormatter("{l}/{t}: {m}"))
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

    /**
     * Prefix is the formatted time followed by user id, user name and company id, separated by
     * spaces. The user part is empty when there is no application or session. It is called inside
     * each task, so the time reflects when the entry is written.
     */
    public static String getMetaInfo() {
        return DateFormatUtils.format("dd MMM yyyy hh:mm:ss a", System.currentTimeMillis()) + " " +
            ((ApplicationFile.getInstance() != null
                && ApplicationFile.getInstance().getSession() != null) ?
                (ApplicationFile.getInstance().getSession().getUserId() + " " +
                    ApplicationFile.getInstance().getSession().getUserName() + " " +
                    ApplicationFile.getInstance().getSession().getCompanyId()) : "");
    }


    public ThreadPoolExecutor getSingleThreadPoolExecutor() {
        return singleThreadPoolExecutor;
    }

    public void logDebug(String info) {
        try {
            singleThreadPoolExecutor.execute(() -> LogWriter.debug("Debug :: " + getMetaInfo() + " :: " + info));
        } catch (Throwable e) {
            logError(e);
        }
    }

    public void logError(Throwable throwable) {
        try {
            singleThreadPoolExecutor.execute(() -> LogWriter.error(
                "Error :: " + getMetaInfo() + " :: " + ThrowableUtils.getStackTraceString(throwable)));
        } catch (Throwable e) {
            // A failure here goes to AppUtils instead of back into logError, which could otherwise
            // recurse.
            AppUtils.logException(new Exception(e));
        }
    }

    public void logEvent(String eventName) {
        try {
            singleThreadPoolExecutor.execute(() -> LogWriter.info("Event :: " + getMetaInfo() + " :: " + eventName));
        } catch (Throwable e) {
            logError(e);
        }
    }

    public void logUserInfo(String info) {
        try {
            singleThreadPoolExecutor.execute(() -> LogWriter.info("User :: " + getMetaInfo() + " :: " + info));
        } catch (Throwable e) {
            logError(e);
        }
    }

    /**
     * Deserialization yields the existing singleton rather than a second logger.
     */
    protected CallevikLogger readResolve() {
        return getInstance();
    }
}
