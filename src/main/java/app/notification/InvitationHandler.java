package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.ApplicationFile;

import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * INVITATION: another user invited the logged-in user. The payload ("data") is that user as a
 * contact; it is stored as a received invitation (type INVITE_EXISTS), which the invitations
 * screen lists, unless the user is already a contact, and a notification tells about it.
 */
public class InvitationHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            ModelContact invitation = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, ModelContact.class);
            ModelContact stored = AppComponent.Companion.getInstance().getContactDao().findByUserId(invitation.getUserId());
            if (stored == null || "SENT_INVITE".equals(stored.getType()) || "INVITE_EXISTS".equals(stored.getType())) {
                invitation.setType("INVITE_EXISTS");
                AppComponent.Companion.getInstance().getContactDao().saveContact(invitation);
                EventBus.getDefault().post(invitation);
                CommentStore.showNotification(bundle, "Chat", null, invitation.getName(),
                        invitation.getName() + " has sent you an invitation");
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
