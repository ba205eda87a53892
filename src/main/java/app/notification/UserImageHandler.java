package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

import app.holders.CacheClearEvent;
import app.navigation.MasterPreferences;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * NEW_USER_IMAGE: a user changed their picture. The payload ("data") holds "userId" and "url". The
 * stored contact (and, for the logged-in user, the session) takes the new URL, and listeners are
 * told that the cached picture of that user is stale.
 */
public class UserImageHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, HashMap.class);
            String userIdText = (String) map.get("userId");
            String imageUrl = (String) map.get("url");
            UUID userId = UUID.fromString(userIdText);

            ModelContact contact = AppComponent.Companion.getInstance().getContactDao().findByUserId(userId);
            if (contact != null) {
                contact.setImageUrl(imageUrl);
                AppComponent.Companion.getInstance().getContactDao().saveContact(contact);
                EventBus.getDefault().post(contact);
            }
            MasterPreferences session = ApplicationFile.getInstance().getSession();
            if (userId.equals(session.getLoggedInUserId())) {
                session.setLoggedInImageUrl(imageUrl);
            }
            EventBus.getDefault().post(new CacheClearEvent("USER", imageUrl, userIdText));
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
