/*
 * Stores a pushed navigation node with createOrUpdate and posts it in a NavigationHolder on
 * EventBus. finishNotification runs in the finally block.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.models.NavigationNode;
import com.callevik.android.ui.base.ApplicationFile;

import di.AppComponent;
import de.greenrobot.event.EventBus;
import app.holders.NavigationHolder;
import app.util.CommentStore;

public class NavigationNodeHandler {

    public static void onNavigationNodeReceived(Bundle bundle) {
        final String notificationString = (String) bundle.get("data");
        try {
            NavigationNode navigationNode = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, NavigationNode.class);
            // Feed-type nodes are always marked favourite before saving, whatever flag was pushed;
            // other nodes keep theirs.
            if (navigationNode.isFeedType()) {
                Log.d("feeds", navigationNode.getLocalisedTitle());
                navigationNode.setFavoriteNode(true);
            }
            AppComponent.Companion.getInstance().getNavigationNodeDao().getDao().createOrUpdate(navigationNode);
            NavigationHolder navigationHolder = new NavigationHolder(navigationNode);
            EventBus.getDefault().post(navigationHolder);
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }

}
