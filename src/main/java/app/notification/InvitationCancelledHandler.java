package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * CANCEL_INVITATION: the user who invited the logged-in user took the invitation back, or the user
 * the logged-in user invited declined it. The payload ("data") holds that user's "userId"; the
 * stored received or sent invitation is deleted.
 */
public class InvitationCancelledHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, HashMap.class);
            UUID userId = UUID.fromString(String.valueOf(map.get("userId")));
            ModelContact invitation = AppComponent.Companion.getInstance().getContactDao().findByUserId(userId);
            if (invitation != null && ("INVITE_EXISTS".equals(invitation.getType()) || "SENT_INVITE".equals(invitation.getType()))) {
                AppComponent.Companion.getInstance().getContactDao().getContactDao().delete(invitation);
                EventBus.getDefault().post(invitation);
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
