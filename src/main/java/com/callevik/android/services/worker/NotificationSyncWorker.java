/*
 * Keeps local notification state in step with the server. It pages through notifications from an
 * API, hands each one to the push handler as if it had arrived by push, and refreshes comments
 * when a visible new notification appears. scheduleNotificationSync enqueues a unique one-time
 * request, and doWork runs it as foreground work, calls runSync and queues the next run.
 * runSyncIfUnlocked takes the static fetchLock and starts fetchNotifications. That chain builds
 * each request from getLastNotificationCursor, processes the page in parseAndProcessNotifications,
 * and repeats while pages come back full. The lock is returned only through the callback that ends
 * the chain.
 */
package com.callevik.android.services.worker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.api.ApiClient;
import app.api.NotificationApi;
import app.callbacks.BooleanCallback;
import app.util.AppUtils;
import app.util.CommentStore;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.SyncDailyGCMRefreshJob;
import com.callevik.android.Jobs.SyncDataJob;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelNotification;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.ui.base.AppLifecycleObserver;
import com.callevik.android.ui.base.ApplicationFile;

import di.AppComponent;

import injection.AppInjector;

import platform.ThemeUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import validation.ValidationUtils;

import dates.DateFormatUtils;

import util.log.Logger;

import androidx.core.util.Pair;

import retrofit2.Call;
import retrofit2.Response;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

public class NotificationSyncWorker extends Worker {

    /**
     * One permit shared by every caller in the process, so only one fetch chain runs at a time.
     * runSyncIfUnlocked takes it, and the callback given to fetchNotifications returns it from
     * whichever thread ends the chain.
     */
    public static volatile Semaphore fetchLock = new Semaphore(1);
    private final NotificationManager notificationManager;

    public NotificationSyncWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        notificationManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void scheduleNotificationSync(boolean immediate) {
        try {
            // Without a session token nothing is queued, so the chain of runs stops here.
            if (isUserSessionMissing())
                return;
            WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(NotificationSyncWorker.class)
                    .addTag("NotificationSyncWorker")
                    .setConstraints(new androidx.work.Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build());
            OneTimeWorkRequest workRequest;

            // In the foreground, SyncDataJob starts at once and the worker is delayed 300,000 ms
            // (5 minutes) whatever immediate says. Only a background call with immediate true runs
            // without delay.
            if (AppLifecycleObserver.Companion.isAppForeground()) {
                Logger.debug("ISSS AppLifecycleObserver In foreground");
                SyncDataJob.start();
                workRequest = ((OneTimeWorkRequest.Builder) builder.setInitialDelay(300000, TimeUnit.MILLISECONDS)).build();
            } else {
                Logger.debug("ISSS AppLifecycleObserver In background");
                if (immediate) {
                    workRequest = (OneTimeWorkRequest) builder.build();
                } else {
                    workRequest = ((OneTimeWorkRequest.Builder) builder.setInitialDelay(300000, TimeUnit.MILLISECONDS)).build();
                }
            }
            // REPLACE cancels any unfinished "NotificationSyncWorker" request, so repeated calls
            // leave a single pending run whose delay restarts from the latest call.
            androidx.work.WorkManager.getInstance(ApplicationFile.getInstance().getApplicationContext())
                    .enqueueUniqueWork("NotificationSyncWorker", ExistingWorkPolicy.REPLACE, workRequest);
        } catch (Exception exception) {
            exception.printStackTrace();
            AppUtils.reportException(exception);
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            setForegroundAsync(createForegroundInfo());
            Logger.debug("ISSS Sync notif start");
            Logger.debugWithTag("NotificationSyncWorker", " Start time - " + DateFormatUtils.format("dd MMM yyyy hh:mm a", System.currentTimeMillis()));
            // runSync only starts the fetch chain on a background scheduler and then returns. The
            // end time logged next marks when the chain was started, not when it finished.
            runSync();
            Logger.debugWithTag("NotificationSyncWorker", " End time - " + DateFormatUtils.format("dd MMM yyyy hh:mm a", System.currentTimeMillis()));
            // If runSync throws, the catch skips this and no next run is queued here. Success is
            // returned either way, so WorkManager does not retry.
            scheduleNotificationSync(false);
        } catch (Exception exception) {
            Logger.debug("ISSS Sync notif exception");
            exception.printStackTrace();
        } finally {
            Logger.debug("ISSS Sync notif finish");
        }
        return ListenableWorker.Result.success();
    }

    private static void runSyncIfUnlocked() {
        if (ValidationUtils.isFalse(AppUtils.isNetworkConnected())) {
            return;
        }
        if (isUserSessionMissing()) {
            return;
        }
        try {
            Log.d("Lock acquired", "Lock acquired");
            // Waits up to 30,000 ms for a chain still running from an earlier call. On timeout the
            // sync is skipped without notice, and the permit stays with its holder.
            if (fetchLock.tryAcquire(30000, TimeUnit.MILLISECONDS)) {
                NotificationSyncWorker.fetchNotifications(new BooleanCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        // Both the final success path and the error path of the chain call
                        // onResult. Recursive pages pass this same callback down, so the permit is
                        // returned once, at the end.
                        fetchLock.release();
                    }
                });
            }
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        Logger.debug("TEST");
    }

    public static void fetchNotifications(BooleanCallback booleanCallback) {
        // Fetches one page and processes it, then either recurses or finishes. The callback gets
        // true when a short page ends the chain and false on any error in the stream.
        createFetchObservable()
                .flatMap(spResult -> parseAndProcessNotifications(spResult))
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(AppInjector.getInstance().getSchedulerUtils().getBackgroundThread()))
                .observeOn(io.reactivex.schedulers.Schedulers.trampoline())
                .subscribe(notificationList -> {
                    // A full page means more notifications may still be waiting on the server
                    if (notificationList.size() != 0 && notificationList.size() >= 50) {
                        Logger.debugWithTag("ISSS fetchNotification", "JOB CONTINUED AGAIN");
                        // Each recursion rebuilds the request through getLastNotificationCursor.
                        // The 50 here must match the limit sent in requestNotificationsFromApi: a
                        // page of 50 fetches again, and a page of 49 ends the chain.
                        fetchNotifications(booleanCallback);
                    } else {

                        Logger.debugWithTag("ISSS fetchNotification", "JOB END");
                        // Only the final, short page is scanned; notifications on earlier full
                        // pages never set shouldRefresh.
                        boolean shouldRefresh = false;
                        if (ValidationUtils.isNotEmpty(notificationList)) {
                            for (ModelNotification notification : notificationList) {
                                // One match is enough. The notification must not be marked
                                // processed, notifications must be enabled, and its type must be
                                // set and not syncable. Its chat or group must be accessible, the
                                // session must not be muted, and the sender must not be the
                                // logged-in user. isSyncableType runs before isGroupInaccessible,
                                // so syncable types skip the JSON parsing.
                                if (ValidationUtils.isFalse(shouldRefresh)
                                        && ValidationUtils.isFalse(notification.isProcessed())
                                        && NotificationManagerCompat.from(ApplicationFile.getInstance().getApplicationContext()).areNotificationsEnabled()
                                        && notification.getType() != null
                                        && ValidationUtils.isFalse(isSyncableType(notification.getType()))
                                        && ValidationUtils.isFalse(isGroupInaccessible(notification))
                                        && ValidationUtils.isFalse(ApplicationFile.getInstance().getSession().isNotificationMute())
                                        && ValidationUtils.isFalse(ApplicationFile.getInstance().getSession().getLoggedInUserId().equals(notification.getFrom()))) {
                                    shouldRefresh = true;
                                }
                            }
                        }
                        if (shouldRefresh) {
                            CommentStore.refreshComments();
                        }
                        booleanCallback.onResult(true);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    AppUtils.reportException(new Exception(throwable));
                    booleanCallback.onResult(false);
                });
    }

    private static io.reactivex.Observable<SPResult> createFetchObservable() {
        // Wraps the blocking API call so it runs on the scheduler that subscribeOn selects.
        return io.reactivex.Observable.create(NotificationSyncWorker::requestNotificationsFromApi);
    }

    // Retries the oldest unprocessed notification while its fail count is at most 1, otherwise continues from the last known id
    private static Pair<UUID, Boolean> getLastNotificationCursor() {
        UUID lastNotificationId = null;
        boolean useInclusiveFlag = false;
        try {
            // Oldest unprocessed notification, by ascending timestamp.
            ModelNotification unprocessedNotification = AppComponent.Companion.getInstance().getNotificationDao()
                    .getDao().queryBuilder()
                    .orderBy("timestamp", true)
                    .where()
                    .eq("processed", false)
                    .queryForFirst();
            // The fail count is bumped before each retry. Counts 0 → 1 and 1 → 2 both retry with
            // inclusive true, while count 2 falls back to the session's id, so one notification is
            // retried at most twice.
            if (unprocessedNotification != null && unprocessedNotification.getFailCount() <= 1) {
                unprocessedNotification.setFailCount(unprocessedNotification.getFailCount() + 1);
                AppComponent.Companion.getInstance().getNotificationDao().getDao().update(unprocessedNotification);
                lastNotificationId = unprocessedNotification.getNotificationId();
                useInclusiveFlag = true;
            } else {
                lastNotificationId = ApplicationFile.getInstance().getSession().getNotificationId();
            }
        } catch (SQLException exception) {
            // A database error leaves the id null and inclusive false, so the request is sent
            // without an id.
            exception.printStackTrace();
        }
        return new Pair<>(lastNotificationId, useInclusiveFlag);
    }

    private NotificationCompat.Builder buildNotification() {
        // The mask isolates the night bits. Only an explicit UI_MODE_NIGHT_NO picks
        // colorAccentDark; night or undefined mode gets white.
        int nightModeFlags = ApplicationFile.getInstance().getLocalizedContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // "Mute" must match the channel id that createForegroundInfo creates.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "Mute");
        builder.setContentTitle(ApplicationFile.getInstance().getLocalizedContext().getString(com.callevik.policeERP.R.string.checking_for_new_data));
        builder.setContentIntent(null);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setColor(nightModeFlags == Configuration.UI_MODE_NIGHT_NO ? ApplicationFile.getInstance().getResources().getColor(com.callevik.policeERP.R.color.colorAccentDark)
                : ApplicationFile.getInstance().getResources().getColor(com.callevik.policeERP.R.color.white));
        if (ValidationUtils.isFalse(ThemeUtils.useLegacyNotificationIcon())) {
            // ic_notification_icon is used only when the legacy icon is off and the device runs
            // API 23 or later; every other case uses notification_icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setSmallIcon(com.callevik.policeERP.R.drawable.ic_notification_icon);
            } else {
                builder.setSmallIcon(com.callevik.policeERP.R.drawable.notification_icon);
            }
        } else {
            builder.setSmallIcon(com.callevik.policeERP.R.drawable.notification_icon);
        }
        return builder;
    }

    /**
     * Returns true only when CommentStore reports the chat or group as not accessible. The form
     * types read a nested "groupChat" object, USER_CHAT reads the whole data as a chat, and the
     * group types read "groupId". Any other type, unparsable data, a missing or malformed groupId,
     * or a null type ends in false, so the notification counts as accessible.
     */
    private static boolean isGroupInaccessible(ModelNotification notification) {
        try {
            switch (notification.getType()) {
                case "FORM_ANSWER_UPDATED":
                case "FORM_ANSWER_SUBMITTED":
                case "FORM_ANSWER_FORWARDED":
                    ModelChat modelChat = ApplicationFile.getInstance().getObjectMapper()
                            .convertValue(ApplicationFile.getInstance().getObjectMapper().readValue(notification.getData(), HashMap.class).get("groupChat"), ModelChat.class);
                    return !CommentStore.isChatAccessible(modelChat);
                case "USER_CHAT":
                    ModelChat userChat = ApplicationFile.getInstance().getObjectMapper().readValue(notification.getData(), ModelChat.class);
                    return !CommentStore.isChatAccessible(userChat);
                case "POLL_STOPPED":
                case "GROUP_CHAT":
                case "GROUP_CHAT_UPDATED":
                case "FORM_ADDED":
                case "FORM_EDITED":
                case "TRACKER_REMOVED":
                case "MODULE_REMOVED":
                case "MODULE_ADDED":
                case "BULK_FORM_ARCHIVED":
                case "MEDIA_ADDED":
                case "MEDIA_REMOVED":
                case "DIRECTORY_ADDED":
                case "DIRECTORY_DELETED":
                case "ENTITY_COMMENT_ADDED":
                case "GROUP_CHAT_COMMENT":
                case "MEMBER_REMOVED":
                case "MEMBER_LEFT":
                case "MEMBER_EDITED":
                case "ASSIGNEE_REMOVED":
                case "NEW_GROUP_IMAGE":
                    HashMap<String, String> data = ApplicationFile.getInstance().getObjectMapper().readValue(notification.getData(), HashMap.class);
                    return !CommentStore.isGroupAccessible(UUID.fromString(data.get("groupId")));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    private static boolean isUserSessionMissing() {
        return ApplicationFile.getInstance().getSession() == null
                || ApplicationFile.getInstance().getSession().getActiveUserToken() == null
                || ApplicationFile.getInstance().getSession().getActiveUserToken().isEmpty();
    }

    private static void requestNotificationsFromApi(ObservableEmitter<SPResult> observableEmitter) {
        NotificationApi notificationApi = ApiClient.getInstance().createService(NotificationApi.class);
        Pair<UUID, Boolean> params = getLastNotificationCursor();
        HashMap<String, Object> options = new HashMap<>();
        // params.second is boxed from a boolean and is never null, so inclusive is always sent.
        if (params.first != null)
            options.put("id", params.first);
        if (params.second != null)
            options.put("inclusive", params.second);
        Logger.debugWithTag("ISSS last notification id", String.valueOf(params.first));
        options.put("deviceType", "ANDROID");
        // Page size; fetchNotifications treats a page of this size as full and fetches again.
        options.put("limit", 50);
        Call<SPResult> call = notificationApi.getNotifications(options);
        // With no logged-in user id, the built call is never executed and an empty SPResult is
        // emitted instead.
        if (ValidationUtils.isNullOrEmpty(ApplicationFile.getInstance().getSession().getLoggedInUserId())) {
            observableEmitter.onNext(new SPResult());
            return;
        }
        Response<SPResult> response = ApiClient.executeSync(call);
        // A non-null body with status 0 counts as success. Anything else emits an empty SPResult
        // in place of the body.
        if (response.body() != null && response.body().getStatus() == 0) {
            Logger.debug("ISSS Sync notif api success");
            observableEmitter.onNext((SPResult) response.body());
        } else {
            Logger.debug("ISSS Sync notif api failed");
            Logger.debugWithTag("fetchNotification", "API fail");
            observableEmitter.onNext(new SPResult());
        }
    }

    private static ObservableSource<List<ModelNotification>> parseAndProcessNotifications(SPResult data) {
        // An empty array yields an empty list, which ends paging in fetchNotifications without a
        // refresh.
        ModelNotification[] notificationArray = ApplicationFile.getInstance().getObjectMapper().convertValue(data.getResponse(), ModelNotification[].class);
        Logger.debugWithTag("ISSS Sync notif count", String.valueOf(notificationArray.length));
        if (notificationArray.length == 0) {
            return io.reactivex.Observable.just(new ArrayList<>());
        } else {
            return io.reactivex.Observable.fromIterable(Arrays.asList(notificationArray))
                    .map(notification -> {
                        // LOGIN notifications only advance the session's stored id, which
                        // getLastNotificationCursor uses when nothing is retried. They are neither
                        // marked processed nor passed to the push handler. String.valueOf turns a
                        // null type into "null", so this check cannot throw.
                        if (String.valueOf(notification.getType()).equals("LOGIN")) {
                            ApplicationFile.getInstance().getSession().setNotificationId(notification.getNotificationId());
                            return notification;
                        }
                        // The bundle carries the notification's fields to
                        // SPGCMListenerService.processNotification, with from_sync set to true. If
                        // miscellaneous cannot be serialised, that key is left out.
                        Bundle bundle = new Bundle();
                        bundle.putString("data", notification.getData());
                        bundle.putString("from", String.valueOf(notification.getFrom()));
                        bundle.putString("notificationId", String.valueOf(notification.getNotificationId()));
                        bundle.putString("type", notification.getType());
                        bundle.putBoolean("from_sync", true);
                        if (notification.getMiscellaneous() != null) {
                            try {
                                bundle.putString("miscellaneous", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(notification.getMiscellaneous()));
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                            }
                        }
                        String notificationData = (String) bundle.get("data");
                        // The row is marked before processNotification runs, and the returned flag
                        // is what fetchNotifications later checks.
                        boolean markProcessed = AppComponent.Companion.getInstance().getNotificationDao().markProcessed(notification.getNotificationId());
                        notification.setProcessed(markProcessed);
                        SPGCMListenerService.processNotification(bundle, ApplicationFile.getInstance(), ApplicationFile.getInstance().getObjectMapper(), ApplicationFile.getInstance().getSession());
                        Logger.debugWithTag("ISSS processed notif ", notification.getNotificationId().toString());
                        return notification;
                    })
                    .onErrorResumeNext(throwable -> {
                        throwable.printStackTrace();
                        return io.reactivex.Observable.just(new ModelNotification());
                    })
                    .toList().toObservable();
        }
    }

    public static void runSync() {
        // The daily refresh job is queued once, guarded by a session flag that is set before
        // queuing.
        if (ValidationUtils.isFalse(ApplicationFile.getInstance().getSession().isSyncDailyRefreshJob())) {
            ApplicationFile.getInstance().getSession().setSyncDailyRefreshJob(true);
            ApplicationFile.getInstance().getJobQueue().addJob(new SyncDailyGCMRefreshJob());
        }
        try {
            runSyncIfUnlocked();
        } catch (Exception exception) {
            // runSyncIfUnlocked catches only InterruptedException, so runtime errors reach here.
            // They are reported and rethrown to doWork, which then skips the reschedule.
            AppUtils.reportException(exception);
            exception.printStackTrace();
            throw exception;
        }
    }

    /**
     * Types listed here return true, and in fetchNotifications they never trigger a comment
     * refresh. A switch on a null string throws, so callers must pass a non-null type, as
     * fetchNotifications checks.
     */
    private static boolean isSyncableType(String type) {
        switch (type) {
            case "CANCEL_INVITATION":
            case "FORCED_UPDATE":
            case "USER_UPDATED":
            case "USER_CHAT_DELETED":
            case "GROUP_CHAT_DELETED":
            case "POST_DELETED":
            case "FAVORITE_NAVIGATION_NODE_DELETED":
            case "LIKE_ADDED":
            case "LIKE_REMOVED":
            case "POST_ADDED":
            case "TRACKER_STARTED":
            case "TRACKER_EDITED":
            case "TRACKER_STOPPED":
            case "NEW_USER_IMAGE":
            case "TRACKER_ADDED":
            case "TRACKER_REMOVED":
            case "USER_PROFILE_UPDATED":
            case "TAG_DISSOCIATED_FROM_GROUP":
            case "TAG_ASSOCIATED_WITH_GROUP":
            case "NAVIGATION_NODE_DELETED":
            case "NAVIGATION_NODE_CREATED":
            case "NAVIGATION_NODE_UPDATED":
            case "MODULE_REMOVED":
            case "MODULE_ADDED":
            case "BULK_FORM_ARCHIVED":
            case "MEDIA_ADDED":
            case "MEDIA_REMOVED":
            case "DIRECTORY_ADDED":
            case "DIRECTORY_DELETED":
            case "FORM_ARCHIVED":
            case "NEW_GROUP_IMAGE":
            case "MEMBER_EDITED":
                return true;
        }
        return false;
    }

    private androidx.work.ForegroundInfo createForegroundInfo() {
        NotificationCompat.Builder builder = buildNotification();
        // Below API 26 there are no channels, so the builder is used directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return new androidx.work.ForegroundInfo(9798, builder.build());
        try {
            String id = "Mute";
            String title = "Notification Sync";
            // Creating a channel whose id already exists does not reset it, so this can run on
            // every sync.
            NotificationChannel mChannel = new NotificationChannel(id, title, NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription("Shows notifications");
            if (notificationManager != null)
                notificationManager.createNotificationChannel(mChannel);
        } catch (Exception exception) {
            // A failure here is printed, and the same ForegroundInfo is still returned.
            exception.printStackTrace();
        }
        return new androidx.work.ForegroundInfo(9798, builder.build());
    }

}
