package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.ui.base.ApplicationFile;

import app.holders.ProfileUpdatedEvent;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * PROFILE_ADDED / PROFILE_APPROVED: the logged-in user's company profile was created or approved.
 * The payload ("data") is the company user profile; it is stored, the profile screen refreshes,
 * and an approval is notified.
 */
public class ProfileHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            ModelCompanyUserProfile profile = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, ModelCompanyUserProfile.class);
            AppComponent.Companion.getInstance().getCompanyUserProfileDao().getDao().createOrUpdate(profile);
            EventBus.getDefault().post(new ProfileUpdatedEvent());
            if ("PROFILE_APPROVED".equals(bundle.getString("type"))) {
                CommentStore.showNotification(bundle, "Chat", null, profile.getCompanyName(),
                        "Your profile has been approved");
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
