package com.callevik.android.Jobs;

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
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.api.ApiClient;
import app.api.ChatApi;
import app.api.SocialCallback;
import app.util.AppUtils;
import app.util.ChatMessageHelper;
import app.util.CollectionUtils;
import util.ToastUtils;

import di.AppComponent;

import theme.ThemeUtils;

import validation.ValidationUtils;

import r1.n_2;

import util.log.Logger;

/**
 * Input keys MODEL_GROUP_ID and ANSWER_ID_LIST must match the keys written in enqueue.
 */
public class BulkUploadSubmissionJob extends Worker {
    private NotificationManager notificationManager;

    public BulkUploadSubmissionJob(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Every exception is swallowed, including one from a null answer ID, so a duplicate never
     * interrupts the chat loop in fetchAndStoreChats.
     */
    private void logDuplicateFormAnswer(ModelFormAnswer formAnswer) {
        try {
            EventProperty.Builder builder = new EventProperty.Builder();

            try {
                builder.setAnswerId(formAnswer.getAnswerId().toString());
            } catch (Exception e) {
            }

            builder.getProperties();

        } catch (Exception e) {
        }
    }

    /**
     * Id 9877 differs from the 9898 used by FetchGroupInfoFromServerJob, so the two workers'
     * notifications do not replace each other.
     */
    private r1.c_2 createForegroundInfo(String groupLocalizedName) {

        j_2.e_2 buliderNewNotifcation = createSyncNotification(groupLocalizedName);

        // Notification channels exist only from API 26, so below that no channel is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new r1.c_2(9877, buliderNewNotifcation.c());
        }

        try {

            NotificationChannel chan;

            int importance = NotificationManager.IMPORTANCE_LOW;
            // The id "Mute" must match the id passed to the builder in createSyncNotification.
            // Recreating an existing channel id on every run does not reset its importance.
            chan = new NotificationChannel("Mute", "Group Sync", importance);
            chan.setDescription("Shows notifications");
            if (notificationManager != null)
                notificationManager.createNotificationChannel(chan);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return new r1.c_2(9877, buliderNewNotifcation.c());
    }

    /**
     * Any exception counts as failure. False makes v() return ListenableWorker.a_2.a().
     */
    private boolean syncChatsSafely(final UUID groupId,
                                    final List<String> lastMessageId) {
        try {
            return fetchAndStoreChats(groupId, lastMessageId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unique work named BulkUploadSubmissionJob with ExistingWorkPolicy.APPEND, so repeated calls
     * queue behind earlier ones. Each run waits for a connected network.
     */
    public static void enqueue(Context context, UUID groupId, ArrayList<String> lastMessageId) {
        try {

            // A null list throws here and ends in the catch below. An empty list still enqueues
            // work, which then fails because fetchAndStoreChats returns false.
            String[] lastMessageIdArray = new String[lastMessageId.size()];

            if (ValidationUtils.isNotEmpty(lastMessageId)) {
                for (int i = 0; i < lastMessageId.size(); i++) {
                    lastMessageIdArray[i] = lastMessageId.get(i);
                }
            }

            androidx.work.c_2 sendSubmissionReportWork =
                    new androidx.work.c_2.a_2(BulkUploadSubmissionJob.class)
                            .a("BulkUploadSubmissionJob")
                            .e(new r1.a_2.a_3()
                                    .b(NetworkType.CONNECTED)
                                    .a())
                            .g(new androidx.work.b_2.a_2()
                                    .f("MODEL_GROUP_ID", groupId.toString())
                                    .g("ANSWER_ID_LIST", lastMessageIdArray)
                                    .a())
                            .b();


            n_2.f(context).d("BulkUploadSubmissionJob", ExistingWorkPolicy.APPEND, sendSubmissionReportWork);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.reportException(e);
            // Shows the exception message, or the generic error string when the message is null.
            ToastUtils.showLongToast(e.getMessage() != null ? e.getMessage() : context.getString(R.string.some_error_occured));
        }
    }

    /**
     * Returns false for an empty ID list without calling the server. Otherwise the result is that
     * of executeSyncWithCallback; per-chat errors in onSuccess are caught and do not change it.
     */
    private boolean fetchAndStoreChats(final UUID groupId,
                                       final List<String> lastMessageId) {
        if (lastMessageId.isEmpty())
            return false;

        final ChatApi chatApi = ApiClient.getInstance().createService(ChatApi.class);
        return ApiClient.executeSyncWithCallback(
                chatApi.getChatAnswers(groupId, lastMessageId),
                new SocialCallback() {
                    @Override
                    public void onSuccess(SPResult result) {
                        ArrayList<ModelChat> chatList = convertToChatList(result);
                        if (ValidationUtils.isNotEmpty(chatList)) {
                            for (ModelChat chat : chatList) {
                                chat.setSenderPhone(AppUtils.formatPhoneNumber(chat.getSenderPhone()));
                                chat.setLocalTimestamp(chat.getServerTimestamp());

                                // FORM chats also store their form answer. Every other type is
                                // saved as is.
                                if (chat.getType().equals("FORM")) {

                                    try {
                                        ModelFormAnswer modelForm = chat.getModelFormAnswer();

                                        // A FORM chat without a form answer is still saved, as a
                                        // plain chat.
                                        if (!ValidationUtils.isNotNull(modelForm)) {
                                            AppComponent.Companion.getInstance().chatRepository().saveChat(chat, true);
                                            continue;
                                        }

                                        // If the answer is already stored locally, the whole chat
                                        // is skipped, so the chat is not saved again either.
                                        if (AppComponent.Companion.getInstance().formAnswerRepository().getFormAnswerDao().idExists(modelForm.getAnswerId())) {
                                            logDuplicateFormAnswer(modelForm);
                                            continue;
                                        }

                                        // Save form to local storage
                                        AppComponent.Companion.getInstance().formAnswerRepository().getFormAnswerDao().createOrUpdate(modelForm);

                                        // A null or empty button list leaves the chat's own
                                        // actions untouched.
                                        if (CollectionUtils.isNotEmpty(modelForm.getActionButtons())) {
                                            chat.setActions(modelForm.getActionButtons());
                                        }

                                        String taskStatus = null;
                                        // The value is cast to String. A non-string value throws,
                                        // is caught below, and this chat is then not saved.
                                        if (modelForm.getAnswer().get("$task_status") != null) {
                                            taskStatus = (String) modelForm.getAnswer().get("$task_status");
                                        }

                                        final UUID taskId = modelForm.getTaskId();
                                        chat.setCurrentAssignees(modelForm.getCurrentAssignees());
                                        chat.setTaskStatus(taskStatus);
                                        chat.setTaskId(taskId);
                                        // The form answer and the chat are both stored before the
                                        // response is processed. An exception in processing leaves
                                        // both stored.
                                        AppComponent.Companion.getInstance().chatRepository().saveChat(chat, true);
                                        ChatMessageHelper.resolveAndProcessFormResponse(chat, modelForm, true);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    AppComponent.Companion.getInstance().chatRepository().saveChat(chat, true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete(SPResult result) {

                    }
                });
    }

    private j_2.e_2 createSyncNotification(String groupName) {
        final Configuration configuration =
                ApplicationFile.getInstance().getLocalizedContext().getResources().getConfiguration();

        // Only UI_MODE_NIGHT_NO gets the accent colour. Night mode and undefined both get white.
        final int uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // The channel id must match the "Mute" channel created in createForegroundInfo.
        j_2.e_2 build = new j_2.e_2(a(), "Mute");

        j_2.c_2 style = new j_2.c_2();
        // The syncing format argument is an empty string.
        style.y(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.syncing, ""));

        build.r(groupName);
        build.q(null);
        build.C(-1);
        build.H(style);

        if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
            build.p(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            build.p(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }

        // The ic_notification_icon drawable is used only for a themed app on API 23+. Every other
        // case uses notification_icon.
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

    @Override
    public ListenableWorker.a_2 v() {
        Logger.debugWithTag("BulkUploadSubmissionJob", "Job Started");
        try {

            final androidx.work.b_2 inputData = k();

            // A missing or malformed MODEL_GROUP_ID throws, and the catch below returns
            // ListenableWorker.a_2.a().
            final UUID modelGroupId = UUID.fromString(inputData.j("MODEL_GROUP_ID"));
            final ModelGroup modelGroup = AppComponent.Companion.getInstance().groupRepository().getGroup(modelGroupId);

            // A group deleted locally returns the same result as a successful sync.
            if (modelGroup == null) {
                // the group no longer exists locally
                return ListenableWorker.a_2.c();
            }

            // q(...) is called only on API 26+. Older devices run without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                q(createForegroundInfo(modelGroup.getLocalisedName()));
            }

            List<String> jsonLastMessageIdList = new ArrayList<>();
            // A missing key leaves the list empty, so syncChatsSafely returns false.
            if (inputData.k("ANSWER_ID_LIST") != null)
                for (String messageId : inputData.k("ANSWER_ID_LIST")) {
                    try {
                        jsonLastMessageIdList.add(messageId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            boolean isSuccess = syncChatsSafely(modelGroupId, jsonLastMessageIdList);
            if (isSuccess)
                return ListenableWorker.a_2.c();
            else
                return ListenableWorker.a_2.a();
        } catch (Exception e) {
            e.printStackTrace();
            return ListenableWorker.a_2.a();
        }
    }


    public ArrayList<ModelChat> convertToChatList(SPResult obtainMessagesResult) {
        return (ArrayList<ModelChat>) ApplicationFile.getInstance().getObjectMapper().convertValue(
                obtainMessagesResult.getResponse(),
                ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, ModelChat.class));
    }
}
