/*
 * Lets the creator of a task see its four status categories and edit or revoke it. The task
 * arrives as JSON in the intent and fills a RecyclerView with one TaskStatusAdapter row per
 * status. Editing reloads the stored task and opens CreateTaskActivity. Revoking asks for
 * confirmation, sends a delete request, and on success marks the task inactive in the local
 * database, shows a success dialog and closes the screen two seconds later. The edit item and
 * revoke button are hidden when there is no task or it is inactive.
 */
package com.callevik.android.ui.main.task;

import com.callevik.android.ui.base.BaseActivity2;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiClient;
import app.api.FormApi;
import app.api.ResultCallback;
import app.callbacks.Callback;
import app.formfields.CardConfigBuilder;
import app.util.ViewUtilities;
import validation.ValidationUtils;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

public class MyTaskSubmissionActivity extends MyTaskSubmissionActivityHiltBase {
    @BindView(R.id.revokeTaskButton)
    Button revokeTaskButton;

    /**
     * Looked up with findViewById rather than bound, because it has no BindView annotation.
     */
    EmptyRecyclerView recyclerView;
    ModelTask task;
    UUID groupId;

    private void loadExtras() {
        String groupId = getIntent().getStringExtra("groupId");
        String createdTask = getIntent().getStringExtra("myCreatedTask");
        if (ValidationUtils.isNotEmpty(createdTask)) {
            try {
                // A parse error is printed and leaves task null, and the later code then hides the
                // revoke and edit actions.
                task = ApplicationFile.getInstance().getObjectMapper().readValue(createdTask, ModelTask.class);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (ValidationUtils.isNotEmpty(groupId)) {
            this.groupId = UUID.fromString(groupId);
        }
    }

    /**
     * Loads the task from the local DAO by id, so the edit screen gets the stored copy rather than
     * the one parsed from the intent; a SQLException is only printed and nothing opens.
     */
    public void editTask() {
        try {
            ModelTask task = appComponent.getTaskDao().getTaskById(this.task.getTaskId());
            CreateTaskActivity.launch(appComponent, this, task);
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * finish is called after super as well, so the screen always closes on back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task_submission);

        recyclerView = (EmptyRecyclerView) findViewById(R.id.empty_recycler_view);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadExtras();
        if (task != null) {
            getSupportActionBar().setTitle(task.getName());
        }

        // Each status pairs a raw title with its localised label and starts with a count of 0; the
        // list order sets the row order in the adapter.
        ArrayList<StatusModel> statusModels = new ArrayList<>();
        StatusModel inProgress = new StatusModel("In Progress/Pending", getString(R.string.in_progress_pending), 0);
        inProgress.setSubText(getString(R.string.tasks_that_are_still_to_be_completed));
        StatusModel completed = new StatusModel("Completed", getString(R.string.completed), 0);
        completed.setSubText(getString(R.string.tasks_that_are_successfully_completed));
        StatusModel expired = new StatusModel("Expired", getString(R.string.expired), 0);
        expired.setSubText(getString(R.string.tasks_that_couldnot_be_finished_within_a_deadline));
        StatusModel aborted = new StatusModel("Declined/Aborted", getString(R.string.declined_aborted), 0);
        aborted.setSubText(getString(R.string.tasks_that_were_aborted_declined_by_assignee));
        statusModels.add(inProgress);
        statusModels.add(completed);
        statusModels.add(expired);
        statusModels.add(aborted);
        TaskStatusAdapter adapter = new TaskStatusAdapter(this, groupId, statusModels, task);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(ViewUtilities.unwrapBaseContext(recyclerView.getContext()), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        // A null isActive counts as active. For example, null keeps the button visible, true keeps
        // it, and false or a missing task hides it.
        if (task == null || (task.isActive() != null ? !task.isActive() : false)) {
            revokeTaskButton.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.created_task_statuses, menu);
        MenuItem editTask = menu.findItem(R.id.edit_task);
        // Same rule as the revoke button, applied when the menu is first built.
        if (task == null || (task.isActive() != null ? !task.isActive() : false)) {
            editTask.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for every item, so the activity always treats a selection as handled, including
     * ids it does not match.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {

            case R.id.edit_task: {
                editTask();
                break;
            }

            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * Runs each time the menu is prepared, so the hide rule is applied again after the menu was
     * built.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem editTask = menu.findItem(R.id.edit_task);
        if (task == null || (task.isActive() != null ? !task.isActive() : false)) {
            editTask.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @OnClick(R.id.revokeTaskButton)
    public void revokeTask() {
        // The trailing space separates the message from the task name; the span offsets below rely
        // on this string's length.
        String revokeConfirmationMessage = getString(R.string.revoke_task_confirmation) + " ";
        String taskName = task.getName();
        SpannableString wordtoSpan = new SpannableString(revokeConfirmationMessage + taskName + " ?");
        // Example: if the message plus space is 7 characters and the name is "Audit", characters
        // 0–7 are normal, 7–12 are bold, and " ?" follows.
        wordtoSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, revokeConfirmationMessage.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), revokeConfirmationMessage.length(), revokeConfirmationMessage.length() + taskName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        String yesButton = getString(R.string.revoke);
        String noButton = getString(R.string.cancel);
        String info = getString(R.string.revoke_confirm_extra_info);
        ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder()
                .setSpannedText(wordtoSpan)
                .setSubtitle(info)
                .setSecondaryText(yesButton)
                .setActionText(noButton)
                .setIcon(R.drawable.exclamation_icon, 60, 60).setStateHandler(new Callback() {

                    @Override
                    public void onComplete() {

                        ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance()
                                        .createService(FormApi.class)
                                        .deleteTask(task.getCompanyId(), task.getTaskId()),
                                "",
                                new ResultCallback() {
                                    @Override
                                    public void execute(SPResult spResult) {
                                        String msgReadyAlertText = getString(R.string.task_successfully_revoked);
                                        task.setActive(Boolean.FALSE);
                                        try {
                                            appComponent.getTaskDao().getDao()
                                                    .createOrUpdate(task);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                        ConfirmBoxDialogFragment dialogFragment = ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder()
                                                .setText(msgReadyAlertText)
                                                .setIcon(R.drawable.cicular_tick_success, 150, 150), getSupportFragmentManager(), "");

                                        // A Handler created with no arguments uses the current
                                        // thread's looper, so the delayed dismiss and finish run
                                        // on the same thread two seconds later.
                                        final android.os.Handler handler = new android.os.Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialogFragment.dismiss();
                                                finish();
                                            }
                                        }, 2000);
                                    }
                                });


                    }
                }), getSupportFragmentManager(), "");
    }
}
