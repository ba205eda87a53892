package com.callevik.android.services;

import android.os.Bundle;

import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ApplicationFile;

import java.sql.SQLException;
import java.util.HashMap;

import app.holders.FeedHolder;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;

import di.AppComponent;

/**
 * Deletes the stored post identified by postId and nodeId, takes it out of its open feed, then
 * clears its notification.
 */
public class PostDeletedHandler {
    public static void handlePostDeleted(Bundle data) {
        String dataString = (String) data.get("data");

        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
            if (map != null) {
                String postId = (String) map.get("postId"); // extract the values
                String nodeId = (String) map.get("nodeId");

                // Database errors are caught here and logged as notification errors; the notification
                // is still cleared in finally.
                try {
                    SPNewsFeedModel spNewsFeedModel = AppComponent.Companion.getInstance().getNewsFeedDao().findPost(nodeId, postId);
                    if (spNewsFeedModel != null) {
                        SPNewsFeedModel.deletePost(spNewsFeedModel);
                        EventBus.getDefault().post(new FeedHolder(spNewsFeedModel));
                    }
                    // Cleared even when the post was not stored locally.
                    CommentStore.clearNotification(data);

                } catch (SQLException e) {
                    CommentStore.logNotificationError(e, data);
                }
            }
        } catch (Exception e) {
            CommentStore.logNotificationError(e, data);
        } finally {
            // Runs on every path, including a parse failure or a null map.
            CommentStore.clearNotification(data);
        }
    }
}
