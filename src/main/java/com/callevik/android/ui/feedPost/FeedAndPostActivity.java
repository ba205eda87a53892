/*
 * Hosts the feed of one navigation node. start() packs a node UUID and a company id into the
 * intent; onCreate reads them back as text, titles the toolbar from the stored node when a node id
 * is present, and then puts a FeedAndPostFragment built from the same two ids into the container.
 */
package com.callevik.android.ui.feedPost;

import di.AppComponent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.policeERP.R;

import java.util.UUID;

import validation.ValidationUtils;

public class FeedAndPostActivity extends HiltFeedPostActivity {

    @BindView(R.id.toolbar)
    Toolbar postToolbar;
    private String nodeId;
    private String companyId;

    private void readIntentExtras() {
        // getExtras() must not be null, so the activity has to be launched with extras such as
        // those put by start(); String.valueOf turns the UUID into its text form.
        setNodeId(String.valueOf(getIntent().getExtras().get("NODE_ID")));
        setCompanyId(String.valueOf(getIntent().getExtras().get("COMPANY_ID")));
    }

    private void setupToolbar() {
        setSupportActionBar(postToolbar);
        getSupportActionBar().setTitle(R.string.post_activity_title);
    }


    public static void start(Context context, UUID nodeId, String companyId) {
        Intent intent = new Intent(context, FeedAndPostActivity.class);
        // The UUID is stored as a Serializable extra and read back in readIntentExtras.
        intent.putExtra("NODE_ID", nodeId);
        intent.putExtra("COMPANY_ID", companyId);
        context.startActivity(intent);
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getCompanyId() {
        return companyId;
    }


    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void showTitle(String t) {
        postToolbar.setTitle(t);
    }

    public void setTitleFromNode(UUID id){
        // The node must exist in the navigation node DAO, since its result is dereferenced
        // directly.
        showTitle(AppComponent.Companion.getInstance().getNavigationNodeDao().findByNodeId(id).getLocalisedTitle());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_and_post);
        ButterKnife.bind(this);
        // The toolbar is set up before the node title is applied, so the node's localised title
        // replaces the fixed resource title.
        setupToolbar();
        readIntentExtras();
        //set the title of the activity
        if (ValidationUtils.isNotEmpty(getNodeId())) {
            // Throws IllegalArgumentException when the stored text is not in UUID form.
            UUID id = UUID.fromString(getNodeId());
            setTitleFromNode(id);
        }
        //set the fragment to the activity
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, 0, R.anim.exit_to_right, 0)
                .replace(R.id.fragment_container, FeedAndPostFragment.newInstance(getNodeId(), getCompanyId()), "")
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public String getScreenName() {
        return "FeedAndPostActivity";
    }

}
