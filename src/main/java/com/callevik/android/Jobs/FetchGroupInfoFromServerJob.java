package com.callevik.android.Jobs;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.core.app.j_2;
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

import theme.ThemeUtils;

import validation.ValidationUtils;

import r1.n_2;

import retrofit2.r_2;

import rn.m_2;
import rn.p;

import util.log.Logger;

import vn.g_2;
import vn.h_2;

/**
 * Refreshes every locally stored group from the server. For each group it rewrites the details and
 * navigation nodes, marking favourites from FAV_NODES_LIST.
 */
public class FetchGroupInfoFromServerJob extends Worker {
    private NotificationManager notificationManager;

    public FetchGroupInfoFromServerJob(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void fetchGroupInfo(ArrayList<UUID> favNodeIds) {

        fetchGroupInfoFromServer(a(), favNodeIds);
    }

    /**
     * showGroupNotFound runs only when the network is reported connected and the context is an
     * ActivityChatScreen. It is called before any group is fetched.
     */
    private void fetchGroupInfoFromServer(final Context context, final ArrayList<UUID> favNodeIds) {

        final GroupApi groupApi = ApiClient.getInstance().createService(GroupApi.class);

        if (ValidationUtils.isTrue(AppUtils.isNetworkConnected())) {
            if (context instanceof ActivityChatScreen) {
                ((ActivityChatScreen)context).showGroupNotFound();
            }
        }

        // A null or empty group list becomes an empty list, so no request is made.
        ArrayList<ModelGroup> groupList = AppComponent.Companion.getInstance().groupRepository().getAllGroups();
        m_2.q(ValidationUtils.isNullOrEmpty(groupList) ? new ArrayList<>() : groupList)
                .m(new h_2<ModelGroup, p<SPResult>>() {
                    @Override
                    public p<SPResult> apply(ModelGroup group) {

                        final retrofit2.b_2<SPResult>
                                spResultCall = groupApi.getGroup(group.getGroupId());

                        // Without an auth token the server is not called, and an empty SPResult is
                        // passed on instead.
                        if (ValidationUtils.isNullOrEmpty(ApplicationFile.getInstance().getSession().getAuthToken()))
                            return m_2.u(new SPResult());

                        final r_2<SPResult> spResultResponse =
                                ApiClient.executeSync(spResultCall);
                        // Only a non-null body with status 0 is passed on. Anything else becomes
                        // an empty SPResult.
                        if (spResultResponse.a() != null
                                && spResultResponse.a().getStatus() == 0) {
                            Logger.debugWithTag("FetchGroupInfoFromServerJob", "API success");
                            return m_2.u(spResultResponse.a());
                        } else {
                            Logger.debugWithTag("FetchGroupInfoFromServerJob", "API fail");
                            return m_2.u(new SPResult());
                        }
                    }
                })
                .y(new h_2<Throwable, p<? extends SPResult>>() {
                    @Override
                    public p<? extends SPResult> apply(Throwable throwable) {
                        if (ValidationUtils.isTrue(AppUtils.isNetworkConnected())) {
                            if (context instanceof ActivityChatScreen)
                                ((ActivityChatScreen) context).showGroupNotFound();
                        }
                        throwable.printStackTrace();
                        Logger.debugWithTag("FetchGroupInfoFromServerJob", "API error");
                        return m_2.u(new SPResult());
                    }
                })
                .m(new h_2<SPResult, p<ModelGroup>>() {
                    @Override
                    public p<ModelGroup> apply(SPResult groupInfoResult) {
                        // An empty SPResult from the steps above also reaches here. Failures while
                        // storing are caught and logged, and the converted group is passed on
                        // either way.
                        ModelGroup group = ApplicationFile.getInstance().getObjectMapper().convertValue(
                                groupInfoResult.getResponse(),
                                ModelGroup.class);
                        try {
                            // Order matters here: stored details are removed first, then the group
                            // is saved, then GroupMembership is posted.
                            AppComponent.Companion.getInstance().groupDetailsRepository().deleteByGroupId(group.getGroupId());
                            AppComponent.Companion.getInstance().groupRepository().saveGroup(group, true, false);
                            fn.c_2.b().i(new GroupMembership(group, false));

                            if (CollectionUtils.isNotEmpty(group.getNavigationNodes())) {
                                for (NavigationNode node : group.getNavigationNodes()) {
                                    // The favourite flag is only ever set to true here. Nodes not
                                    // in favNodeIds keep the value from the server response.
                                    if (CollectionUtils.isNotEmpty(favNodeIds)
                                            && favNodeIds.contains(node.getNodeId()))
                                        node.setFavoriteNode(true);

                                    AppComponent.Companion.getInstance().navigationNodeRepository().getNavigationNodeDao().createOrUpdate(node);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.debugWithTag("FetchGroupInfoFromServerJob", "Job group");
                        return m_2.u(group);
                    }
                })
                .y(new h_2<Throwable, p<? extends ModelGroup>>() {
                    @Override
                    public p<? extends ModelGroup> apply(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.debugWithTag("FetchGroupInfoFromServerJob", "Job group");
                        return m_2.u(new ModelGroup());
                    }
                })
                .P()
                .h(new g_2<List<ModelGroup>>() {
                    @Override
                    public void accept(List<ModelGroup> updatedGroups) {
                        Logger.debugWithTag("FetchGroupInfoFromServerJob", "Job errorred");
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.debugWithTag("FetchGroupInfoFromServerJob", "Job error");
                        throwable.printStackTrace();
                    }
                });
    }

    @SuppressLint("StringFormatInvalid")
    private j_2.e_2 buildSyncNotification() {
        final Configuration configuration =
                ApplicationFile.getInstance().getLocalizedContext().getResources().getConfiguration();

        final int uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        j_2.e_2 build = new j_2.e_2(a(), "Mute");

        j_2.c_2 style = new j_2.c_2();
        // The syncing format argument is an empty string.
        style.y(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.syncing, ""));

        build.r(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.fetching_group_details));
        build.q(null);
        build.C(-1);
        build.H(style);

        // Only UI_MODE_NIGHT_NO gets the accent colour. Night mode and undefined both get white.
        if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
            build.p(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            build.p(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }

        if (ValidationUtils.isTrue(ThemeUtils.isAppThemed())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                build.F(R.drawable.ic_notification_icon);
            } else {
                build.F(R.drawable.notification_icon);
            }
        } else {
            build.F(R.drawable.notification_icon);
        }

        return build;
    }

    private r1.c_2 createForegroundInfo() {

        j_2.e_2 buliderNewNotifcation = buildSyncNotification();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Id 9898 differs from the 9877 used by BulkUploadSubmissionJob, so the two
            // notifications do not replace each other.
            return new r1.c_2(9898, buliderNewNotifcation.c());
        }

        try {
            NotificationChannel chan;

            int importance = NotificationManager.IMPORTANCE_LOW;
            // Same channel id and name as BulkUploadSubmissionJob, so both workers post to one
            // shared channel.
            chan = new NotificationChannel("Mute", "Group Sync", importance);
            chan.setDescription("Shows notifications");
            if (notificationManager != null)
                notificationManager.createNotificationChannel(chan);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new r1.c_2(9898, buliderNewNotifcation.c());
    }

    /**
     * APPEND_OR_REPLACE queues a new request behind pending work with the same name. If that work
     * failed or was cancelled, the new request replaces it instead of inheriting the failure.
     */
    public static void enqueue(Context context, ArrayList<UUID> favNodeIds) {
        try {

            // A null list throws here and is reported, but unlike BulkUploadSubmissionJob no toast
            // is shown.
            String[] favNodeIdArray = new String[favNodeIds.size()];

            if (ValidationUtils.isNotEmpty(favNodeIds)) {
                for (int i = 0; i < favNodeIds.size(); i++) {
                    favNodeIdArray[i] = favNodeIds.get(i).toString();
                }
            }

            androidx.work.c_2 sendSubmissionReportWork =
                    new androidx.work.c_2.a_2(FetchGroupInfoFromServerJob.class)
                            .a("FetchGroupInfoFromServerJob")
                            .e(new r1.a_2.a_3()
                                    .b(NetworkType.CONNECTED)
                                    .a())
                            .g(new androidx.work.b_2.a_2()
                                    .g("FAV_NODES_LIST", favNodeIdArray)
                                    .a())
                            .b();


            n_2.f(context).d("FetchGroupInfoFromServerJob", ExistingWorkPolicy.APPEND_OR_REPLACE, sendSubmissionReportWork);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.reportException(e);
        }
    }

    @Override
    public ListenableWorker.a_2 v() {
        // Called before the try and on every API level, so an exception from it is not caught by
        // this method.
        q(createForegroundInfo());
        Logger.debugWithTag("FetchGroupInfoFromServerJob", "Job Started");
        try {
            final androidx.work.b_2 inputData = k();

            ArrayList<UUID> favNodeIds = new ArrayList<>();
            if (inputData.k("FAV_NODES_LIST") != null)
                for (String strId : inputData.k("FAV_NODES_LIST")) {
                    try {
                        // Malformed ids are skipped one at a time; the remaining ids are kept.
                        favNodeIds.add(UUID.fromString(strId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            fetchGroupInfo(favNodeIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned regardless of whether the fetch or the parsing above succeeded.
        return ListenableWorker.a_2.c();
    }

}
