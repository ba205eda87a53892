/*
 * Shows a group's tasks in a list with two tab buttons that switch between tasks created by the
 * user and all tasks of the group, plus a name filter driven by search events. Tasks are loaded
 * from the task DAO into the tasks list, and filterTasks narrows them into a fresh list that
 * replaces the adapter's contents. The group id comes from the fragment arguments in onCreate.
 * onCreateView binds the views, builds the adapter and loads all tasks, and onResume reloads in
 * the current mode. EventBus delivers search text and task updates on the main thread between
 * onStart and onStop.
 */
package com.callevik.android.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.adapters.MyCreatedTasksAdapter;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.ui.main.task.CreateTaskActivity;
import com.callevik.android.ui.search.SearchTextHolder;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

import app.holders.TaskHolder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import validation.ValidationUtils;

import de.greenrobot.event.EventBus;

public class MyCreatedTaskFragment extends HiltInjectableFragment {

    MyCreatedTasksAdapter adapter;
    @BindView(R.id.created_by_me_button) Button createdByMeButton;
    @BindView(R.id.all_task_button) Button allTaskButton;
    @BindView(R.id.empty_recycler_view) EmptyRecyclerView emptyRecyclerView;
    @BindView(R.id.fab) FloatingActionButton mFab;

    ArrayList<ModelTask> tasks = new ArrayList<>();

    // Filter modes: tasks created by the user, or all tasks of the group
    private final int modeCreatedByMe = 0;
    private final int modeAll = 1;
    /**
     * Starts at modeCreatedByMe, but onCreateView sets it to modeAll before the first load, so the
     * list opens on all tasks.
     */
    int filterMode = 0;

    /**
     * Last search text, kept so that each reload reapplies the same filter.
     */
    String searchQuery = "";

    private UUID groupId;

    private void reloadTasks() {
        loadTasks(filterMode);
    }

    /**
     * Replaces tasks with the query result for the given mode, then reapplies the last search. If
     * groupId is not valid, tasks is left unchanged. If the query throws SQLException, the error
     * is logged after tasks has already been cleared, so the list shows empty.
     */
    private void loadTasks(int mode) {

        try {

            if (ValidationUtils.isValid(groupId)) {

                if (mode == modeCreatedByMe) {
                    tasks.clear();
                    List<ModelTask> newTasks = repository.getTaskDao().getCreatedByMe(groupId);
                    tasks.addAll(newTasks);
                } else {
                    tasks.clear();
                    List<ModelTask> newTasks = repository.getTaskDao().getAll(groupId);
                    tasks.addAll(newTasks);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        filterTasks(searchQuery);
    }

    /**
     * Turns the chosen tab green and greys out the other. Any mode other than modeCreatedByMe is
     * drawn as the all-tasks tab.
     */
    private void updateTabButtons(int mode) {

        if (mode == modeCreatedByMe) {

            createdByMeButton.setBackground(getContext().getResources().getDrawable(R.drawable.circular_green));
            createdByMeButton.setTextColor(getContext().getResources().getColor(R.color.Green600));

            allTaskButton.setBackground(getContext().getResources().getDrawable(R.drawable.circular_white));
            allTaskButton.setTextColor(getContext().getResources().getColor(R.color.GreyAlpha70));
        } else {

            createdByMeButton.setBackground(getContext().getResources().getDrawable(R.drawable.circular_white));
            createdByMeButton.setTextColor(getContext().getResources().getColor(R.color.GreyAlpha70));

            allTaskButton.setBackground(getContext().getResources().getDrawable(R.drawable.circular_green));
            allTaskButton.setTextColor(getContext().getResources().getColor(R.color.Green600));
        }
    }

    public void setupTabListeners() {
        createdByMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when switching from the other mode, so tapping the tab that is already
                // active does not reload.
                if (filterMode == modeAll) {
                    filterMode = modeCreatedByMe;
                    updateTabButtons(filterMode);
                    loadTasks(modeCreatedByMe);
                }
            }
        });

        allTaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterMode == modeCreatedByMe) {
                    filterMode = modeAll;
                    updateTabButtons(filterMode);
                    loadTasks(modeAll);
                }
            }
        });
    }

    /**
     * Keeps tasks whose name contains the query, ignoring case; for example, "rep" keeps "Daily
     * Report". The result is a new list, so tasks stays complete and a later, shorter query can
     * widen the match again. Nothing is shown while adapter is still null, which is the case
     * before onCreateView.
     */
    public void filterTasks(String query) {

        searchQuery = query;

        ArrayList<ModelTask> filteredTasks = new ArrayList<>();

        if (ValidationUtils.isValid(tasks)) {
            for(ModelTask task: tasks) {

                if (task.getName().toLowerCase().contains(query.toLowerCase())) {
                    filteredTasks.add(task);
                }
            }
        }

        if (adapter != null) {
            adapter.setTasks(filteredTasks);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Without arguments, groupId stays null and loadTasks never queries, so the list stays
        // empty.
        if (bundle == null) {
            showMessage("Incomplete Information");
            return;
        } else {
            try {
                // A missing key gives null. A value of another type throws ClassCastException,
                // which is logged here and leaves groupId null.
                groupId = (UUID) bundle.getSerializable("groupId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_mycreated_task, container, false);
        ButterKnife.bind(this, rootView);

        // filterTasks later replaces this adapter's data through setTasks with filtered lists.
        adapter = new MyCreatedTasksAdapter(getContext(), groupId, tasks);

        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyRecyclerView.addItemDecoration(new DividerItemDecoration(emptyRecyclerView.getContext(), LinearLayoutManager.VERTICAL));
        emptyRecyclerView.setAdapter(adapter);
        emptyRecyclerView.setEmptyState(
                R.string.empty_task_conversation_create_task,
                R.drawable.ic_group_9535,
                R.string.empty_task_conversation_substring
        );


        // Must match the mode loaded on the next line so that the tab listeners toggle from the
        // right starting state.
        filterMode = modeAll;

        loadTasks(modeAll);

        setupTabListeners();

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateTaskActivity.launchForGroup(requireActivity(), groupId);
            }
        });


        return rootView;
    }

    /**
     * EventBus calls this on the main thread for each SearchTextHolder posted while the fragment
     * is registered. A null holder is ignored.
     */
    public void onEventMainThread(SearchTextHolder search) {
        if (search != null) {
            String searchString = search.getText();
            filterTasks(searchString);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        emptyRecyclerView.checkIfEmpty();

        // Reloads on each resume in the current filterMode, with the saved search reapplied.
        reloadTasks();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the list hears the search again when its
        // screen comes back.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops search and task events while the fragment is not started, so filterTasks and
        // reloadTasks are not called in that time.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.d("", "");
    }

    /**
     * Any posted TaskHolder triggers a full reload in the current mode. The holder's contents are
     * not read.
     */
    public void onEventMainThread(TaskHolder taskHolder) {
        reloadTasks();
    }
}
