/*
 * Applies a pushed profile to the session and the database. The data JSON is parsed twice: as a
 * map for userName and autoExpiryDate, and as a ModelCompanyUserProfile for phone, email, resource
 * permission and the stored profile row. After saving, a ProfileUpdatedEvent is posted and
 * notifySuccess is called. finishNotification runs in the finally block.
 */
package app.notification;

import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.ui.base.ApplicationFile;

import java.sql.SQLException;
import java.util.HashMap;

import di.AppComponent;
import de.greenrobot.event.EventBus;
import app.holders.ProfileUpdatedEvent;
import app.navigation.MasterPreferences;
import app.util.CommentStore;
import validation.ValidationUtils;

public class UserProfileHandler {

    public static void onUserProfileReceived(Bundle bundle) {
        final String notificationString = (String) bundle.get("data");
        final MasterPreferences preference = ApplicationFile.getInstance().getSession();
        try {
            ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
            HashMap map = objectMapper.readValue(notificationString, HashMap.class);

            if (ValidationUtils.isNotNull(map)) {
                String userName = (String) map.get("userName");
                // Jackson reads an untyped number that fits in an int as Integer, so such a value
                // makes this cast throw into handleError before any session update.
                Long autoExpiryDate = (Long) map.get("autoExpiryDate");
                if (ValidationUtils.isNotBlank(userName)) {
                    preference.setLoggedInUserName(userName);
                }
                if (ValidationUtils.isNotNull(autoExpiryDate)) {
                    preference.setAutoExpiryDate(autoExpiryDate);
                }
            }

            ModelCompanyUserProfile profile = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, ModelCompanyUserProfile.class);
            try {
                if (profile != null) {

                    // Only non-null profile fields overwrite session values; missing ones keep
                    // what the session had.
                    if (ValidationUtils.isNotNull(profile.getPhone())) {
                        preference.setLoggedInUserPhone(profile.getPhone());
                    }
                    if (ValidationUtils.isNotNull(profile.getOfficialEmail())) {
                        preference.setLoggedInUserEmail(profile.getOfficialEmail());
                    }

                    // Permissions are applied only when the profile's company id equals the
                    // configured company id. For example, a config for company A and a profile for
                    // company B leave the permissions unchanged.
                    if (ValidationUtils.isNotNull(profile.getResourcePermission())) {
                        if (preference.getModelCompanyConfig() != null && preference.getModelCompanyConfig().getCompanyId() != null) {
                            if (profile.getCompanyId() != null && preference.getModelCompanyConfig().getCompanyId().equals(profile.getCompanyId())) {
                                preference.setResourcePermission(profile.getResourcePermission());
                            }
                        }
                    }

                    AppComponent.Companion.getInstance().getCompanyUserProfileDao().getDao().createOrUpdate(profile);

                    ProfileUpdatedEvent profileUpdatedEvent = new ProfileUpdatedEvent();
                    EventBus.getDefault().post(profileUpdatedEvent);
                    CommentStore.notifySuccess(bundle);
                }
            } catch (SQLException throwable) {
                CommentStore.handleError(throwable, bundle);
            }

        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }

}
