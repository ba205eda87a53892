package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelQuickFilter;
import com.callevik.android.ui.base.ApplicationFile;

import app.holders.UuidBox;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * QUICK_FILTER_CREATED / QUICK_FILTER_UPDATED: a saved search filter was created or changed. The
 * payload ("data") is the quick filter; it is stored and the open filter lists are told by its id
 * (UuidBox).
 */
public class QuickFilterSavedHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            ModelQuickFilter quickFilter = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, ModelQuickFilter.class);
            AppComponent.Companion.getInstance().getQuickFilterDao().getDao().createOrUpdate(quickFilter);
            EventBus.getDefault().post(new UuidBox(quickFilter.getQuickFilterId()));
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
