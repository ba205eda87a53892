/*
 * A WorkManager worker that downloads chat answers for one group by a list of IDs and stores them
 * in the local chat and form-answer DAOs. enqueue packs the group UUID and the ID list into input
 * data and queues it as unique work; doWork unpacks them, reads the group, starts a foreground
 * notification on API 26+, and calls syncChatsSafely, which wraps fetchAndStoreChats. That method
 * issues one synchronous request and saves each returned chat in its SocialCallback.onComplete.
 * FORM chats also get their task fields set and their form answer saved, unless that answer is
 * already stored. The boolean from the request decides whether doWork reports success or failure.
 */
package com.callevik.android.Jobs;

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
import app.util.ViewUtilities;

import di.AppComponent;

import platform.ThemeUtils;

import validation.ValidationUtils;

import androidx.work.WorkManager;

import util.log.Logger;

public class BulkUploadSubmissionJob extends Worker {
    /**
     * Fetched once in the constructor; it may be null, so channel creation checks it first.
     */
    private NotificationManager notificationManager;

    public BulkUploadSubmissionJob(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds an EventProperty from the duplicate answer's ID. Every exception, including a null
     * answer ID, is swallowed so a duplicate never interrupts the chat loop in fetchAndStoreChats.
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
     * Notification ID 9877 is fixed for every run of this worker. Below API 26 notification
     * channels do not exist, so the builder is used as is; from API 26 the channel is created
     * first, and a failure there is only printed.
     */
    private androidx.work.ForegroundInfo createForegroundInfo(String groupLocalizedName) {

        NotificationCompat.Builder buliderNewNotifcation = createSyncNotification(groupLocalizedName);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new androidx.work.ForegroundInfo(9877, buliderNewNotifcation.build());
        }

        try {

            NotificationChannel chan;

            int importance = NotificationManager.IMPORTANCE_LOW;
            // The channel ID "Mute" must match the one given to NotificationCompat.Builder in
            // createSyncNotification; on API 26+ a notification whose channel does not exist is
            // not displayed.
            chan = new NotificationChannel("Mute", "Group Sync", importance);
            chan.setDescription("Shows notifications");
            if (notificationManager != null)
                notificationManager.createNotificationChannel(chan);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return new androidx.work.ForegroundInfo(9877, buliderNewNotifcation.build());
    }

    /**
     * Any exception counts as failure. False makes doWork() return ListenableWorker.Result.failure().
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
     * Unique work named BulkUploadSubmissionJob with ExistingWorkPolicy.APPEND_OR_REPLACE, so repeated
     * calls queue behind earlier ones. Each run waits for a connected network.
     */
    public static void enqueue(Context context, UUID groupId, ArrayList<String> lastMessageId) {
        try {

            // The array has the list's length, so an empty list yields a zero-length array and
            // doWork later fails the run. A null list throws here, which the catch reports and
            // shows as a toast.
            String[] lastMessageIdArray = new String[lastMessageId.size()];

            if (ValidationUtils.isNotEmpty(lastMessageId)) {
                for (int i = 0; i < lastMessageId.size(); i++) {
                    lastMessageIdArray[i] = lastMessageId.get(i);
                }
            }

            androidx.work.OneTimeWorkRequest sendSubmissionReportWork =
                    new androidx.work.OneTimeWorkRequest.Builder(BulkUploadSubmissionJob.class)
                            .addTag("BulkUploadSubmissionJob")
                            .setConstraints(new androidx.work.Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build())
                            .setInputData(new androidx.work.Data.Builder()
                                    .putString("MODEL_GROUP_ID", groupId.toString())
                                    .putStringArray("ANSWER_ID_LIST", lastMessageIdArray)
                                    .build())
                            .build();


            // APPEND_OR_REPLACE chains a new request after any pending one of the same name; if
            // the existing chain has failed or been cancelled, the new request replaces it instead
            // of inheriting that failure.
            WorkManager.getInstance(context).enqueueUniqueWork("BulkUploadSubmissionJob", ExistingWorkPolicy.APPEND_OR_REPLACE, sendSubmissionReportWork);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.reportException(e);
            // Falls back to the generic error string when the exception carries no message.
            ViewUtilities.showLongToast(e.getMessage() != null ? e.getMessage() : context.getString(R.string.some_error_occured));
        }
    }

    /**
     * Returns false for an empty ID list without calling the server. Otherwise the result is that
     * of executeSyncWithCallback, which hands a success to onComplete; per-chat errors there are
     * caught and do not change it.
     */
    private boolean fetchAndStoreChats(final UUID groupId,
                                       final List<String> lastMessageId) {
        // An empty list never reaches the server and makes the run fail.
        if (lastMessageId.isEmpty())
            return false;

        final ChatApi chatApi = ApiClient.getInstance().createService(ChatApi.class);
        return ApiClient.executeSyncWithCallback(
                chatApi.getChatAnswers(groupId, lastMessageId),
                new SocialCallback() {
                    @Override
                    public void onComplete(SPResult result) {
                        ArrayList<ModelChat> chatList = convertToChatList(result);
                        if (ValidationUtils.isNotEmpty(chatList)) {
                            for (ModelChat chat : chatList) {
                                // Each chat gets a normalised sender phone, and its local
                                // timestamp copies the server timestamp, before any branch saves
                                // it.
                                chat.setSenderPhone(AppUtils.formatPhoneNumber(chat.getSenderPhone()));
                                chat.setLocalTimestamp(chat.getServerTimestamp());

                                if (chat.getType().equals("FORM")) {

                                    try {
                                        ModelFormAnswer modelForm = chat.getModelFormAnswer();

                                        // A FORM chat without a form answer is stored as an
                                        // ordinary chat.
                                        if (!ValidationUtils.isNotNull(modelForm)) {
                                            AppComponent.Companion.getInstance().getChatDao().saveChat(chat, true);
                                            continue;
                                        }

                                        // When the answer ID is already stored, the chat itself is
                                        // not saved either, so rerunning with the same IDs does
                                        // not write those chats again.
                                        if (AppComponent.Companion.getInstance().getFormAnswerDao().getDao().idExists(modelForm.getAnswerId())) {
                                            logDuplicateFormAnswer(modelForm);
                                            continue;
                                        }

                                        if (CollectionUtils.isNotEmpty(modelForm.getActionButtons())) {
                                            chat.setActions(modelForm.getActionButtons());
                                        }

                                        String taskStatus = null;
                                        // A non-String value under $task_status throws
                                        // ClassCastException here; the catch below only prints it,
                                        // and the chat is then not saved.
                                        if (modelForm.getAnswer().get("$task_status") != null) {
                                            taskStatus = (String) modelForm.getAnswer().get("$task_status");
                                        }

                                        final UUID taskId = modelForm.getTaskId();
                                        chat.setCurrentAssignees(modelForm.getCurrentAssignees());
                                        chat.setTaskStatus(taskStatus);
                                        chat.setTaskId(taskId);
                                        // The chat is saved before the form answer and before
                                        // resolveAndProcessFormResponse, so a failure in those
                                        // later steps still leaves the chat stored.
                                        AppComponent.Companion.getInstance().getChatDao().saveChat(chat, true);
                                        // Save form to local storage
                                        AppComponent.Companion.getInstance().getFormAnswerDao().getDao().createOrUpdate(modelForm);
                                        ChatMessageHelper.resolveAndProcessFormResponse(chat, modelForm, true);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    AppComponent.Companion.getInstance().getChatDao().saveChat(chat, true);
                                }
                            }
                        }
                    }

                    // Both callbacks are empty; a failed request shows up only through the boolean
                    // that executeSyncWithCallback returns.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(SPResult result) {

                    }
                });
    }

    /**
     * Builds the low-priority notification on channel "Mute" with the group name as content text
     * and the syncing string, given an empty argument, as big text.
     */
    private NotificationCompat.Builder createSyncNotification(String groupName) {
        final Configuration configuration =
                ApplicationFile.getInstance().getLocalizedContext().getResources().getConfiguration();

        // Masking keeps only the night-mode bits: UI_MODE_NIGHT_NO selects colorAccentDark, while
        // night mode or an undefined mode selects white.
        final int uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        NotificationCompat.Builder build = new NotificationCompat.Builder(getApplicationContext(), "Mute");

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.syncing, ""));

        build.setContentText(groupName);
        build.setContentIntent(null);
        build.setPriority(NotificationCompat.PRIORITY_LOW);
        build.setStyle(style);

        if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
            build.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            build.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }

        // A themed app on API 23+ uses ic_notification_icon; all other cases use
        // notification_icon.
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

    @Override
    public ListenableWorker.Result doWork() {
        Logger.debugWithTag("BulkUploadSubmissionJob", "Job Started");
        try {

            final androidx.work.Data inputData = getInputData();

            // A missing or malformed MODEL_GROUP_ID throws, and the catch below returns
            // ListenableWorker.Result.failure().
            final UUID modelGroupId = UUID.fromString(inputData.getString("MODEL_GROUP_ID"));
            final ModelGroup modelGroup = AppComponent.Companion.getInstance().getGroupDao().getGroup(modelGroupId);

            // Returning success instead of failure keeps work appended to the same unique chain
            // from being marked failed too.
            if (modelGroup == null) {
                // the group no longer exists locally
                return ListenableWorker.Result.success();
            }

            // setForegroundAsync(...) is called only on API 26+. Older devices run without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The returned future is not awaited, so syncing starts while the notification is
                // still being posted.
                setForegroundAsync(createForegroundInfo(modelGroup.getLocalisedName()));
            }

            // A missing array leaves the list empty, which fetchAndStoreChats turns into a
            // failure.
            List<String> jsonLastMessageIdList = new ArrayList<>();
            if (inputData.getStringArray("ANSWER_ID_LIST") != null)
                for (String messageId : inputData.getStringArray("ANSWER_ID_LIST")) {
                    try {
                        jsonLastMessageIdList.add(messageId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            // syncChatsSafely already catches its own exceptions, so the outer catch handles only
            // failures before this point, such as the group ID parse.
            boolean isSuccess = syncChatsSafely(modelGroupId, jsonLastMessageIdList);
            if (isSuccess)
                return ListenableWorker.Result.success();
            else
                return ListenableWorker.Result.failure();
        } catch (Exception e) {
            e.printStackTrace();
            return ListenableWorker.Result.failure();
        }
    }


    /**
     * Jackson converts the response into a List of ModelChat; for a List target it builds an
     * ArrayList, which is what makes the cast hold.
     */
    public ArrayList<ModelChat> convertToChatList(SPResult obtainMessagesResult) {
        return (ArrayList<ModelChat>) ApplicationFile.getInstance().getObjectMapper().convertValue(
                obtainMessagesResult.getResponse(),
                ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, ModelChat.class));
    }
}
