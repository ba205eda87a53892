package app.holders;

import com.callevik.android.models.NavigationNode;

/**
 * Object that holds an navigation node
 */
public class NavigationHolder {
    private NavigationNode node;

    /**
     * The node is kept in a private field with no getter.
     */
    public NavigationHolder(NavigationNode node) {
        this.node = node;
    }
}
