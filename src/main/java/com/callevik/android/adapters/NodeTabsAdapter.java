/*
 * Supplies one tab page per visible navigation node, with the node's localised title as the tab
 * label and a TileFragment for that node as its content.
 */
package com.callevik.android.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.util.CollectionUtils;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.ui.UsersAndGroupList.TileFragment;
import di.AppComponent;

import java.util.ArrayList;
import java.util.UUID;

public class NodeTabsAdapter extends FragmentPagerAdapter {

    ArrayList<NavigationNode> nodes;

    public NodeTabsAdapter(AppComponent repository, FragmentManager fm, String nodeId) {
        super(fm);
        // A null nodeId loads the visible root nodes, otherwise the visible children of that node.
        // nodeId must parse as a UUID, and the DAO result must be an ArrayList or the cast throws.
        this.nodes = nodeId == null ?(ArrayList<NavigationNode>) AppComponent.Companion.getInstance().getNavigationNodeDao().findVisibleRootNodes():  (ArrayList<NavigationNode>) AppComponent.Companion.getInstance().getNavigationNodeDao().findVisibleChildren(UUID.fromString(nodeId));
    }

    @Override
    public int getCount() {
        return CollectionUtils.isNotEmpty(nodes) ? nodes.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return nodes.get(position).getLocalisedTitle();
    }

    @Override
    public Fragment getItem(int position) {
        return TileFragment.newInstance(false,nodes.get(position).getNodeId().toString(),null);
    }


    public ArrayList<NavigationNode> getNodes() {
        return nodes;
    }


}
