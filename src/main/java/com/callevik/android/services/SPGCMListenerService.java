/*
 * Receives push messages, copies their data into a Bundle and runs them through
 * processNotification, which records each notification id as handled and then routes it by its
 * type string to a handler. Before the switch, the dispatcher diverts logout payloads and partial
 * payloads, which only schedule a sync. Member and admin changes also check whether the change
 * concerns the logged-in user and, if so, queue a job that deletes chats for the group. A new
 * token queues a job that sends it to the server.
 */
package com.callevik.android.services;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.RemoteMessage;
import com.callevik.android.Jobs.JobSendGCMTokenToServer;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelNotification;
import com.callevik.android.services.worker.NotificationSyncWorker;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.delete.DeleteChatsOnRoleUpdateJob;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import app.api.ApiClient;
import app.navigation.MasterPreferences;
import app.util.AppUtils;
import app.util.CommentStore;

import di.AppComponent;

import validation.ValidationUtils;

import util.log.Logger;

import app.notification.AdminAddedHandler;
import app.notification.AdminRemovedHandler;
import app.notification.BulkAnswerSubmissionHandler;
import app.notification.ChatDeletedHandler;
import app.notification.ChatMessageHandler;
import app.notification.CommentAddedHandler;
import app.notification.CompanyUpdatedHandler;
import app.notification.FormAnswerDeleteHandler;
import app.notification.FormAnswerHandler;
import app.notification.FormAnswerUpdateHandler;
import app.notification.FormArchivedHandler;
import app.notification.FormNotificationHandler;
import app.notification.GroupChatHandler;
import app.notification.GroupImageNotificationHandler;
import app.notification.GroupJoinHandler;
import app.notification.GroupMembersUpdateHandler;
import app.notification.GroupModuleHandler;
import app.notification.GroupProfileImageDeletedHandler;
import app.notification.GroupUpdateHandler;
import app.notification.InvitationAcceptedHandler;
import app.notification.InvitationCancelledHandler;
import app.notification.InvitationHandler;
import app.notification.LikeAddedHandler;
import app.notification.LikeRemovedHandler;
import app.notification.MediaDeleteHandler;
import app.notification.MemberAddedHandler;
import app.notification.MemberLeftHandler;
import app.notification.MemberRemovedHandler;
import app.notification.NavigationNodeDeletedHandler;
import app.notification.NavigationNodeHandler;
import app.notification.PostAddedHandler;
import app.notification.ProfileHandler;
import app.notification.QuickFilterDeletedHandler;
import app.notification.QuickFilterSavedHandler;
import app.notification.TagAssociatedHandler;
import app.notification.TagDissociatedHandler;
import app.notification.TrackerRemovedHandler;
import app.notification.TrackerSavedHandler;
import app.notification.TrackerStateHandler;
import app.notification.UserImageHandler;
import app.notification.UserProfileHandler;
import app.notification.UserUpdateHandler;

public class SPGCMListenerService extends HiltMessagingServiceBase {
    /**
     * Set through SPGCMListenerServiceFields and passed on to handlers that take a mapper and
     * preferences.
     */
    ObjectMapper objectMapper;
    MasterPreferences sessionManager;

    /**
     * Queues a DeleteChatsOnRoleUpdateJob carrying the group and the notification type that caused
     * it.
     */
    private static void deleteChatsOnRoleUpdate(UUID groupId, String notificationType) {
        ApplicationFile.getInstance().getJobQueue().addJob(new DeleteChatsOnRoleUpdateJob(groupId, notificationType));
    }

    /**
     * Synchronized on the class, so concurrent calls run one at a time and two copies of the same
     * notification cannot both pass the handled check.
     */
    public static synchronized void processNotification(Bundle data, Context context, ObjectMapper objectMapper, MasterPreferences masterPreferences) {
        try {
            String type = data.getString("type");
            String LOG_TAG = "logCatNotification";
            Log.d(LOG_TAG, "Processing notification of type" + type);

            // Built from the Bundle to obtain the notification id used to skip repeats.
            ModelNotification modelNotification = new ModelNotification(data);

            // Only notifications not from sync log their id here; sync ones are logged in
            // dispatchNotification instead.
            if (!CommentStore.isFromSync(data))
                Logger.debugWithTag("DEVTAG FCM notif ", modelNotification.getNotificationId().toString());

            // Each notification id is dispatched only once; a repeat is dropped, and a repeat
            // coming from sync is only marked handled through CommentStore.
            if (!AppComponent.Companion.getInstance().getNotificationDao().isHandled(modelNotification.getNotificationId())) {
                ModelNotification notificationExists = AppComponent.Companion.getInstance().getNotificationDao().findNotification(modelNotification.getNotificationId());

                if (notificationExists != null) {
                    // An already stored row is marked handled in place; otherwise the row built
                    // from this Bundle is passed to markHandled.
                    AppComponent.Companion.getInstance().getNotificationDao().markHandled(notificationExists);

                    // For NEW_ALARM the stored row also takes this payload's data and is saved.
                    if (type.equals("NEW_ALARM")) {
                        notificationExists.setData(modelNotification.getData());
                        notificationExists.save();
                    }
                } else AppComponent.Companion.getInstance().getNotificationDao().markHandled(modelNotification);
                // Marking happens before dispatch, so a handler that throws does not cause the
                // same notification to be dispatched again.
                dispatchNotification(type, data, objectMapper, masterPreferences);
            } else if (CommentStore.isFromSync(data)) {
                CommentStore.markNotificationHandled(data);
            }
        } catch (Exception e) {
            // Any failure is reported and swallowed so the messaging callback returns normally.
            AppUtils.reportException(e);
            e.printStackTrace();
        }
    }

    private static void dispatchNotification(String type, Bundle data, ObjectMapper objectMapper, MasterPreferences masterPreferences) {
        String LOG_TAG = "logCatNotification";

        Log.d(LOG_TAG, "Receiver of type " + type + " called");

        // The empty default keeps a Bundle without a data key from throwing here; DATA_UNAVAILABLE
        // is treated like FORCED_LOGOUT, marking the notification handled first, then logging out
        // and opening login.
        if (data.getString("data", "").equals("DATA_UNAVAILABLE") || type.equals("FORCED_LOGOUT")) {
            CommentStore.markNotificationHandled(data);
            ApiClient.logoutAndGoToLogin();
            return;
        }

        // parseBoolean gives false for a missing flag or any text other than true in any letter
        // case, so only an explicit true takes this route.
        Boolean isPartialPayload = Boolean.parseBoolean((String) data.get("partialPayload"));
        if (isPartialPayload) {
            Log.e("partial payload", "partial payload");
            Log.d(LOG_TAG, "Notification data too large, calling sync to receive entire data");
            Logger.debugWithTag("DEVTAG Sync notif triggered by ",  (String) data.get("notificationId"));
            // A partial payload is not dispatched; a notification sync is scheduled to fetch the
            // complete data instead.
            NotificationSyncWorker.scheduleNotificationSync(true);
            return;
        }

        // Only notifications that came from sync are written to this debug log, and a logging
        // failure does not stop dispatch.
        try {
            if (CommentStore.isFromSync(data))
                CallevikLogger.getInstance().logDebug("Notification Type: " + type + " :: data :: " + data);
        } catch (Throwable throwable) {
            CallevikLogger.getInstance().logError(throwable);
        }

        // Several types share a handler through stacked case labels; types not listed reach the
        // default branch.
        switch (type) {
            case "NEW_USER_IMAGE":
                UserImageHandler.handle(data);
                break;

            case "JOINED_GROUP_AS_GUEST":
            case "GROUP_CREATED":
                // Guest joins and group creation share the join handler, which receives the mapper
                // and preferences.
                GroupJoinHandler.onGroupJoined(data, objectMapper, masterPreferences);
                break;

            case "CANCEL_INVITATION":
                InvitationCancelledHandler.handle(data);
                break;

            case "GROUP_UPDATED":
                GroupUpdateHandler.onGroupUpdated(data, objectMapper, masterPreferences);
                break;

            case "COMPANY_UPDATED":
                CompanyUpdatedHandler.handle(data, objectMapper, masterPreferences);
                break;

            case "INVITATION":
                InvitationHandler.handle(data);
                break;

            case "INVITATION_ACCEPT":
                InvitationAcceptedHandler.handle(data);
                break;

            case "MEMBER_LEFT":
                MemberLeftHandler.onMemberLeft(data);
                // After the member handler, the payload is checked against the logged-in user to
                // decide whether chats are deleted for the role change.
                handleMemberChange(data, type);
                break;

            case "MEMBER_REMOVED":
                MemberRemovedHandler.onMemberRemoved(data);
                // This case marks the notification handled itself before the chat check.
                CommentStore.markNotificationHandled(data);
                handleMemberChange(data, type);
                break;

            case "MEMBER_ADDED":
                MemberAddedHandler.handle(data, objectMapper, masterPreferences);
                handleMemberChange(data, type);
                break;

            case "FORM_ARCHIVED":
                FormArchivedHandler.handle(data);
                break;

            case "GROUP_MEMBERS_UPDATED":
                // The push copy only triggers a sync; the member list is applied only from the
                // sync copy.
                if (CommentStore.isFromSync(data)) {
                    GroupMembersUpdateHandler.onGroupMembersUpdated(data);
                } else NotificationSyncWorker.scheduleNotificationSync(true);
                break;

            case "BULK_FORM_ARCHIVED":
                BulkFormArchivedHandler.handleFormsDeleted(data);
                break;

            case "FORM_ADDED":
            case "FORM_EDITED":
                FormNotificationHandler.handleFormNotification(data, objectMapper, masterPreferences);
                break;

            case "FORCED_UPDATE":
                // Forced update is handled in place and marked handled here, since no handler
                // class receives it.
                CommentStore.handleForcedUpdate();
                CommentStore.markNotificationHandled(data);
                break;

            case "MEDIA_ADDED":
                MediaAddedHandler.handleMediaAdded(data);
                break;

            case "DIRECTORY_ADDED":
                DirectoryAddedHandler.handleDirectoryAdded(data);
                break;

            case "DIRECTORY_DELETED":
                DirectoryDeletedHandler.handleDirectoryDeleted(data);
                break;

            // Submitted and updated answers go through the same update handler.
            case "FORM_ANSWER_SUBMITTED":
                FormAnswerUpdateHandler.handle(data, objectMapper, masterPreferences);
                break;

            case "FORM_ANSWER_UPDATED":
                FormAnswerUpdateHandler.handle(data, objectMapper, masterPreferences);
                break;

            case "ASSIGNEE_REMOVED":
            case "FORM_ANSWER_ARCHIVED":
                FormAnswerDeleteHandler.onFormAnswerDeleted(data);
                break;

            case "MEDIA_REMOVED":
                MediaDeleteHandler.onMediaDeleted(data);
                break;

            case "TRACKER_STARTED":
            case "TRACKER_STOPPED":
                TrackerStateHandler.handle(data);
                break;

            case "LIKE_ADDED":
                LikeAddedHandler.handle(data);
                break;

            case "LIKE_REMOVED":
                LikeRemovedHandler.handle(data);
                break;

            case "PROFILE_ADDED":
            case "PROFILE_APPROVED":
                ProfileHandler.handle(data);
                break;

            case "NAVIGATION_NODE_CREATED":
            case "NAVIGATION_NODE_UPDATED":
                NavigationNodeHandler.onNavigationNodeReceived(data);
                break;

            case "FAVORITE_NAVIGATION_NODE_DELETED":
            case "NAVIGATION_NODE_DELETED":
                NavigationNodeDeletedHandler.handle(data);
                break;

            case "POST_ADDED":
                PostAddedHandler.handle(data);
                break;

            case "USER_UPDATED":
                UserUpdateHandler.onUserUpdated(data);
                break;

            case "TAG_ASSOCIATED_WITH_GROUP":
                TagAssociatedHandler.handle(data);
                break;

            case "TAG_DISSOCIATED_FROM_GROUP":
                TagDissociatedHandler.handle(data);
                break;

            case "QUICK_FILTER_CREATED":
            case "QUICK_FILTER_UPDATED":
                QuickFilterSavedHandler.handle(data);
                break;

            case "QUICK_FILTER_DELETED":
                QuickFilterDeletedHandler.handle(data);
                break;

            case "NEW_GROUP_IMAGE":
                GroupImageNotificationHandler.updateGroupImage(data);
                break;

            case "TRACKER_ADDED":
            case "TRACKER_EDITED":
                TrackerSavedHandler.handle(data);
                break;

            case "TRACKER_REMOVED":
                TrackerRemovedHandler.handle(data);
                break;

            case "NEW_ADMIN":
            case "NEW_SUPERADMIN":
                AdminAddedHandler.handle(data);
                // Admin grants and removals also pass through handleMemberChange, so the logged-in
                // user's own role change queues chat deletion for the group.
                handleMemberChange(data, type);
                break;

            case "ADMIN_REMOVED":
            case "SUPERADMIN_REMOVED":
                AdminRemovedHandler.handle(data, objectMapper, masterPreferences);
                handleMemberChange(data, type);
                break;

            case "NEW_ALARM":
            case "ALERT_RECEIVED":
                // Alarms and alerts go straight to a system notification; for NEW_ALARM an already
                // stored row received this payload's data in processNotification.
                CommentStore.showAlarmNotification(data);
                break;

            case "FORM_ANSWER_FORWARDED":
                FormAnswerHandler.onFormAnswerReceived(data);
                break;

            case "MODULE_ADDED":
            case "MODULE_REMOVED":
                GroupModuleHandler.onGroupModuleChanged(data);
                break;

            case "MEMBER_EDITED":
                MemberEditedHandler.handleMemberEdited(data);
                break;

            case "POST_DELETED":
                PostDeletedHandler.handlePostDeleted(data);
                break;

            case "DELETE_GROUP_PROFILE_IMAGE":
                GroupProfileImageDeletedHandler.handle(data);
                break;

            case "USER_PROFILE_UPDATED":
                UserProfileHandler.onUserProfileReceived(data);
                break;

            case "USER_CHAT":
                ChatMessageHandler.onChatReceived(data);
                break;

            case "POLL_STOPPED":
            case "GROUP_CHAT":
            case "GROUP_CHAT_UPDATED":
                GroupChatHandler.handleGroupChat(type, data);
                break;

            // GROUP_CHAT_COMMENT falls through to the entity comment handler.
            case "GROUP_CHAT_COMMENT":

            case "ENTITY_COMMENT_ADDED":
                CommentAddedHandler.handle(data);
                break;

            // Both deletion types reach ChatDeletedHandler, which also receives the type.
            case "GROUP_CHAT_DELETED":

            case "USER_CHAT_DELETED":
                ChatDeletedHandler.handle(data, type);
                break;

            case "BULK_ANSWER_SUBMISSION":
                BulkAnswerSubmissionHandler.handle(data);
                break;

            default:
                // Unknown types are logged as notification errors with no exception and then
                // marked handled.
                Logger.debugWithTag("UNKNOWN_TAG", type);
                CommentStore.logNotificationError(null, data);
                CommentStore.markNotificationHandled(data);
        }
    }

    /**
     * Reads the payload as a ModelGroupMember and queues chat deletion for its group only when
     * that member is the logged-in user; a payload that fails to parse is printed and ends the
     * check.
     */
    private static void handleMemberChange(Bundle data, String notificationType) {
        String modelGroupMemberString = data.getString("data");
        ModelGroupMember modelGroupMember = null;
        try {
            modelGroupMember = ApplicationFile.getInstance().getObjectMapper().readValue(modelGroupMemberString, ModelGroupMember.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Example: a MEMBER_ADDED payload whose userId equals the session's user id text passes
        // both tests and queues a DeleteChatsOnRoleUpdateJob for its groupId.
        if (!ValidationUtils.isNotEmpty(modelGroupMember) || !ValidationUtils.areEqual(modelGroupMember.getUserId().toString(), ApplicationFile.getInstance().getSession().getLoggedInUserIdText()))
            return;

        deleteChatsOnRoleUpdate(modelGroupMember.getGroupId(), notificationType);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Messages are ignored while no user is logged in.
        if (null == ApplicationFile.getInstance().getSession().getLoggedInUserId())
            return;

        if (ApplicationFile.getInstance() == null) {
            Log.d("Application File", "Application File is null");

            // If the application instance is missing, a new ApplicationFile is created and its
            // onCreate run before handling.
            new ApplicationFile().onCreate();
        }

        Bundle data = new Bundle();

        // Every data entry is copied as a string extra, so handlers read payload fields such as
        // data and type from the Bundle.
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }

        // Passes the fields set through SPGCMListenerServiceFields rather than ApplicationFile's
        // mapper.
        SPGCMListenerService.processNotification(data, this.getApplication(), objectMapper, sessionManager);
    }

    @Override
    public void onCreate() {
        // super.onCreate runs injectService in the base class before the service starts.
        super.onCreate();
    }

    @Override
    public void onNewToken(String gcmToken) {
        super.onNewToken(gcmToken);
        Logger.debugWithTag("NEW_TOKEN", gcmToken);
        // The token itself is not passed; a JobSendGCMTokenToServer is queued to send it to the
        // server.
        ApplicationFile.getInstance().getJobQueue().addJob(new JobSendGCMTokenToServer());
    }
}
