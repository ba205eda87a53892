package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

import app.holders.GroupMembership;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * FORM_ARCHIVED: a form of a group was archived. The payload ("data") holds "groupId" and
 * "formId"; the stored form is deleted and the group's screens are refreshed.
 */
public class FormArchivedHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, HashMap.class);
            UUID groupId = UUID.fromString(String.valueOf(map.get("groupId")));
            UUID formId = UUID.fromString(String.valueOf(map.get("formId")));
            ModelForm form = AppComponent.Companion.getInstance().getFormDao().findByGroupAndFormId(groupId, formId);
            if (form != null) {
                form.delete();
                EventBus.getDefault().post(new GroupMembership(groupId));
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
