/*
 * Applies a directory-added notification: the payload is parsed as a ModelMediaDirectory, stored
 * if that directory and group pair is not yet known, and announced on the EventBus as a NamedUuid.
 * It then adds a local NOTIFICATION chat to the group and, when the directory came from another
 * user and the group's setting is not true, shows a system notification. The notification is
 * marked handled on every path, including failure.
 */
package com.callevik.android.services;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.util.UUID;

import app.holders.NamedUuid;
import app.navigation.MasterPreferences;
import app.util.CommentStore;

import di.AppComponent;

import data.DataRepository;

import de.greenrobot.event.EventBus;

import validation.ValidationUtils;

public class DirectoryAddedHandler {
    public static void handleDirectoryAdded(Bundle data) {
        String modelMediaDirectoryString = (String) data.get("data");
        String LOG_TAG = "logCatNotification";
        Log.d(LOG_TAG , modelMediaDirectoryString);
        // Read for the logged-in user id, which is compared with fromSender below.
        MasterPreferences session = new MasterPreferences(ApplicationFile.getInstance());


        try {
            ModelMediaDirectory modelMediaDirectory = ApplicationFile.getInstance().getObjectMapper().readValue(modelMediaDirectoryString, ModelMediaDirectory.class);

            ModelMediaDirectory directoryExists = AppComponent.Companion.getInstance().getMediaDirectoryDao().findDirectory(UUID.fromString(modelMediaDirectory.getDirectoryId()), modelMediaDirectory.getGroupId());
            // Only a missing directory is created, so a repeated notification adds no second row.
            if (directoryExists == null)
                AppComponent.Companion.getInstance().getMediaDirectoryDao().getDao().create(modelMediaDirectory);

            EventBus.getDefault().post(new NamedUuid(modelMediaDirectory.getDirectoryId(), modelMediaDirectory.getGroupId()));

            // Marked handled before the optional chat and alert steps, so a failure there does not
            // leave it unhandled; the finally block marks it again.
            CommentStore.markNotificationHandled(data);

            /*add notification chat in group for the new directory*/
            ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(modelMediaDirectory.getGroupId());
            // The chat needs both a stored group and a session, because its sender is the
            // logged-in user.
            if (group != null && ApplicationFile.getInstance().getSession() != null) {
                ModelChat directoryAddedNotif = ModelChat.getNewGroupModelChat(UUID.randomUUID(),
                        ApplicationFile.getInstance().getSession().getLoggedInUserId(), group.getGroupId(),
                        ApplicationFile.getInstance().getLocalizedContext().getString(R.string.a_new_directory_is_added), "NOTIFICATION");
                AppComponent.Companion.getInstance().getChatDao().saveChat(directoryAddedNotif);
            }

            String fromSender = (String) data.get("fromSender");

            //if the directory was created by someone else, show a notification
            if (!ValidationUtils.isNotEmpty(fromSender) || !ValidationUtils.isNotEmpty(session.getLoggedInUserId()))
                return;

            // Payloads lacking a sender or user id, and directories created by the logged-in user,
            // end here without an alert.
            if (fromSender.equalsIgnoreCase(session.getLoggedInUserId().toString()))
                return;

            if (!ValidationUtils.isTrue(DataRepository.getInstance().getGroupSetting(modelMediaDirectory.getGroupId().toString())))
                CommentStore.showDirectoryNotification(data, modelMediaDirectory);

        } catch (Exception e) {
            CommentStore.logNotificationError(e, data);
        }  finally {
            CommentStore.markNotificationHandled(data);
        }
    }
}
