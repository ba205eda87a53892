package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.models.NavigationNode;
import com.callevik.android.ui.UsersAndGroupList.TileFragment;

import java.util.ArrayList;
import java.util.UUID;

import di.AppComponent;

/**
 * The tiles below one navigation node: either the stored children of a node (by its id) or a list
 * of nodes handed over by the caller, shown by a TileFragment under a toolbar with the node's title.
 */
public class TileActivity extends BaseHiltActivity {

    private static final String EXTRA_NODE_ID = "nodeId";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CHILDREN = "children";

    /** Opens the stored children of the node. */
    public static void startForNode(Activity activity, String nodeId) {
        Intent intent = new Intent(activity, TileActivity.class);
        intent.putExtra(EXTRA_NODE_ID, nodeId);
        activity.startActivity(intent);
    }

    /** Opens the given nodes under the given title. */
    public static void startWithChildren(Activity activity, String title, ArrayList<NavigationNode> children) {
        Intent intent = new Intent(activity, TileActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CHILDREN, children);
        activity.startActivity(intent);
    }

    /** Opens a node picked outside the tile screens (e.g. from a report cell). */
    public static void openTile(Activity activity, String nodeId) {
        startForNode(activity, nodeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String nodeId = getIntent().getStringExtra(EXTRA_NODE_ID);
        ArrayList<NavigationNode> children = (ArrayList<NavigationNode>) getIntent().getSerializableExtra(EXTRA_CHILDREN);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title == null && nodeId != null) {
            NavigationNode node = AppComponent.Companion.getInstance().getNavigationNodeDao().findByNodeId(UUID.fromString(nodeId));
            if (node != null) {
                title = node.getLocalisedTitle();
            }
        }
        getSupportActionBar().setTitle(title);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), TileFragment.newInstance(false, nodeId, children))
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public String getScreenName() {
        return "TileActivity";
    }
}
