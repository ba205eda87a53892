/*
 * Removes a directory named in a deletion notification and announces its id through a NameHolder
 * event; the notification is marked handled even when parsing or deletion fails.
 */
package com.callevik.android.services;

import android.os.Bundle;

import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

import app.holders.NameHolder;
import app.util.CommentStore;

import di.AppComponent;

import de.greenrobot.event.EventBus;

public class DirectoryDeletedHandler {
    public static void handleDirectoryDeleted(Bundle data) {
        String dataString = (String) data.get("data");

        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
            String directoryId = (String) map.get("directoryId");
            Object groupId = map.get("groupId");

            // With a groupId only that group's directory row is deleted, and only if found;
            // without one, the directory and its media are deleted by directory id alone.
            if (groupId != null) {
                ModelMediaDirectory modelMediaDirectory = AppComponent.Companion.getInstance().getMediaDirectoryDao().findDirectory(UUID.fromString(directoryId), UUID.fromString(groupId.toString()));
                if (modelMediaDirectory != null)
                    AppComponent.Companion.getInstance().getMediaDirectoryDao().getDao().delete(modelMediaDirectory);
            } else {
                AppComponent.Companion.getInstance().getMediaDirectoryDao().deleteDirectory(UUID.fromString(directoryId));
                AppComponent.Companion.getInstance().getMediaDirectoryDao().deleteDirectoryMedia(UUID.fromString(directoryId));
            }

            // Posted whether or not a row was found, so listeners get the id either way.
            EventBus.getDefault().post(new NameHolder(directoryId));

        } catch (Exception e) {
            CommentStore.logNotificationError(e, data);
        } finally {
            CommentStore.markNotificationHandled(data);
        }
    }
}
