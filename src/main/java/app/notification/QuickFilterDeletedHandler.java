package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelQuickFilter;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

import app.holders.UuidBoxAlt;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * QUICK_FILTER_DELETED: a saved search filter was deleted. The payload ("data") holds
 * "quickFilterId"; the stored filter is deleted and the open filter lists are told by its id
 * (UuidBoxAlt).
 */
public class QuickFilterDeletedHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, HashMap.class);
            UUID quickFilterId = UUID.fromString(String.valueOf(map.get("quickFilterId")));
            ModelQuickFilter quickFilter = AppComponent.Companion.getInstance().getQuickFilterDao().getQuickFilterById(quickFilterId);
            if (quickFilter != null) {
                AppComponent.Companion.getInstance().getQuickFilterDao().getDao().delete(quickFilter);
                EventBus.getDefault().post(new UuidBoxAlt(quickFilterId));
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
