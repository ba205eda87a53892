/*
 * Shows a fixed list of four task-status rows for one group in a RecyclerView. onCreate reads the
 * group, contact and chat UUIDs from the fragment arguments and unwraps the context. The fragment
 * lifecycle runs onCreateView after that. It builds the status rows and hands them, with the group
 * id, to TaskStatusAdapter, which decides how each row looks and reacts.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtilities;

import com.callevik.android.models.StatusModel;
import com.callevik.android.ui.main.task.TaskStatusAdapter;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.UUID;

public class AssignedTasksFragment extends BaseHiltFragment {

    /**
     * Filled from the arguments in onCreate. They stay null when the arguments are absent or a key
     * is missing.
     */
    private UUID groupId,contactId,chatId;

    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        context = ViewUtilities.unwrapBaseContext(getContext());
        // Without arguments a toast is shown and every id stays null, so the adapter later
        // receives a null group id.
        if(bundle==null){
            showLongToast("Incomplete Information");
            return;
        }else{

            // A failed cast is only logged. The ids assigned before it keep their values, and the
            // ones after it stay null.
            try {
                groupId = (UUID) bundle.getSerializable("groupId");
                contactId = (UUID) bundle.getSerializable("contactId");
                chatId = (UUID) bundle.getSerializable("chatId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_assigned_tasks,
                container, false);

        RecyclerView recyclerView =  layout.findViewById(R.id.recycler_view);

        // Each row gets a fixed English key, a localized title and sub-text from string resources,
        // and 0. The order of the adds below is the order shown.
        ArrayList<StatusModel> statuses = new ArrayList<>();

        StatusModel pendingStatus = new StatusModel("In Progress/Pending",getString(R.string.in_progress_pending),0);
        pendingStatus.setSubText(getString(R.string.tasks_that_are_still_to_be_completed));

        StatusModel completedStatus = new StatusModel("Completed",getString(R.string.completed),0);
        completedStatus.setSubText(getString(R.string.tasks_that_are_successfully_completed));

        StatusModel expiredStatus = new StatusModel("Expired",getString(R.string.expired),0);
        expiredStatus.setSubText(getString(R.string.tasks_that_couldnot_be_finished_within_a_deadline));

        StatusModel pausedAndCancelledStatus = new StatusModel("Declined/Aborted",getString(R.string.declined_aborted),0);
        pausedAndCancelledStatus.setSubText( getString(R.string.tasks_that_were_aborted_declined_by_assignee));


        statuses.add(pendingStatus);
        statuses.add(completedStatus);
        statuses.add(expiredStatus);
        statuses.add(pausedAndCancelledStatus);

        // Uses the context unwrapped in onCreate and the groupId read there, so it depends on
        // onCreate having run first.
        TaskStatusAdapter adapter = new TaskStatusAdapter(context,groupId,statuses,null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        return layout;
    }


}
