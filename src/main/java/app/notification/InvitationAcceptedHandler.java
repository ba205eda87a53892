package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.ApplicationFile;

import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * INVITATION_ACCEPT: a user accepted the logged-in user's invitation. The payload ("data") is that
 * user as a contact; it is stored as a friend (replacing the sent invitation) and a notification
 * tells about it.
 */
public class InvitationAcceptedHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            ModelContact contact = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, ModelContact.class);
            contact.setType("FRIEND");
            AppComponent.Companion.getInstance().getContactDao().saveContact(contact);
            EventBus.getDefault().post(contact);
            CommentStore.showNotification(bundle, "Chat", null, contact.getName(),
                    contact.getName() + " has accepted your invitation");
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
