package app.notification;

import android.os.Bundle;

import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ApplicationFile;

import app.holders.FeedWrapper;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;

/**
 * POST_ADDED: a post was published to a feed node. The payload ("data") is the post; it is
 * stored, the open feed of its node inserts it, and a post by someone else is notified.
 */
public class PostAddedHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            SPNewsFeedModel post = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, SPNewsFeedModel.class);
            SPNewsFeedModel.upsertPost(post);
            EventBus.getDefault().post(new FeedWrapper(post));
            if (post.getCreatedBy() == null || !post.getCreatedBy().equalsIgnoreCase(
                    String.valueOf(ApplicationFile.getInstance().getSession().getLoggedInUserId()))) {
                CommentStore.showNotification(bundle, "Group Chat", null, post.getCreatedByName(),
                        post.getMessage() != null ? post.getMessage() : "New post");
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
