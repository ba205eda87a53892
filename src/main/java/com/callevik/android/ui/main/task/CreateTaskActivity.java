/*
 * Drives a four-step pager for creating or editing a scheduled task: choose a form template, pick
 * an assignee, set the schedule, then enter a name and details. The static launchers start it
 * either for a group or with an existing task serialized to JSON, which onCreate parses to prefill
 * the activity's fields. Other classes write choices back through the public setters. The create
 * button reads those fields and the pager fragments' state, checks them in order and asks for
 * confirmation. On confirm, saveTask sends a create or update request, and SaveTaskCallback
 * handles the result.
 */
package com.callevik.android.ui.main.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.AssigningStrategy;
import com.callevik.android.models.ButtonConfig;
import com.callevik.android.models.EmployeeRole;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.ScheduleConfig;
import com.callevik.android.models.TaskCriteria;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import app.api.ApiClient;
import app.api.FormApi;
import app.api.InviteApi;
import app.api.ResultCallback;
import app.callbacks.Callback;
import di.AppComponent;
import app.formfields.CardConfigBuilder;
import retrofit2.Call;
import app.util.ViewUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CreateTaskActivity extends HiltBaseActivity {
    @BindView(R.id.material_search_view)
    public MaterialSearchView materialSearchView;
    @BindView(R.id.createTaskButton)
    Button createTaskButton;
    @BindView(R.id.nextButton)
    ImageButton nextButton;
    @BindView(R.id.prevButton)
    ImageButton prevButton;
    @BindView(R.id.selectedStepTextView)
    TextView selectedStepTextView;
    /**
     * Forms the logged-in user may use through their membership in the group, loaded from the
     * local form store in onCreate.
     */
    public List<ModelForm> forms;
    ButtonConfig endButtonConfig;
    ButtonConfig startButtonConfig;
    /**
     * Non-null only in edit mode, parsed from the CREATE_TASK_EXTRA JSON; its presence makes
     * saveTask call updateTask instead of createTask, and makes onCreateTaskClick carry over the
     * task id and creation metadata.
     */
    ModelTask task;
    /**
     * Taken from the groupId extra, or from the task being edited, which overrides the extra;
     * onCreate needs it to load the group.
     */
    UUID groupId;
    /**
     * Intent extra key for the task JSON written by launch; when the extra is present, onCreate
     * switches the screen to edit mode.
     */
    public static String CREATE_TASK_EXTRA = "CREATE_TASK";
    private UUID formId;
    ModelGroup group;
    /**
     * String form of a user UUID; when set it wins over assigneeRole, so the task is saved as
     * USER-assigned.
     */
    private String assigneeUserId;
    private String assigneeRole;
    private ModelSchemaProperty schemaProperty;
    /**
     * Both startTime and endTime must be set before saving, and together they decide the title of
     * tab 2.
     */
    private Long startTime;
    private Long endTime;
    /**
     * Saved as the task's own end time, which is separate from the criteria end time.
     */
    private Long dueTime;
    private String startDeadline;
    private String endDeadline;
    private String recurrenceType;
    private Integer recurrenceInterval;
    /**
     * When true, the ready-before time and unit are not required at save time.
     */
    private boolean readyInstanceNow;
    private Integer readyBeforeTime;
    private String readyBeforeUnit;
    private EmployeeRole employeeRole;
    private ModelGroupMember groupMember;
    private ModelCompanyUserProfile companyUserProfile;
    private CenteredTablayout tabLayout;
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * Serializes the task into the intent and starts the activity in edit mode. For a
     * USER-assigned task it first looks up the first assignee's group member locally and fetches
     * that user's profile from the server. It then attaches the companyDetails entry whose
     * companyId equals the task's companyId. The activity only starts once such an entry is found,
     * so with no matching entry nothing opens.
     */
    public static void launch(AppComponent appComponent, Activity context, ModelTask task) {

        Intent intent = new Intent(context, CreateTaskActivity.class);
        intent.putExtra("formId", task.getFormId());

        if (task.getAssigningStrategy().getAssigneeType().equals("USER")) {
            ModelGroupMember groupMember = appComponent.getGroupMemberDao().getGroupMember(task.getGroupId(), task.getAssigningStrategy().getAssignees().get(0));
            Call<SPResult> call = ApiClient.getInstance().createService(InviteApi.class).getUserProfile(groupMember.getUserId());
            ApiClient.enqueueWithSuccessOnly(call, "", new ResultCallback() {
                @Override
                public void execute(SPResult result) {
                    Log.d("", "");
                    // The response is turned into a generic map so the companyDetails list can be
                    // read without a dedicated type.
                    Map response = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), HashMap.class);
                    ArrayList<HashMap<String, Object>> companyDetails =
                            (ArrayList<HashMap<String, Object>>) response.get("companyDetails");
                    if (companyDetails != null && companyDetails.size() > 0) {
                        for (Map company : companyDetails) {
                            // Uses equals on the raw map value, so the value's type in the
                            // response must match what getCompanyId returns for a match to happen.
                            if (company.get("companyId").equals(task.getCompanyId())) {
                                ModelCompanyUserProfile companyUserProfile =
                                        ApplicationFile.getInstance().getObjectMapper().convertValue(company, ModelCompanyUserProfile.class);
                                task.setModelCompanyUserProfile(companyUserProfile);
                                try {
                                    task.setModelCompanyUserProfile(companyUserProfile);
                                    String triggerString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(task);
                                    intent.putExtra(CreateTaskActivity.CREATE_TASK_EXTRA, triggerString);
                                    context.startActivity(intent);
                                    // Returning ends the loop at the first matching company, so
                                    // the activity is started at most once.
                                    return;
                                } catch (JsonProcessingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // Any assignee type other than "USER" needs no profile lookup, and the activity opens
            // at once.
            try {
                String triggerString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(task);
                intent.putExtra(CreateTaskActivity.CREATE_TASK_EXTRA, triggerString);
                context.startActivity(intent);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Starts the activity in create mode for one group; no task extra is added, so onCreate leaves
     * task null.
     */
    public static void launchForGroup(Activity context, UUID groupId) {
        Intent intent = new Intent(context, CreateTaskActivity.class);
        intent.putExtra("groupId", groupId.toString());
        context.startActivity(intent);
    }


    public void setEmployeeRole(EmployeeRole employeeRole) {
        this.employeeRole = employeeRole;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setGroupMember(ModelGroupMember groupMember) {
        this.groupMember = groupMember;
    }

    public void setCompanyUserProfile(ModelCompanyUserProfile modelCompanyUserProfile) {
        this.companyUserProfile = modelCompanyUserProfile;

    }

    public void setSchemaProperty(ModelSchemaProperty schemaProperty) {
        this.schemaProperty = schemaProperty;
    }


    public ButtonConfig getButtonConfig() {
        return this.endButtonConfig;
    }

    public void setAssigneeRole(String assigneeRole) {
        this.assigneeRole = assigneeRole;
    }

    public void setAssigneeUserId(String assigneeUserId) {
        this.assigneeUserId = assigneeUserId;
    }

    public String getEndDeadline() {
        return this.endDeadline;
    }

    public Long getEndTime() {
        return endTime;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public ModelGroup getGroup() {
        return group;
    }

    public ModelTask getTask() {
        return task;
    }

    public Integer getReadyBeforeTime() {
        return readyBeforeTime;
    }

    public String getReadyBeforeUnit() {
        return readyBeforeUnit;
    }

    public Integer getRecurrenceInterval() {
        return recurrenceInterval;
    }

    public String getRecurrenceType() {
        return recurrenceType;
    }

    public CreateTaskPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    CreateTaskPagerAdapter pagerAdapter;

    public EmployeeRole getEmployeeRole() {
        return employeeRole;
    }

    public UUID getFormId() {
        return formId;
    }

    public ModelGroupMember getGroupMember() {
        return groupMember;
    }

    public ModelCompanyUserProfile getCompanyUserProfile() {
        return companyUserProfile;
    }

    public ModelSchemaProperty getSchemaProperty() {
        return schemaProperty;
    }

    public String getAssigneeRole() {
        return assigneeRole;
    }

    private ModelFormAnswer answer;

    public void setAnswer(ModelFormAnswer answer) {
        this.answer = answer;
    }

    public String getAssigneeUserId() {
        return assigneeUserId;
    }

    public ButtonConfig getNextButtonConfig() {
        return this.startButtonConfig;
    }

    public String getStartDeadline() {
        return this.startDeadline;
    }

    public Long getStartTime() {
        return startTime;
    }

    public CenteredTablayout getTabLayout() {
        return tabLayout;
    }

    public Long getDueTime() {
        return dueTime;
    }

    public boolean isReadyInstanceNow() {
        return readyInstanceNow;
    }

    /**
     * Closes the search view first. If the platform fragment manager's back stack has entries, one
     * is popped; only with an empty stack does the activity handle back itself.
     */
    @Override
    public void onBackPressed() {
        materialSearchView.closeSearch();
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_task);
        ButterKnife.bind(this);
        // Both launchers put at least one extra, so getExtras returns a bundle when started
        // through them; launch sets no groupId extra, so edit mode takes the group from the parsed
        // task.
        String groupIdString = (String) getIntent().getExtras().get("groupId");
        if (groupIdString != null) {
            groupId = UUID.fromString(groupIdString);
        }
        // The layout's up button goes through the same back handling as the system back key.
        findViewById(R.id.action_up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateTaskActivity.this.onBackPressed();
            }
        });
        String triggerString = (String) getIntent().getExtras().get(CREATE_TASK_EXTRA);
        if (triggerString != null) {
            try {
                // The button is relabelled for edit mode before parsing; a parse failure only
                // prints a stack trace and leaves task null.
                createTaskButton.setText(getString(R.string.update_task));
                task =
                        ApplicationFile.getInstance().getObjectMapper().readValue(triggerString, ModelTask.class);
                // The task's group and form replace any values that came from the extras.
                this.groupId = this.task.getGroupId();
                this.formId = task.getFormId();
                // ROLE tasks rebuild an EmployeeRole from the stored role name; any other assignee
                // type is treated as a user and resolved through the company profile attached by
                // launch.
                if (task.getAssigningStrategy().getAssigneeType().equals("ROLE")) {
                    EmployeeRole employeeRole = new EmployeeRole();
                    employeeRole.setRole(task.getAssigningStrategy().getRole());
                    setEmployeeRole(employeeRole);
                    setAssigneeRole(employeeRole.getRole());

                } else {
                    setCompanyUserProfile(task.getModelCompanyUserProfile());
                    // Requires the company user profile that launch attaches before starting the
                    // activity; the member is found locally by group id and that profile's user
                    // id.
                    ModelGroupMember member = this.appComponent.getGroupMemberDao().getGroupMember(task.getGroupId(), this.companyUserProfile.getUserId());
                    this.assigneeUserId = member.getUserId().toString();
                    setGroupMember(member);
                }
                // Copies the saved criteria and schedule into the same fields the setters write,
                // so the steps start prefilled and an unchanged save sends the old values back.
                this.startTime = task.getTaskCriteria().getStartTime();
                this.endTime = task.getTaskCriteria().getEndTime();
                this.startDeadline = task.getTaskCriteria().getStartDeadLine();
                this.endDeadline = task.getTaskCriteria().getEndDeadLine();
                this.dueTime = task.getEndTime();
                this.recurrenceInterval = task.getScheduleConfig().getRecurrenceInterval();
                this.recurrenceType = task.getScheduleConfig().getRecurrenceType();
                this.readyInstanceNow = task.getTaskCriteria().isReadyInstanceNow();
                this.readyBeforeTime = task.getTaskCriteria().getReadyBeforeTime();
                this.readyBeforeUnit = task.getTaskCriteria().getReadyBeforeUnit();
                // Loads the form's schema from the local form store for this form and group, and
                // converts it into the typed value returned by getSchemaProperty.
                Map schema = this.appComponent.getFormDao().findByFormAndGroupId(task.getFormId(), task.getGroupId()).getSchema();
                this.schemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(schema, ModelSchemaProperty.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs in both modes and needs groupId from either the extra or the parsed task.
        group = this.appComponent.getGroupDao().getGroup(groupId);
        // The logged-in user's membership decides which forms listAccessibleByGroup returns.
        ModelGroupMember groupMember =
                this.appComponent.getGroupMemberDao().getGroupMember(groupId, ApplicationFile.getInstance().getSession().getLoggedInUserId());
        forms = this.appComponent.getFormDao().listAccessibleByGroup(groupMember, group.getGroupId());
        // Created before the pager is wired up, because the tab titles and onCreateTaskClick read
        // from this adapter and its fragments.
        pagerAdapter = new CreateTaskPagerAdapter(this, getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so the step fragments keep
        // their state while the user moves between steps, and onCreateTaskClick can read them.
        viewPager.setOffscreenPageLimit(5);

        tabLayout = (CenteredTablayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager builds the tabs from the adapter's pages; the later getTabAt(2) calls
        // need at least three pages.
        tabLayout.setupWithViewPager(viewPager);

        this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.create_new_schedule);
        // The first step's label and arrows are set here by hand, because the page listener added
        // below is not called for the page shown first.
        selectedStepTextView.setText(getString(R.string.step1) + " " + getString(R.string.choose_template));
        createTaskButton.setVisibility(View.GONE);
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        prevButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.left_gray_arrow));
        nextButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.right_green_arrow));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab scrolls the tab strip to it and moves the pager, so the next and
                // previous buttons only need to select tabs.
                tabLayout.setScrollPosition(tab.getPosition(), 0, true);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Hides the keyboard on any page scroll so it does not stay open over the next
                // step.
                hideKeyboard();
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 hides the previous button; positions 1 and 2 show next; position 3
                // and any higher position show the create button instead of next.
                if (position > 0) {
                    prevButton.setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    createTaskButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setVisibility(View.GONE);
                    selectedStepTextView.setText(getString(R.string.step1) + " " + getString(R.string.choose_template));
                    prevButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.left_gray_arrow));
                    nextButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.right_green_arrow));
                } else if (position == 1) {
                    createTaskButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.left_gray_arrow));
                    nextButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.right_green_arrow));
                    selectedStepTextView.setText(getString(R.string.step2) + " " + getString(R.string.assignees));
                } else if (position == 2) {
                    createTaskButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.left_gray_arrow));
                    nextButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.right_green_arrow));
                    selectedStepTextView.setText(getString(R.string.step3) + " " + getString(R.string.scheduling_details));
                } else if (position == 3) {
                    createTaskButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                    prevButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.left_gray_arrow));
                    selectedStepTextView.setText(getString(R.string.step4) + " " + getString(R.string.basic_details));
                } else {
                    createTaskButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                    prevButton.setImageDrawable(ContextCompat.getDrawable(CreateTaskActivity.this, R.drawable.left_gray_arrow));
                    selectedStepTextView.setText(getString(R.string.step4) + " " + getString(R.string.basic_details));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Sets tab 2's title from whether both start and end times are set; for example, it passes
        // true when an edited task already has both.
        if (getStartTime() != null && getEndTime() != null) {
            getTabLayout().getTabAt(2).setText(getPagerAdapter().createTabTitle(2, true));
        } else {
            getTabLayout().getTabAt(2).setText(getPagerAdapter().createTabTitle(2, false));
        }
    }

    /**
     * Builds a new ModelTask from the shared fields and the fragments' state, checking each step
     * in turn: a company on the group, then a form, an assignee, start and end times, ready-before
     * settings unless ready now, and finally name and details. Each failed check shows a toast.
     * All except the ready-before check also move the pager to the step that needs fixing. Only
     * when every check passes is a confirmation dialog shown, whose handler calls saveTask.
     */
    @OnClick(R.id.createTaskButton)
    public void onCreateTaskClick() {
        if (group.getCompanyId() == null) {
            ViewUtilities.showLongToast(getString(R.string.no_company_associated_with_this_group));
            return;
        }
        // A new object is built even when editing; fields not set here are not taken from the
        // loaded task.
        ModelTask modelTask = new ModelTask();
        modelTask.setGroupId(group.getGroupId());
        modelTask.setCompanyId(group.getCompanyId().toString());
        // Keeping the task id is what ties an update to the existing task.
        if (task != null) {
            modelTask.setTaskId(task.getTaskId());
        }
        if (formId != null) {
            modelTask.setFormId(formId);
            // dueTime becomes the task's own end time, separate from the criteria end time set
            // below.
            modelTask.setEndTime(dueTime);
            ArrayList<HashMap<String, Object>> answerList = new ArrayList<>();
            // Answers come from the template step's form answer under the key "0"; if its answer
            // map is null, an empty list is sent.
            modelTask.setAnswers((ArrayList<HashMap<String, Object>>) (pagerAdapter.templateFragment.getFormAnswer().getAnswer() != null ? pagerAdapter.templateFragment.getFormAnswer().getAnswer().get("0") : answerList));
            AssigningStrategy assigningStrategy = new AssigningStrategy();
            assigningStrategy.setWatchers(pagerAdapter.basicDetailsFragment.getWatchers());

        // If both a user id and a role are set, the user id wins and the task becomes
        // USER-assigned.
        if (getAssigneeUserId() == null && getAssigneeRole() == null) {
            viewPager.setCurrentItem(1);
            ViewUtilities.showLongToast(getString(R.string.select_role_of_user_to_assign_task));
            return;
        } else {
            if (getAssigneeUserId() != null) {
                assigningStrategy.setAssigneeType("USER");
                ArrayList<UUID> assignee = new ArrayList<>();
                assignee.add(UUID.fromString(getAssigneeUserId()));
                assigningStrategy.setAssignees(assignee);
            } else {
                assigningStrategy.setAssigneeType("ROLE");
                assigningStrategy.setRole(assigneeRole);
            }
            assigningStrategy.setAllowDecline(pagerAdapter.advanceSettingFragment.isAllowDecline());
            ScheduleConfig scheduleConfig = new ScheduleConfig();
            scheduleConfig.setRecurrenceInterval(this.recurrenceInterval);
            scheduleConfig.setRecurrenceType(this.recurrenceType);

            TaskCriteria taskCriteria = new TaskCriteria();


            // Start and end times are both required; without them the user is sent to the
            // scheduling step.
            if (startTime != null && endTime != null) {
                taskCriteria.setStartTime(startTime);
                taskCriteria.setEndTime(endTime);
                taskCriteria.setEndDeadLine(this.endDeadline);
                taskCriteria.setStartDeadLine(this.startDeadline);
                // A ready-now instance needs no lead time; otherwise both the ready-before amount
                // and its unit must be set.
                if (isReadyInstanceNow()) {
                    taskCriteria.setReadyInstanceNow(true);
                } else {
                    if (getReadyBeforeUnit() == null || getReadyBeforeTime() == null) {
                        ViewUtilities.showLongToast("Please fill before planned start time");
                        return;
                    }
                    taskCriteria.setReadyBeforeTime(getReadyBeforeTime());
                    taskCriteria.setReadyBeforeUnit(getReadyBeforeUnit());
                }
                // Start and decline actions are attached only when the advanced settings step
                // returns them.
                if (pagerAdapter.advanceSettingFragment.getStartButtonConfig() != null) {
                    taskCriteria.setStartAction(pagerAdapter.advanceSettingFragment.getStartButtonConfig());
                }
                if (pagerAdapter.advanceSettingFragment.getDeclineButtonConfig() != null) {
                    taskCriteria.setAbortAction(pagerAdapter.advanceSettingFragment.getDeclineButtonConfig());
                }
                taskCriteria.setReminderConfigs(pagerAdapter.advanceSettingFragment.getReminderConfigs());
            } else {
                viewPager.setCurrentItem(2);
                ViewUtilities.showLongToast(getString(R.string.please_fill_task_duration));
                return;
            }

            modelTask.setAssigningStrategy(assigningStrategy);
            modelTask.setTaskCriteria(taskCriteria);
            modelTask.setScheduleConfig(scheduleConfig);
            // Creation time and author are copied so the update request carries the original
            // values.
            if (task != null) {
                modelTask.setCreatedOn(task.getCreatedOn());
                modelTask.setCreatedBy(task.getCreatedBy());
            }
            String name = pagerAdapter.basicDetailsFragment.getName();
            String details = pagerAdapter.basicDetailsFragment.getDetail();
            // Both name and detail must be non-null; empty strings pass this check.
            if (name != null && details != null) {
                modelTask.setDetail(details);
                modelTask.setName(name);
                // The task name goes on its own line after the prompt.
                String text = "\n" + pagerAdapter.basicDetailsFragment.getName();
                String secondaryText = getString(R.string.cancel);
                String primaryText;
                String actionText;
                if (task != null) {
                    primaryText = getString(R.string.confirm_update_task);
                    actionText = getString(R.string.update_task);
                } else {
                    primaryText = getString(R.string.confirm_task_text);
                    actionText = getString(R.string.create_task);
                }
                // For example, with a 20-character prompt and the name "Patrol", the text
                // "\nPatrol" has 7 characters, so indices 0 to 19 stay normal and 20 to 26 are
                // bold.
                SpannableString spannedText = new SpannableString(primaryText + text);
                spannedText.setSpan(new StyleSpan(Typeface.NORMAL), 0, primaryText.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannedText.setSpan(new StyleSpan(Typeface.BOLD), primaryText.length(),
                        primaryText.length() + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // When the dialog's state handler completes, it calls saveTask with the modelTask
                // built above.
                ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder().setSpannedText(spannedText).setSecondaryText(actionText).setActionText(secondaryText).setIcon(R.drawable.exclamation_icon, 60, 60).setStateHandler(new Callback() {
                            @Override
                            public void onComplete() {
                                saveTask(modelTask);
                            }
                        })
                        , getSupportFragmentManager(), "");
            } else {
                viewPager.setCurrentItem(3);
                ViewUtilities.showLongToast(getString(R.string.please_fill_task_name_and_detail));
                return;
            }
        }
        } else {
            // No form was chosen, so the user is sent back to the template step.
            viewPager.setCurrentItem(0);
            ViewUtilities.showLongToast(getString(R.string.select_a_template_for_this_task));
        }
    }

    /**
     * Only pages 0 to 2 can advance; selecting the next tab moves the pager through the tab
     * listener.
     */
    @OnClick(R.id.nextButton)
    public void onNextButtonClick() {
        if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == 1 || viewPager.getCurrentItem() == 2) {
            if (tabLayout.getTabAt(viewPager.getCurrentItem() + 1) != null) {
                tabLayout.setScrollPosition(viewPager.getCurrentItem() + 1, 0, true);
                tabLayout.getTabAt(viewPager.getCurrentItem() + 1).select();
            }
        }
    }

    /**
     * Picks the request by whether the activity was opened with an existing task, checking the
     * field rather than the parameter, and picks the matching progress and success texts. The
     * result goes to SaveTaskCallback, which can call this method again with the same task.
     */
    public void saveTask(ModelTask task) {
        Call<SPResult> call;
        FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
        String message = getString(R.string.creating_task);
        String successMessage = getString(R.string.task_successfully_created);
        if (this.task != null) {
            call = formApi.updateTask(task);
            message = getString(R.string.updating_task);
            successMessage = getString(R.string.task_successfully_updated);
        } else {
            call = formApi.createTask(task);
        }
        ApiClient.enqueueWithSuccessOnly(call, message, new SaveTaskCallback(this, successMessage, task));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all option items count as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Mirrors onNextButtonClick for pages 1 to 3, stepping back one tab.
     */
    @OnClick(R.id.prevButton)
    public void onPrevButton() {
        if (viewPager.getCurrentItem() == 1 || viewPager.getCurrentItem() == 2 || viewPager.getCurrentItem() == 3) {
            if (tabLayout.getTabAt(viewPager.getCurrentItem() - 1) != null) {
                tabLayout.setScrollPosition(viewPager.getCurrentItem() - 1, 0, true);
                tabLayout.getTabAt(viewPager.getCurrentItem() - 1).select();
            }
        }
    }

    public void setDueTime(Long dueTime) {
        this.dueTime = dueTime;
    }

    public void setEndDeadline(String tillTime) {
        this.endDeadline = tillTime;
    }

    /**
     * Refreshes tab 2's title, so it must only be called after onCreate has set up the tab layout
     * and the adapter.
     */
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
        if (getStartTime() != null && getEndTime() != null) {
            getTabLayout().getTabAt(2).setText(getPagerAdapter().createTabTitle(2, true));
        } else {
            getTabLayout().getTabAt(2).setText(getPagerAdapter().createTabTitle(2, false));
        }
    }

    public void setReadyBeforeTime(Integer readyBeforeTime) {
        this.readyBeforeTime = readyBeforeTime;
    }

    public void setReadyBeforeUnit(String readyBeforeUnit) {
        this.readyBeforeUnit = readyBeforeUnit;
    }

    public void setReadyInstanceNow(boolean readyInstanceNow) {
        this.readyInstanceNow = readyInstanceNow;
    }

    public void setRecurrenceInterval(Integer recurrenceInterval) {
        this.recurrenceInterval = recurrenceInterval;
    }

    public void setRecurrenceType(String recurrenceType) {
        this.recurrenceType = recurrenceType;
    }

    public void setStartDeadline(String fromTime) {
        this.startDeadline = fromTime;
    }

    /**
     * Like setEndTime, this refreshes tab 2's title and needs onCreate to have run first.
     */
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
        if (getStartTime() != null && getEndTime() != null) {
            getTabLayout().getTabAt(2).setText(getPagerAdapter().createTabTitle(2, true));
        } else {
            getTabLayout().getTabAt(2).setText(getPagerAdapter().createTabTitle(2, false));
        }
    }

}
