package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.receivers.MarkAsReadContactReceiver;
import com.callevik.android.receivers.MarkAsReadGroupReceiver;
import com.callevik.android.receivers.ReceiverOpenLocationSettings;
import com.callevik.android.receivers.ReceiverStopMediaChatProgress;
import com.callevik.android.receivers.ReceiverStopTracker;
import com.callevik.android.receivers.ReplyToContactReceiver;
import com.callevik.android.receivers.RetryFailedChatReceiver;
import com.callevik.android.ui.alerts.RxBus;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsActivity;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.utils.LogUtils;
import com.callevik.policeERP.R;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import app.api.ApiClient;
import app.holders.AlertRecord;
import app.holders.GroupMembership;
import app.navigation.MasterPreferences;
import data.DataRepository;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * The app's system notifications and the bookkeeping of notification payloads.
 * <p>
 * A payload bundle comes from a push or, with "from_sync" set, from NotificationSyncWorker. Once a
 * synced payload is handled its id becomes the session's notification id, the point the next sync
 * continues from. Chat notifications use the SHA-256 of the group id (group chats) or of the other
 * user's id (direct chats), reduced to an int, as their notification id.
 */
public class CommentStore {

    private static final String TAG = "logCatNotification";
    private static final String CHANNEL_CHAT = "Chat";
    private static final String CHANNEL_GROUP = "Group Chat";
    private static final String CHANNEL_UPLOAD = "Upload Download";
    private static final String CHANNEL_ALERT = "Alert";
    private static final String REPLY_KEY = "notification_reply";

    private static int lastGeneratedId = (int) (System.currentTimeMillis() & 0x0fffffff);

    /**
     * For a screen that posts notifications. Notifications go through the application context and
     * the store is reached through AppComponent, so neither argument is kept.
     */
    public CommentStore(Context context, Object dataStore) {
    }

    /** Creates the notification channels (Android 8 and later), so the user can set them up. */
    public void init() {
        createChannel(CHANNEL_CHAT);
        createChannel(CHANNEL_GROUP);
        createChannel(CHANNEL_UPLOAD);
        createChannel(CHANNEL_ALERT);
    }

    private static Context context() {
        return ApplicationFile.getInstance();
    }

    // ---- payload bookkeeping -----------------------------------------------------------------

    public static boolean isFromSync(Bundle data) {
        return data != null && data.getBoolean("from_sync", false);
    }

    /** Group events carry their full record (the "miscellaneous" extra) only in a synced copy. */
    public static boolean isGroupEvent(Bundle bundle) {
        return isFromSync(bundle);
    }

    /** Only a synced copy carries the complete payload; a push copy may be cut short. */
    public static boolean isValidPayload(Bundle bundle) {
        return isFromSync(bundle);
    }

    /** A synced payload that is handled moves the sync cursor to its id. */
    public static void markNotificationHandled(Bundle data) {
        if (!isFromSync(data)) {
            return;
        }
        String notificationId = data.getString("notificationId");
        if (notificationId != null && !notificationId.equals("null")) {
            ApplicationFile.getInstance().getSession().setNotificationId(UUID.fromString(notificationId));
        }
    }

    public static void finishNotification(Bundle bundle) {
        markNotificationHandled(bundle);
    }

    public static void notifySuccess(Bundle bundle) {
        markNotificationHandled(bundle);
    }

    public static void clearBundle(Bundle bundle) {
        markNotificationHandled(bundle);
    }

    public static void clearNotification(Bundle data) {
        markNotificationHandled(data);
    }

    /** Logs a payload that could not be handled; a given exception is also reported. */
    public static void logNotificationError(Exception e, Bundle data) {
        String type = data != null ? data.getString("type") : null;
        String notificationId = data != null ? data.getString("notificationId") : null;
        Log.e(TAG, "Notification " + notificationId + " of type " + type + " not handled", e);
        if (e != null) {
            LogUtils.reportException(e);
        }
    }

    public static void handleError(Exception e, Bundle bundle) {
        logNotificationError(e, bundle);
    }

    public static void reportFailure(Exception e, Bundle bundle) {
        logNotificationError(e, bundle);
    }

    public static void handleForcedUpdate() {
        ApiClient.redirectToForceUpdate();
    }

    // ---- notification manager ----------------------------------------------------------------

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManager getInstance() {
        return getNotificationManager();
    }

    public static synchronized int generateNotificationId() {
        return ++lastGeneratedId;
    }

    public static void cancelNotification(int notificationId) {
        getNotificationManager().cancel(notificationId);
    }

    public static void dismissNotification(int notificationId) {
        cancelNotification(notificationId);
    }

    public static void remove(int notificationId) {
        cancelNotification(notificationId);
    }

    public static void markRead(int notificationId) {
        cancelNotification(notificationId);
    }

    public static void deleteComment(int notificationId) {
        cancelNotification(notificationId);
    }

    /** The channel chat notifications are posted on; null gives the default chat channel. */
    public static String getChannelId(String channelId) {
        return channelId != null ? channelId : CHANNEL_CHAT;
    }

    /** Creates the channel the notification is posted on (Android 8 and later). */
    public static void prepareNotification(Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(notification.getChannelId());
        }
    }

    public static void showNotification(Bundle bundle, String channelId, Notification notification, int notificationId) {
        createChannel(channelId);
        getNotificationManager().notify(notificationId, notification);
    }

    private static void createChannel(String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelId != null
                && getNotificationManager().getNotificationChannel(channelId) == null) {
            getNotificationManager().createNotificationChannel(
                    new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    private static PendingIntent openAppIntent(int requestCode) {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        if (intent == null) {
            intent = new Intent();
        }
        return PendingIntent.getActivity(context(), requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static PendingIntent receiverIntent(Class<?> receiver, ModelChat chat, int notificationId, boolean mutable) {
        Intent intent = new Intent(context(), receiver);
        intent.putExtra("notificationId", notificationId);
        intent.putExtra("modelChat", chat);
        return PendingIntent.getBroadcast(context(), notificationId + receiver.getName().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (mutable ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE));
    }

    private static NotificationCompat.Builder builder(String channelId, String title, String text, int notificationId) {
        createChannel(channelId);
        return new NotificationCompat.Builder(context(), channelId)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(openAppIntent(notificationId))
                .setAutoCancel(true);
    }

    /** Posts unless the user muted notifications. */
    private static void post(int notificationId, NotificationCompat.Builder builder) {
        MasterPreferences session = ApplicationFile.getInstance().getSession();
        if (session != null && session.isNotificationMute()) {
            return;
        }
        NotificationManagerCompat.from(context()).notify(notificationId, builder.build());
    }

    private static int idFor(Object key) {
        return AppUtils.sha256(String.valueOf(key)).intValue();
    }

    // ---- plain, progress and error notifications ---------------------------------------------

    public static void showNotification(Bundle bundle, String channelId, Intent intent, String title, String text) {
        int notificationId = generateNotificationId();
        NotificationCompat.Builder builder = builder(getChannelId(channelId), title, text, notificationId);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context(), notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        post(notificationId, builder);
    }

    /** An ongoing notification with a progress bar (0 to 100) and the given status bar icon. */
    public static void showProgressNotification(Bundle bundle, String channelId, String title, String text, int notificationId, int progress, int icon) {
        NotificationManagerCompat.from(context()).notify(notificationId, progressBuilder(channelId, title, text, notificationId, progress, icon).build());
    }

    private static NotificationCompat.Builder progressBuilder(String channelId, String title, String text, int notificationId, int progress, int icon) {
        return builder(getChannelId(channelId), title, text, notificationId)
                .setSmallIcon(icon)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .setProgress(100, progress, false);
    }

    public static void showNotification(Bundle bundle, String channelId, String title, String text, int notificationId, int progress, int icon) {
        showProgressNotification(bundle, channelId, title, text, notificationId, progress, icon);
    }

    /**
     * A media upload's progress, with Stop: ReceiverStopMediaChatProgress cancels this notification
     * and the upload job, which is tagged with the media's local id.
     */
    public static void updateUploadNotification(MediaAnswer mediaAnswer, String title, String text, int notificationId, int progress, int icon) {
        String name = mediaAnswer != null && mediaAnswer.getName() != null ? " " + mediaAnswer.getName() : "";
        NotificationCompat.Builder builder = progressBuilder(CHANNEL_UPLOAD, title + name, text, notificationId, progress, icon);
        if (mediaAnswer != null && mediaAnswer.getLocalMediaId() != null) {
            Intent stop = new Intent(context(), ReceiverStopMediaChatProgress.class).putExtra("JOB_TAG", mediaAnswer.getLocalMediaId());
            builder.addAction(0, context().getString(R.string.stop), PendingIntent.getBroadcast(context(), notificationId, stop,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationManagerCompat.from(context()).notify(notificationId, builder.build());
    }

    /** Replaces the notification with the same id by a dismissable error message. */
    public static void showErrorNotification(Bundle bundle, String channelId, String title, String text, int notificationId) {
        NotificationCompat.Builder builder = builder(getChannelId(channelId), title, text, notificationId)
                .setSmallIcon(android.R.drawable.stat_notify_error);
        NotificationManagerCompat.from(context()).notify(notificationId, builder.build());
    }

    // ---- chats -------------------------------------------------------------------------------

    /**
     * Refreshes the last-message preview of the chat's group or contact and, when notify is set,
     * shows the chat as a notification.
     */
    public static void showNotification(Bundle bundle, ModelChat chat, boolean notify) {
        ChatMessageHelper.updateLastReceivedMessage(chat);
        if (notify) {
            try {
                notifyChat(chat);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public static void showChatNotification(Bundle bundle, ModelChat chat, boolean notify) throws SQLException {
        ChatMessageHelper.updateLastReceivedMessage(chat);
        if (notify) {
            notifyChat(chat);
        }
    }

    public static void notifyChatReceived(Bundle bundle, ModelChat chat, boolean notify) {
        showNotification(bundle, chat, notify);
    }

    public static void saveComment(Bundle bundle, ModelChat chat, boolean notify) {
        showNotification(bundle, chat, notify);
    }

    public static void saveChatToComments(Bundle bundle, ModelChat chat, boolean notify) {
        showNotification(bundle, chat, notify);
    }

    public static void updateGroupChat(Bundle bundle, ModelChat chat, Boolean notify) throws SQLException {
        ChatMessageHelper.updateLastReceivedMessage(chat);
        if (Boolean.TRUE.equals(notify)) {
            notifyChat(chat);
        }
    }

    public static void updateChatComments(Bundle bundle, ModelChat chat, Boolean notify) {
        showNotification(bundle, chat, Boolean.TRUE.equals(notify));
    }

    public static void updateChatState(Bundle bundle, ModelChat chat, boolean notify) {
        showNotification(bundle, chat, notify);
    }

    public static void notifyGroupChanged(Bundle bundle, ModelChat chat, boolean notify) {
        if (chat != null) {
            showNotification(bundle, chat, notify);
        }
    }

    /** Posts the comment to the open comment screens and, when notify is set, shows it. */
    public static void updateComment(Bundle bundle, ModelComment comment, Boolean notify) throws SQLException {
        if (comment == null) {
            return;
        }
        EventBus.getDefault().post(comment);
        if (Boolean.TRUE.equals(notify)) {
            int notificationId = idFor(comment.getChatId());
            post(notificationId, builder(CHANNEL_CHAT, comment.getName(), comment.getCommentText(), notificationId));
        }
    }

    /**
     * A chat from another user counts as unread on its group or contact while its conversation is
     * not open; opening it or "Mark as read" sets the count back to 0.
     */
    private static void notifyChat(ModelChat chat) throws SQLException {
        if (chat.getGroupId() != null) {
            ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().queryGroup(chat.getGroupId()).queryForFirst();
            if (group != null) {
                if (!DataRepository.getInstance().isJoined(group.getGroupId().toString(), null)) {
                    group.setUnReadMessageCount(group.getUnReadMessageCount() + 1);
                    AppComponent.Companion.getInstance().getGroupDao().getDao().update(group);
                    EventBus.getDefault().post(new GroupMembership(group));
                }
                showGroupNotification(null, group, chat);
            }
            return;
        }
        MasterPreferences session = ApplicationFile.getInstance().getSession();
        boolean fromSelf = chat.getFromUserId() != null && chat.getFromUserId().equals(session.getLoggedInUserId());
        UUID otherUserId = fromSelf ? chat.getToUserId() : chat.getFromUserId();
        ModelContact contact = AppComponent.Companion.getInstance().getContactDao().findByUserId(otherUserId);
        if (contact != null && !fromSelf && !DataRepository.getInstance().isJoined(null, String.valueOf(otherUserId))) {
            contact.setUnReadMessageCount(contact.getUnReadMessageCount() + 1);
            AppComponent.Companion.getInstance().getContactDao().getDao().update(contact);
        }
        String name = ChatMessageHelper.getSenderDisplayName(chat.getFromUserId(), chat.getSenderPhone(), chat.getSenderName());
        NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(
                new androidx.core.app.Person.Builder().setName("You").build());
        style.addMessage(ChatTextUtils.chatPreviewText(chat, contact), System.currentTimeMillis(),
                new androidx.core.app.Person.Builder().setName(name).build());
        style.setConversationTitle(contact != null ? contact.getName() : name).setGroupConversation(false);
        int notificationId = idFor(otherUserId);
        NotificationCompat.Builder builder = buildChatNotification(context(), null, contact, chat, style, false);
        RemoteInput remoteInput = new RemoteInput.Builder(REPLY_KEY).setLabel("Reply").build();
        builder.addAction(new NotificationCompat.Action.Builder(0, "Reply",
                receiverIntent(ReplyToContactReceiver.class, chat, notificationId, true)).addRemoteInput(remoteInput).build());
        builder.addAction(0, "Mark as read", receiverIntent(MarkAsReadContactReceiver.class, chat, notificationId, false));
        post(notificationId, builder);
    }

    /** A chat notification in the messaging style; onlyAlertOnce keeps an update silent. */
    public static NotificationCompat.Builder buildChatNotification(Context context, ModelGroup group, ModelContact contact, ModelChat chat,
                                                                   NotificationCompat.MessagingStyle messagingStyle, boolean onlyAlertOnce) {
        int notificationId = group != null ? idFor(group.getGroupId()) : idFor(contact != null ? contact.getUserId() : chat.getFromUserId());
        String channelId = group != null ? CHANNEL_GROUP : CHANNEL_CHAT;
        createChannel(channelId);
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.notification_icon)
                .setStyle(messagingStyle)
                .setContentIntent(openAppIntent(notificationId))
                .setOnlyAlertOnce(onlyAlertOnce)
                .setAutoCancel(true);
    }

    public static void showGroupNotification(Bundle bundle, ModelGroup group, ModelChat chat) {
        String sender = ChatMessageHelper.getSenderDisplayName(chat.getFromUserId(), chat.getSenderPhone(), chat.getSenderName());
        int notificationId = idFor(group.getGroupId());
        NotificationCompat.Builder builder = builder(CHANNEL_GROUP, group.getLocalisedName(),
                ChatTextUtils.chatNotificationText(chat, group, sender, true), notificationId);
        builder.addAction(0, "Mark as read", receiverIntent(MarkAsReadGroupReceiver.class, chat, notificationId, false));
        post(notificationId, builder);
    }

    /** A form chat that could not be sent; the notification offers to send it again. */
    public static void handleFormFailure(ModelChat chat) {
        int notificationId = idFor(chat.getHashUUID());
        NotificationCompat.Builder builder = builder(CHANNEL_CHAT, "Form submission failed",
                "The form could not be submitted. Tap Retry to send it again.", notificationId);
        builder.addAction(0, "Retry", receiverIntent(RetryFailedChatReceiver.class, chat, notificationId, false));
        post(notificationId, builder);
    }

    /** After a sync found new items: one summary notification. */
    public static void refreshComments() {
        int notificationId = idFor(CHANNEL_CHAT);
        post(notificationId, builder(CHANNEL_CHAT, context().getApplicationInfo().loadLabel(context().getPackageManager()).toString(),
                "You have new messages", notificationId));
    }

    public static boolean isGroupAccessible(UUID groupId) {
        try {
            return groupId != null && AppComponent.Companion.getInstance().getGroupDao().queryGroup(groupId).queryForFirst() != null;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** A group chat is accessible while its group is stored; a direct chat always is. */
    public static boolean isChatAccessible(ModelChat chat) {
        return chat != null && (chat.getGroupId() == null || isGroupAccessible(chat.getGroupId()));
    }

    // ---- groups, members, forms, media, trackers, alerts -------------------------------------

    public static void notifyGroupJoined(Bundle bundle, ModelGroup group) {
        int notificationId = idFor(group.getGroupId());
        post(notificationId, builder(CHANNEL_GROUP, group.getLocalisedName(),
                "You have been added to " + group.getLocalisedName(), notificationId));
    }

    public static void notifyMember(Bundle bundle, ModelGroupMember member, String type) {
        try {
            ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().queryGroup(member.getGroupId()).queryForFirst();
            if (group == null) {
                return;
            }
            String text = member.getUserName() + ("MEMBER_LEFT".equals(type) ? " left the group" : " was removed from the group");
            int notificationId = idFor(group.getGroupId());
            post(notificationId, builder(CHANNEL_GROUP, group.getLocalisedName(), text, notificationId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void showFormNotification(Bundle bundle, ModelForm form, boolean edited) {
        int notificationId = idFor(form.getFormId());
        post(notificationId, builder(CHANNEL_GROUP, form.getLocalisedName(),
                edited ? "The form has been updated" : "A new form has been added", notificationId));
    }

    public static void showMediaNotification(Bundle data, ModelMedia media) {
        int notificationId = idFor(media.getMediaId());
        post(notificationId, builder(CHANNEL_GROUP, "New media", "New media has been added to a directory", notificationId));
    }

    public static void showDirectoryNotification(Bundle data, ModelMediaDirectory directory) {
        int notificationId = idFor(directory.getDirectoryId());
        post(notificationId, builder(CHANNEL_GROUP, directory.getLocalisedName(), "A new directory has been added", notificationId));
    }

    /**
     * The running tracker's notification, with its buttons: the location settings, and stopping
     * the tracker where the user may switch it (as on the tracker's screen). Its id is the one the
     * buttons' receivers cancel.
     */
    public static void showTrackerNotification(Bundle bundle, ModelTracker tracker, ModelGroup group) {
        int notificationId = Math.abs(AppUtils.sha256(tracker.getTrackerId().toString()).intValue());
        NotificationCompat.Builder builder = builder(CHANNEL_GROUP, tracker.getName(),
                "Location tracking is on for " + group.getLocalisedName(), notificationId)
                .setOngoing(true)
                .setAutoCancel(false);
        builder.addAction(0, "Location settings", trackerIntent(ReceiverOpenLocationSettings.class, tracker, notificationId));
        if (tracker.getEnableManualSwitch() && !tracker.isOnDemand()) {
            builder.addAction(0, "Stop", trackerIntent(ReceiverStopTracker.class, tracker, notificationId));
        }
        post(notificationId, builder);
    }

    private static PendingIntent trackerIntent(Class<?> receiver, ModelTracker tracker, int notificationId) {
        Intent intent = new Intent(context(), receiver);
        intent.putExtra("TRACKER_ID", tracker.getTrackerId().toString());
        intent.putExtra("groupId", tracker.getGroupId().toString());
        return PendingIntent.getBroadcast(context(), notificationId + receiver.getName().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * An alarm or alert payload: its "title" and "message" (or "text") are shown, and a tap opens
     * the real-time alert's screen. An alert (a payload with an "alertId") is stored and handed to
     * the open alerts inbox, which lists the stored alerts newer than its first row.
     */
    public static void showAlarmNotification(Bundle data) {
        String title = "Alert";
        String text = data.getString("data", "");
        String alertId = null;
        boolean alertFailed = false;
        try {
            HashMap<?, ?> map = ApplicationFile.getInstance().getObjectMapper().readValue(text, HashMap.class);
            if (map.get("title") != null) title = String.valueOf(map.get("title"));
            if (map.get("message") != null) text = String.valueOf(map.get("message"));
            else if (map.get("text") != null) text = String.valueOf(map.get("text"));
            if (map.get("alertId") != null) {
                alertId = String.valueOf(map.get("alertId"));
                ModelAlert alert = ApplicationFile.getInstance().getObjectMapper().convertValue(map, ModelAlert.class);
                AppComponent.Companion.getInstance().getAlertDao().getDao().createOrUpdate(alert);
                RxBus.getInstance().post(new AlertRecord(alert));
            }
        } catch (Exception e) {
            logNotificationError(e, data);
            alertFailed = alertId != null;
        }
        int notificationId = idFor(data.getString("notificationId"));
        Intent open = RealTimeAlertsActivity.intentFor(context(), alertId, title, text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        post(notificationId, builder(CHANNEL_ALERT, title, text, notificationId)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(PendingIntent.getActivity(context(), notificationId, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)));
        if (!alertFailed) {
            markNotificationHandled(data);
        }
    }
}
