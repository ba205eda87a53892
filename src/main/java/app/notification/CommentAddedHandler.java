package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelComment;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.UUID;

import app.util.CommentStore;
import data.DataRepository;
import di.AppComponent;

/**
 * GROUP_CHAT_COMMENT / ENTITY_COMMENT_ADDED: a comment on a chat or on a post. The payload
 * ("data") is the comment; it is stored as sent (unseen unless it is the logged-in user's own or
 * its conversation is open), posted to the open comment screens and, when someone else wrote it,
 * notified.
 */
public class CommentAddedHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            ModelComment comment = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, ModelComment.class);
            UUID me = ApplicationFile.getInstance().getSession().getLoggedInUserId();
            boolean fromSelf = comment.getFromUserId() != null && comment.getFromUserId().equals(me);
            comment.setStatus("SENT");
            if (comment.getLocalTimeStamp() == null) {
                comment.setLocalTimeStamp(comment.getServerTimeStamp() != null ? comment.getServerTimeStamp() : System.currentTimeMillis());
            }
            boolean open = comment.getChatId() != null && DataRepository.getInstance().isChatSaved(comment.getChatId().toString());
            comment.setUnseen(!fromSelf && !open);
            AppComponent.Companion.getInstance().getCommentDao().getDao().createOrUpdate(comment);
            CommentStore.updateComment(bundle, comment, !fromSelf);
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
