package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelCompany;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.navigation.MasterPreferences;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import events.GroupsChangedEvent;

/**
 * COMPANY_UPDATED: the company was edited. The payload ("data") is the company; when it is the
 * logged-in user's company, the session takes its new name and the group lists are refreshed.
 */
public class CompanyUpdatedHandler {

    public static void handle(Bundle bundle, ObjectMapper objectMapper, MasterPreferences session) {
        final String notificationString = bundle.getString("data");
        try {
            ModelCompany company = objectMapper.readValue(notificationString, ModelCompany.class);
            if (company.getCompanyId() != null && company.getCompanyId().toString().equalsIgnoreCase(session.getCompanyId())) {
                session.setCompanyName(company.getName());
                EventBus.getDefault().post(new GroupsChangedEvent());
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
