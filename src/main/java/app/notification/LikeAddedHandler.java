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
 * LIKE_ADDED: someone liked a post. The payload ("data") holds "postId", "nodeId" and the liking
 * "userId"; the stored post's like count goes up by one (a like by the logged-in user was already
 * counted when it was made, so only its own-like mark is set) and the open feed updates the post.
 */
public class LikeAddedHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, HashMap.class);
            SPNewsFeedModel post = AppComponent.Companion.getInstance().getNewsFeedDao()
                    .findPost((String) map.get("nodeId"), (String) map.get("postId"));
            if (post != null) {
                applyLike(post, String.valueOf(map.get("userId")), 1);
                SPNewsFeedModel.upsertPost(post);
                EventBus.getDefault().post(new FeedCarrier(post));
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }

    /** Adds change (+1 or -1) to the like count, or for the logged-in user's own like sets selfLike. */
    static void applyLike(SPNewsFeedModel post, String userId, int change) {
        if (post.getLikeInfo() == null) {
            post.setLikeInfo(new HashMap<String, Object>());
        }
        HashMap<String, Object> likeInfo = post.getLikeInfo();
        if (userId.equalsIgnoreCase(String.valueOf(ApplicationFile.getInstance().getSession().getLoggedInUserId()))) {
            likeInfo.put("selfLike", change > 0);
            return;
        }
        int likeCount = likeInfo.get("likeCount") instanceof Integer ? (Integer) likeInfo.get("likeCount") : 0;
        likeInfo.put("likeCount", Math.max(0, likeCount + change));
    }
}
