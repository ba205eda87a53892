package app.notification;

import android.os.Bundle;

import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;

import app.holders.FeedCarrier;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * LIKE_REMOVED: someone took back a like. The payload ("data") holds "postId", "nodeId" and
 * "userId"; the stored post's like count goes down by one (for the logged-in user only the own-like
 * mark is cleared) and the open feed updates the post.
 */
public class LikeRemovedHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, HashMap.class);
            SPNewsFeedModel post = AppComponent.Companion.getInstance().getNewsFeedDao()
                    .findPost((String) map.get("nodeId"), (String) map.get("postId"));
            if (post != null) {
                LikeAddedHandler.applyLike(post, String.valueOf(map.get("userId")), -1);
                SPNewsFeedModel.upsertPost(post);
                EventBus.getDefault().post(new FeedCarrier(post));
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
