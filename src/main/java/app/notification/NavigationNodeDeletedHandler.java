package app.notification;

import android.os.Bundle;

import com.callevik.android.models.NavigationNode;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

import app.holders.NavigationHolder;
import app.util.CommentStore;
import de.greenrobot.event.EventBus;
import di.AppComponent;

/**
 * NAVIGATION_NODE_DELETED / FAVORITE_NAVIGATION_NODE_DELETED: a navigation node was deleted, or
 * taken off the favourites. The payload ("data") holds "nodeId"; the stored node is deleted, or
 * only unmarked as favourite, and the tile screens reload.
 */
public class NavigationNodeDeletedHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, HashMap.class);
            UUID nodeId = UUID.fromString(String.valueOf(map.get("nodeId")));
            NavigationNode node = AppComponent.Companion.getInstance().getNavigationNodeDao().findByNodeId(nodeId);
            if (node != null) {
                if ("FAVORITE_NAVIGATION_NODE_DELETED".equals(bundle.getString("type"))) {
                    node.setFavoriteNode(false);
                    AppComponent.Companion.getInstance().getNavigationNodeDao().getDao().update(node);
                } else {
                    AppComponent.Companion.getInstance().getNavigationNodeDao().getDao().delete(node);
                }
                EventBus.getDefault().post(new NavigationHolder(node));
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
