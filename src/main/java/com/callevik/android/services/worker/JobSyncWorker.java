/*
 * Uploads the app's local log files to the server as one text body, then deletes them, and repeats
 * this through a chain of one-time WorkManager jobs. scheduleSync enqueues a unique request that
 * needs a network connection. doWork runs the upload and then queues the next run with the
 * interval delay. The upload runs on the logger's single-thread executor while the worker thread
 * waits for it. readLogFiles fills readFiles and readFailed, and clearLogDirectory reads both to
 * choose between deleting only the read files and deleting the whole directory.
 */
package com.callevik.android.services.worker;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.api.ApiClient;
import app.api.HeadersInterceptor;
import app.api.LoggerService;
import app.util.AppUtils;
import app.util.FileUtils;

import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.ui.base.ApplicationFile;

import validation.ValidationUtils;

import util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import androidx.work.WorkManager;

import retrofit2.Retrofit;

public class JobSyncWorker extends Worker {

    /**
     * Files whose text was appended to the upload body in this run; clearLogDirectory deletes
     * exactly these when a read failed.
     */
    private final List<File> readFiles = new ArrayList<>();
    /**
     * Set when any log file could not be read, so the unread file stays on disk for a later run.
     */
    private boolean readFailed;

    public JobSyncWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * 15 × 60,000 = 900,000 ms. The field is public and not final, so the next delay uses whatever
     * value it holds when scheduleSync runs.
     */
    public static long syncIntervalMs = 15 * DateUtils.MINUTE_IN_MILLIS;

    public static void scheduleSync(boolean withoutDelay) {
        try {
            WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(JobSyncWorker.class)
                    .addTag("JobSyncWorker")
                    .setConstraints(new androidx.work.Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
            // Only a call with withoutDelay false, as from doWork, gets the interval delay. True
            // runs as soon as the network constraint is met.
            if (ValidationUtils.isFalse(withoutDelay)) {
                builder.setInitialDelay(syncIntervalMs, TimeUnit.MILLISECONDS);
            }
            // APPEND_OR_REPLACE chains the new request after any unfinished "JobSyncWorker" work.
            // If that work had failed or been cancelled, the new request replaces it.
            WorkManager.getInstance(ApplicationFile.getInstance().getApplicationContext())
                    .enqueueUniqueWork("JobSyncWorker", ExistingWorkPolicy.APPEND_OR_REPLACE, (OneTimeWorkRequest) builder.build());
        } catch (Exception exception) {
            exception.printStackTrace();
            AppUtils.reportException(exception);
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            uploadLogsBlocking();
            // Runs after the upload returns, so the next 15 minute delay counts from the end of
            // this run. If uploadLogsBlocking throws, the catch skips this and no next run is
            // queued here.
            scheduleSync(false);
        } catch (Exception exception) {
            AppUtils.reportException(exception);
            exception.printStackTrace();
        }
        // Success is returned even after an exception, so WorkManager never retries; the chain
        // continues only through scheduleSync.
        return ListenableWorker.Result.success();
    }

    private void uploadLogsBlocking() {
        // With no network or no active token, nothing is read, sent or deleted. The token check
        // also guarantees postLogs a non-null session.
        if (ValidationUtils.isFalse(AppUtils.isNetworkConnected()))
            return;
        if (ApplicationFile.getInstance().getSession() == null
                || ApplicationFile.getInstance().getSession().getActiveUserToken() == null
                || ApplicationFile.getInstance().getSession().getActiveUserToken().isEmpty())
            return;
        try {
            // Blocks for at most 5 × 60,000 = 300,000 ms. A timeout or a failure inside is printed
            // and swallowed, and a timed-out task keeps running on the executor.
            CallevikLogger.getInstance().getSingleThreadPoolExecutor()
                    .submit(this::sendLogsAndClear)
                    .get(5 * DateUtils.MINUTE_IN_MILLIS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Boolean sendLogsAndClear() {
        StringBuilder stringBuilder = readLogFiles();
        boolean isPosted = postLogs(stringBuilder);
        // Log files are deleted only after postLogs returns true, and a file that failed to read
        // is kept, so unsent logs stay for the next run.
        if (isPosted)
            clearLogDirectory();
        return isPosted;
    }

    private StringBuilder readLogFiles() {
        StringBuilder stringBuilder = new StringBuilder();
        File[] files = FileUtils.listFiles(CallevikLogger.getLogDirectory());
        if (files != null) {
            for (File file : files) {
                try {
                    stringBuilder.append(FileUtils.readFileToString(file.getAbsolutePath()));
                    // Each file's contents are followed by a newline, so files "a" and "b" give
                    // "a\nb\n".
                    stringBuilder.append("\n");
                    readFiles.add(file);
                } catch (Exception exception) {
                    readFailed = true;
                    exception.printStackTrace();
                }
            }
        }
        return stringBuilder;
    }

    private boolean postLogs(StringBuilder stringBuilder) {
        // An empty body or a missing logged-in user id returns false, which keeps every log file.
        if (stringBuilder.toString().isEmpty())
            return false;
        if (ValidationUtils.isNullOrEmpty(ApplicationFile.getInstance().getSession().getLoggedInUserId()))
            return false;
        Logger.debugWithTag("JobSyncWorker", stringBuilder.toString());
        // A new Retrofit and OkHttpClient with HeadersInterceptor are built for each upload. True
        // is returned once executeSync returns without throwing.
        ApiClient.executeSync(new Retrofit.Builder()
                .baseUrl(ApiClient.getBaseUrl())
                .addConverterFactory(retrofit2.converter.jackson.JacksonConverterFactory.create())
                .client(new OkHttpClient.Builder().addInterceptor(new HeadersInterceptor()).build())
                .build().create(LoggerService.class)
                .sendClientLog(stringBuilder.toString()));
        return true;
    }

    private void clearLogDirectory() {
        File folder = new File(CallevikLogger.getLogDirectory());
        // After a failed read, only the files that were read are deleted. Otherwise the whole log
        // directory is removed.
        if (readFailed) {
            for (File file : readFiles)
                file.delete();
            return;
        }
        FileUtils.deleteDirectory(folder);
    }

}
