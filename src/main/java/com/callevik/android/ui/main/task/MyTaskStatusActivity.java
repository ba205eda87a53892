/*
 * Screen that lists the instances of a task the user created that are in one status. Its intent
 * extras carry the group id plus the status and the task, each as JSON, and loadExtras parses
 * them. onCreate then sets the toolbar title from the status and places a
 * CreatedTaskInstancesFragment built from these values and the user's membership in the group. The
 * tab-related ChatTabsView methods return null or do nothing.
 */
package com.callevik.android.ui.main.task;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.callevik.android.adapters.ChatAdapter;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ChatTabsView;
import com.callevik.android.ui.chat.CreatedTaskInstancesFragment;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.ui.slider.SlidingTabLayout;
import com.callevik.policeERP.R;
import validation.ValidationUtils;

import java.io.IOException;
import java.util.UUID;

public class MyTaskStatusActivity extends MyTaskStatusActivityHiltBase implements ChatTabsView, ReportDataDialog.ReportDataFragmentListener {
    StatusModel taskStatus;
    UUID groupId;
    ModelTask createdTask;

    /**
     * Extras that are missing or empty leave the matching fields null.
     */
    private void loadExtras() {
        String groupId = getIntent().getStringExtra("groupId");
        String taskStatusData = getIntent().getStringExtra("taskStatus");
        String createdTask = getIntent().getStringExtra("myTaskCreated");
        // Both parses share one try block, so when the status JSON fails to parse the task is not
        // parsed either and stays null; the error is only printed.
        try {
            if (ValidationUtils.isNotEmpty(taskStatusData)) {
                taskStatus = ApplicationFile.getInstance().getObjectMapper().readValue(taskStatusData, StatusModel.class);
            }
            if (ValidationUtils.isNotEmpty(createdTask)) {
                this.createdTask = ApplicationFile.getInstance().getObjectMapper().readValue(createdTask, ModelTask.class);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        if (ValidationUtils.isNotEmpty(groupId)) {
            // UUID.fromString throws IllegalArgumentException for a malformed id, and this call is
            // outside the try.
            this.groupId = UUID.fromString(groupId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task_status);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadExtras();
        if (ValidationUtils.isNotEmpty(taskStatus) && ValidationUtils.isNotEmpty(taskStatus.getLocalisedTitle())) {
            String statusTitle = taskStatus.getLocalisedTitle();
            // The status with the raw title "Aborted" is shown under the declined string rather
            // than its localised title.
            if (taskStatus.getTitle().equals("Aborted")) {
                statusTitle = getString(R.string.declined);
            }

            getSupportActionBar().setTitle(statusTitle);
        }
        // Looks up the logged-in user's membership in the group from the local DAO and passes it
        // to the fragment as the channel.
        ModelGroupMember channel = appComponent.getGroupMemberDao().getGroupMember(groupId, ApplicationFile.getInstance().getSession().getLoggedInUserId());
        CreatedTaskInstancesFragment fragment = CreatedTaskInstancesFragment.newInstance(groupId, channel, createdTask, taskStatus);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment, "").commit();
    }

    /**
     * The ChatTabsView methods report no adapter or tab layout, and enabling tabs does nothing
     * here.
     */
    @Override
    public ChatAdapter getAdapter() {
        return null;
    }

    @Override
    public void setTabsEnabled(boolean condition) {

    }

    @Override
    public SlidingTabLayout getTabLayout() {
        return null;
    }
}
