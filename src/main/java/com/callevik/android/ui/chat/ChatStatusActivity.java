/*
 * Screen that shows the tasks of one group for one task status. It reads a group id and a
 * JSON-encoded status from its launch intent and titles the toolbar with the status's localised
 * title. It then loads the group and the logged-in user's membership from the local DAOs and hosts
 * an AssignedTaskListFragment built from them in its frame layout. The tab-related view methods do
 * nothing here.
 */
package com.callevik.android.ui.chat;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.adapters.ChatAdapter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.ui.slider.SlidingTabLayout;
import com.callevik.policeERP.R;

import java.io.IOException;
import java.util.UUID;

public class ChatStatusActivity extends ChatStatusActivityBase implements ChatTabsView, ReportDataDialog.ReportDataFragmentListener {

    //region VARIABLES
    StatusModel taskStatus;
    UUID groupId;
    @BindView(R.id.frameLayout)
    RelativeLayout frameLayout;
    //endregion

    //region PRIVATE METHODS
    private void parseExtras() {
        // Both extras are required: a missing or malformed groupId makes UUID.fromString throw,
        // and a JSON parse failure is only printed, leaving taskStatus unset.
        String groupIdStr = getIntent().getStringExtra("groupId");
        String taskStatusJson = getIntent().getStringExtra("taskStatus");
        try {
            taskStatus = ApplicationFile.getInstance().getObjectMapper().readValue(taskStatusJson, StatusModel.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        groupId = UUID.fromString(groupIdStr);
    }
    //endregion

    //region OVERRIDE METHODS

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_status);
        // Bound after setContentView so the frameLayout id can be found in the inflated layout.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Must run before the title and DAO lookups below, which read taskStatus and groupId.
        parseExtras();

        String title = taskStatus.getLocalisedTitle();
        getSupportActionBar().setTitle(title);

        ModelGroup group = appComponent.getGroupDao().getGroup(groupId);
        ModelGroupMember currentGroupMember = appComponent.getGroupMemberDao().getGroupMember(groupId, ApplicationFile.getInstance().getSession().getLoggedInUserId());
        AssignedTaskListFragment fragment = AssignedTaskListFragment.newInstance(group, groupId, currentGroupMember, taskStatus, false);

        // replace swaps out any fragment already in the container instead of stacking a second one
        // on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment,
                "").commit();
    }

    @Override
    public void setTabsEnabled(boolean enable) {

    }

    /**
     * Returns null, and so does getTabLayout, so ChatTabsView callers must cope with this screen
     * having no chat adapter and no tab layout.
     */
    @Override
    public ChatAdapter getAdapter() {
        return null;
    }

    @Override
    public SlidingTabLayout getTabLayout() {
        return null;
    }

    //endregion
}
