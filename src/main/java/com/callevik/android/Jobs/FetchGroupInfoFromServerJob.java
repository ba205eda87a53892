/*
 * A WorkManager worker that refreshes every locally stored group from the server and rewrites its
 * navigation nodes, marking as favourite the node IDs it was queued with. enqueue stores those IDs
 * as strings; doWork starts the foreground notification, parses the IDs, skipping malformed ones,
 * and runs fetchGroupInfoFromServer. That method builds an RxJava chain with no schedulers, so it
 * runs entirely on the worker thread before doWork returns: one synchronous request per group, an
 * empty SPResult in place of any failure, then conversion, storage and a GroupMembership event per
 * group. doWork reports success whatever happens.
 */
package com.callevik.android.Jobs;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.api.ApiClient;
import app.api.GroupApi;
import app.holders.GroupMembership;

import app.util.AppUtils;
import app.util.CollectionUtils;

import di.AppComponent;

import platform.ThemeUtils;

import validation.ValidationUtils;

import androidx.work.WorkManager;

import retrofit2.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import util.log.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class FetchGroupInfoFromServerJob extends Worker {
    private NotificationManager notificationManager;

    public FetchGroupInfoFromServerJob(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Always passes the application context, not an activity.
     */
    private void fetchGroupInfo(ArrayList<UUID> favNodeIds) {

        fetchGroupInfoFromServer(getApplicationContext(), favNodeIds);
    }

    private void fetchGroupInfoFromServer(final Context context, final ArrayList<UUID> favNodeIds) {

        final GroupApi groupApi = ApiClient.getInstance().createService(GroupApi.class);

        if (ValidationUtils.isTrue(AppUtils.isNetworkConnected())) {
            if (context instanceof ActivityChatScreen) {
                ((ActivityChatScreen)context).showGroupNotFound();
            }
        }

        // A null or empty group list becomes an empty iterable, so the chain emits nothing and
        // only the final logging runs.
        ArrayList<ModelGroup> groupList = AppComponent.Companion.getInstance().getGroupDao().getAllGroups();
        Observable.fromIterable(ValidationUtils.isNullOrEmpty(groupList) ? new ArrayList<>() : groupList)
                .flatMap(new Function<ModelGroup, ObservableSource<SPResult>>() {
                    @Override
                    public ObservableSource<SPResult> apply(ModelGroup group) {

                        // The call is created before the token check; with no active user token it
                        // is never executed and an empty SPResult is emitted instead.
                        final retrofit2.Call<SPResult>
                                spResultCall = groupApi.getGroup(group.getGroupId());

                        if (ValidationUtils.isNullOrEmpty(ApplicationFile.getInstance().getSession().getActiveUserToken()))
                            return Observable.just(new SPResult());

                        final Response<SPResult> spResultResponse =
                                ApiClient.executeSync(spResultCall);
                        // Only a body with status 0 passes on; a missing body or any other status
                        // becomes an empty SPResult, which the next step drops.
                        if (spResultResponse.body() != null
                                && spResultResponse.body().getStatus() == 0) {
                            Logger.debugWithTag("FetchGroupInfoFromServerJob", "API success");
                            return Observable.just(spResultResponse.body());
                        } else {
                            Logger.debugWithTag("FetchGroupInfoFromServerJob", "API fail");
                            return Observable.just(new SPResult());
                        }
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends SPResult>>() {
                    @Override
                    public ObservableSource<? extends SPResult> apply(Throwable throwable) {
                        if (ValidationUtils.isTrue(AppUtils.isNetworkConnected())) {
                            if (context instanceof ActivityChatScreen)
                                ((ActivityChatScreen) context).showGroupNotFound();
                        }
                        throwable.printStackTrace();
                        Logger.debugWithTag("FetchGroupInfoFromServerJob", "API error");
                        return Observable.just(new SPResult());
                    }
                })
                .flatMap(new Function<SPResult, ObservableSource<ModelGroup>>() {
                    @Override
                    public ObservableSource<ModelGroup> apply(SPResult groupInfoResult) {
                        // An empty SPResult from the steps above also reaches here and is skipped. Failures while
                        // storing are caught and logged, and the converted group is passed on
                        // either way.
                        ModelGroup group = ApplicationFile.getInstance().getObjectMapper().convertValue(
                                groupInfoResult.getResponse(),
                                ModelGroup.class);
                        if (group == null)
                            return Observable.empty();
                        try {
                            // Old nodes are deleted before the group is saved and the new nodes
                            // are written, so nodes the server no longer returns do not remain.
                            AppComponent.Companion.getInstance().getNavigationNodeDao().deleteByGroupId(group.getGroupId());
                            AppComponent.Companion.getInstance().getGroupDao().saveGroup(group, true, false);
                            de.greenrobot.event.EventBus.getDefault().post(new GroupMembership(group, false));

                            if (CollectionUtils.isNotEmpty(group.getNavigationNodes())) {
                                for (NavigationNode node : group.getNavigationNodes()) {
                                    // The flag is only ever set to true here; nodes not in
                                    // favNodeIds keep whatever value came from the server.
                                    if (CollectionUtils.isNotEmpty(favNodeIds)
                                            && favNodeIds.contains(node.getNodeId()))
                                        node.setFavoriteNode(true);

                                    AppComponent.Companion.getInstance().getNavigationNodeDao().getDao().createOrUpdate(node);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.debugWithTag("FetchGroupInfoFromServerJob", "Job group");
                        return Observable.just(group);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ModelGroup>>() {
                    @Override
                    public ObservableSource<? extends ModelGroup> apply(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.debugWithTag("FetchGroupInfoFromServerJob", "Job group");
                        return Observable.just(new ModelGroup());
                    }
                })
                .toList()
                .subscribe(new Consumer<List<ModelGroup>>() {
                    @Override
                    public void accept(List<ModelGroup> updatedGroups) {
                        Logger.debugWithTag("FetchGroupInfoFromServerJob", "Job errorred");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.debugWithTag("FetchGroupInfoFromServerJob", "Job error");
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Same layout as the bulk-upload notification, but with a fixed fetching_group_details text as
     * the content text.
     */
    @SuppressLint("StringFormatInvalid")
    private NotificationCompat.Builder buildSyncNotification() {
        final Configuration configuration =
                ApplicationFile.getInstance().getLocalizedContext().getResources().getConfiguration();

        final int uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        NotificationCompat.Builder build = new NotificationCompat.Builder(getApplicationContext(), "Mute");

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.syncing, ""));

        build.setContentText(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.fetching_group_details));
        build.setContentIntent(null);
        build.setPriority(NotificationCompat.PRIORITY_LOW);
        build.setStyle(style);

        if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
            build.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            build.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }

        if (ValidationUtils.isTrue(ThemeUtils.isAppThemed())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                build.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                build.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            build.setSmallIcon(R.drawable.notification_icon);
        }

        return build;
    }

    /**
     * Uses notification ID 9898, distinct from BulkUploadSubmissionJob's 9877, but the same "Mute"
     * channel.
     */
    private androidx.work.ForegroundInfo createForegroundInfo() {

        NotificationCompat.Builder buliderNewNotifcation = buildSyncNotification();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new androidx.work.ForegroundInfo(9898, buliderNewNotifcation.build());
        }

        try {
            NotificationChannel chan;

            int importance = NotificationManager.IMPORTANCE_LOW;
            chan = new NotificationChannel("Mute", "Group Sync", importance);
            chan.setDescription("Shows notifications");
            if (notificationManager != null)
                notificationManager.createNotificationChannel(chan);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new androidx.work.ForegroundInfo(9898, buliderNewNotifcation.build());
    }

    public static void enqueue(Context context, ArrayList<UUID> favNodeIds) {
        try {

            // A null list throws here and is only reported; an empty list yields a zero-length
            // array.
            String[] favNodeIdArray = new String[favNodeIds.size()];

            if (ValidationUtils.isNotEmpty(favNodeIds)) {
                for (int i = 0; i < favNodeIds.size(); i++) {
                    favNodeIdArray[i] = favNodeIds.get(i).toString();
                }
            }

            androidx.work.OneTimeWorkRequest sendSubmissionReportWork =
                    new androidx.work.OneTimeWorkRequest.Builder(FetchGroupInfoFromServerJob.class)
                            .addTag("FetchGroupInfoFromServerJob")
                            .setConstraints(new androidx.work.Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build())
                            .setInputData(new androidx.work.Data.Builder()
                                    .putStringArray("FAV_NODES_LIST", favNodeIdArray)
                                    .build())
                            .build();


            // APPEND_OR_REPLACE queues the request behind a pending one of the same name, or
            // replaces the chain if it has failed or been cancelled.
            WorkManager.getInstance(context).enqueueUniqueWork("FetchGroupInfoFromServerJob", ExistingWorkPolicy.APPEND_OR_REPLACE, sendSubmissionReportWork);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.reportException(e);
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Called outside the try and on every API level; createForegroundInfo creates the channel
        // only on API 26+.
        setForegroundAsync(createForegroundInfo());
        Logger.debugWithTag("FetchGroupInfoFromServerJob", "Job Started");
        try {
            final androidx.work.Data inputData = getInputData();

            ArrayList<UUID> favNodeIds = new ArrayList<>();
            if (inputData.getStringArray("FAV_NODES_LIST") != null)
                for (String strId : inputData.getStringArray("FAV_NODES_LIST")) {
                    try {
                        // A malformed ID is printed and skipped without affecting the others.
                        favNodeIds.add(UUID.fromString(strId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            fetchGroupInfo(favNodeIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success is returned even when parsing or fetching throws, so WorkManager never retries
        // this work.
        return ListenableWorker.Result.success();
    }

}
