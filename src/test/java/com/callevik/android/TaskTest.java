package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.dto.ModelTask;
import com.callevik.android.ui.main.assignee.ActivityAssignee;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatStatusActivity;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity;
import com.callevik.android.ui.caseManagement.CaseManagementActivity;
import com.callevik.android.ui.main.task.CreateTaskActivity;
import com.callevik.android.ui.main.task.CreateTaskPagerAdapter;
import com.callevik.android.ui.search.SearchTextHolder;
import com.callevik.android.ui.main.task.MyTaskStatusActivity;
import com.callevik.android.ui.main.task.MyTaskSubmissionActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

import backend.BackendServer;
import backend.CaseEndpoints;
import backend.FormEndpoints;
import backend.Store;
import de.greenrobot.event.EventBus;
import di.AppComponent;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A group's scheduler tile lists the tasks its member created (all, or created by
 * me); a task's row opens its four status groups, each listing its runs once however often and
 * in whatever order they are opened, and revoking it deletes it on the server and
 * keeps the local copy as inactive. An answer's ASSIGN action opens the picker, whose tabs
 * list the company's employees and a company master's users, and queues the chat's action with the
 * picked ones; with none picked it asks for one. From the conversation's scheduler tab, the
 * wizard's steps (template, assignee, schedule, details) create the task on the server, and the
 * tab lists it, and the search opened on that tab narrows it. A case shows the answer fetched from the server under its parents from the
 * answer's hierarchy, and its Comments tab takes the member's comments.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    private BackendServer server;
    private Store store;
    private Store.User ann;
    private Store.Group patrol;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        Store.Company acme = Home.company(store);
        ann = store.addUser(acme, "Ann", "ann@acme.test", "+14155550101", "secret-pass");
        patrol = store.addGroup(acme, "Night patrol");
        // The app's groups are OPEN or CLOSED; the conversation builds its options from that type.
        patrol.type = "CLOSED";
        store.addMember(patrol, ann);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** A task as the server answered its creation and the wizard stored it (SaveTaskCallback). */
    private ModelTask storedTask(String name, UUID createdBy) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("taskId", UUID.randomUUID().toString());
        json.put("companyId", ann.companyId.toString());
        json.put("groupId", patrol.groupId.toString());
        json.put("createdBy", createdBy.toString());
        json.put("name", name);
        json.put("detail", "Check the gates");
        json.put("active", true);
        ModelTask task = ApplicationFile.getInstance().getObjectMapper().convertValue(json, ModelTask.class);
        ModelTask.upsertTask(task);
        synchronized (store) {
            store.tasks.put(task.getTaskId(), json);
        }
        return task;
    }

    /** The group's scheduler tile on home starts the created-tasks screen. */
    private static MyCreatedTaskActivity openScheduler(ActivityAssociatedUserAndGroupList home) throws Exception {
        androidx.viewpager.widget.ViewPager tiles = HomeTest.openHomeTab(home).viewPager;
        Home.await(() -> HomeTest.withText(tiles, "Patrol tasks") != null);
        View tile = HomeTest.withText(tiles, "Patrol tasks");
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        MyCreatedTaskActivity tasks = Home.follow(home, MyCreatedTaskActivity.class);
        ShadowLooper.idleMainLooper();
        return tasks;
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.empty_recycler_view);
    }

    private static String rowText(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) ((android.view.ViewGroup) list.getChildAt(position)).getChildAt(0)).getText().toString();
    }

    private static Dialog shownDialog(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog();
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** A run of a task assigned to the user, as the server's task runner leaves it (a chat of the group). */
    private Map<String, Object> assignedRun(Store.Group group, String text, String status, UUID assignee) {
        Map<String, Object> chat = new LinkedHashMap<>();
        chat.put("chatId", UUID.randomUUID().toString());
        chat.put("groupId", group.groupId.toString());
        chat.put("fromUserId", ann.userId.toString());
        chat.put("senderName", "Ann");
        chat.put("type", "TEXT");
        chat.put("status", "SENT");
        chat.put("text", text);
        chat.put("taskId", UUID.randomUUID().toString());
        chat.put("taskStatus", status);
        chat.put("assigneeIds", java.util.Arrays.asList(assignee.toString()));
        chat.put("serverTimestamp", System.currentTimeMillis());
        synchronized (store) {
            store.taskChats.add(chat);
        }
        return chat;
    }

    @Test
    public void pendingTasksTileListsTheRunsAssignedToMe() throws Exception {
        // The chat list loads on its own executor and hands the page to the main thread.
        RxAndroidPlugins.reset();
        Store.Company acme = store.company("acme");
        // The app's groups are OPEN or CLOSED (ActivityCreateGroup); the chat list builds its
        // attachment options from that type.
        Store.Group gate = store.addGroup(acme, "Gate team");
        gate.type = "CLOSED";
        store.addMember(gate, ann);
        Store.Node operations = store.addNode(acme, null, "Operations", "NODE");
        store.addNode(acme, operations, "My pending tasks", "PENDING_TASKS", gate);
        assignedRun(gate, "Check the north gate", "Not Started", ann.userId);
        assignedRun(gate, "Lock the armoury", "Completed", ann.userId);
        assignedRun(gate, "Walk the fence", "In Progress", UUID.randomUUID());
        assignedRun(patrol, "Count the cars", "Not Started", ann.userId);
        ActivityAssociatedUserAndGroupList home = Home.open(acme, ann);

        androidx.viewpager.widget.ViewPager pager = HomeTest.openHomeTab(home).viewPager;
        Home.await(() -> HomeTest.withText(pager, "My pending tasks") != null);
        // The tile's title row opens the statuses screen of the group's tasks assigned to me.
        ((View) HomeTest.withText(pager, "My pending tasks").getParent()).performClick();
        ChatStatusActivity status = Home.follow(home, ChatStatusActivity.class);
        assertEquals(status.getString(R.string.in_progress_pending), status.getSupportActionBar().getTitle().toString());
        AssignedTaskListFragment assigned = (AssignedTaskListFragment) status.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = assigned.requireView().findViewById(R.id.chat_recycle_view);
        Home.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // Only the open run of this group assigned to me.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Check the north gate", assigned.getPresenter().getChats().get(0).getText());
        // The screens' fragments go, so that none of them hears the next test's events.
        for (FragmentActivity screen : new FragmentActivity[]{status, home}) {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                screen.getSupportFragmentManager().beginTransaction().remove(f).commitNowAllowingStateLoss();
            }
        }
    }

    @Test
    public void schedulerListsTheGroupsTasksAndRevokesOne() throws Exception {
        Store.Node operations = store.addNode(store.company("acme"), null, "Operations", "NODE");
        store.addNode(store.company("acme"), operations, "Patrol tasks", "SCHEDULER", patrol);
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        storedTask("Gate round", ann.userId);
        storedTask("Fence check", UUID.randomUUID());

        MyCreatedTaskActivity tasks = openScheduler(home);
        assertEquals(tasks.getString(R.string.scheduler), tasks.getSupportActionBar().getTitle().toString());
        View root = tasks.getSupportFragmentManager().getFragments().get(0).requireView();
        RecyclerView rows = list(root);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(rows.getChildAt(0).getHeight() > 0);
        // The chat screen's search text narrows the list by name, in any case.
        EventBus.getDefault().post(new SearchTextHolder("FENCE"));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Fence check", rowText(rows, 0));
        EventBus.getDefault().post(new SearchTextHolder(""));
        root.findViewById(R.id.created_by_me_button).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Gate round", rowText(rows, 0));

        rows.getChildAt(0).performClick();
        MyTaskSubmissionActivity submission = Home.follow(tasks, MyTaskSubmissionActivity.class);
        assertEquals("Gate round", submission.getSupportActionBar().getTitle().toString());
        assertEquals(4, list(submission.getWindow().getDecorView()).getAdapter().getItemCount());
        // Each status row reads its title (no count that nothing fills).
        assertEquals(submission.getString(R.string.in_progress_pending), rowText(list(submission.getWindow().getDecorView()), 0));

        submission.findViewById(R.id.revokeTaskButton).performClick();
        Dialog confirm = shownDialog(submission);
        org.junit.Assert.assertNotNull(FormSubmitTest.findText(confirm.getWindow().getDecorView(), "Revoke the task Gate round ?"));
        confirm.findViewById(R.id.positive_btn_layout).performClick();
        UUID taskId = AppComponent.Companion.getInstance().getTaskDao().getCreatedByMe(patrol.groupId).get(0).getTaskId();
        Home.await(() -> Boolean.FALSE.equals(store.tasks.get(taskId).get("active")));
        Home.await(() -> {
            try {
                return Boolean.FALSE.equals(AppComponent.Companion.getInstance().getTaskDao().getTaskById(taskId).isActive());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(submission.isFinishing());
    }

    @Test
    public void eachStatusListOpenedAgainListsItsRunsOnce() throws Exception {
        // The lists load on their own executor and hand each page to the main thread.
        RxAndroidPlugins.reset();
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        String taskId = storedTask("Gate round", ann.userId).getTaskId().toString();
        assignedRun(patrol, "Lock the armoury", "Completed", ann.userId).put("taskId", taskId);
        assignedRun(patrol, "Check the north gate", "Completed", ann.userId).put("taskId", taskId);
        assignedRun(patrol, "Walk the fence", "In Progress", ann.userId).put("taskId", taskId);
        assignedRun(patrol, "Count the cars", "Not Started", ann.userId).put("taskId", taskId);
        MyCreatedTaskActivity.start(home, patrol.groupId);
        MyCreatedTaskActivity tasks = Home.follow(home, MyCreatedTaskActivity.class);
        ShadowLooper.idleMainLooper();
        list(tasks.getSupportFragmentManager().getFragments().get(0).requireView()).getChildAt(0).performClick();
        MyTaskSubmissionActivity submission = Home.follow(tasks, MyTaskSubmissionActivity.class);
        RecyclerView statuses = list(submission.getWindow().getDecorView());
        rowText(statuses, 0);

        // Completed, In progress/pending, then each again (and back from each): its own runs, each once.
        for (int row : new int[]{1, 0, 1, 0}) {
            statuses.getChildAt(row).performClick();
            ActivityController<MyTaskStatusActivity> status = Robolectric.buildActivity(MyTaskStatusActivity.class,
                    shadowOf(submission).getNextStartedActivity()).setup();
            RecyclerView runs = status.get().findViewById(R.id.chat_recycle_view);
            List<String> expected = row == 1 ? List.of("Check the north gate", "Lock the armoury") : List.of("Count the cars", "Walk the fence");
            Home.await(() -> expected.equals(ConversationTest.rows(runs, R.id.text_view_chat).stream().sorted().collect(Collectors.toList())));
            status.pause().stop().destroy();
        }
    }

    /**
     * Ann's submitted answer in the conversation, its ASSIGN action tapped: the picker's tabs list
     * the company's employees (Bob, Cid) and a company master's users (Bob only).
     */
    private ActivityChatScreen tapAssign(Store.User bob) throws Exception {
        // The chat's form menu and the conversation hand their pages to the main thread.
        RxAndroidPlugins.reset();
        store.addUser(store.company("acme"), "Cid", "cid@acme.test", "+14155550103", "secret-pass");
        // A company master of users that lists Bob only.
        UUID officers = UUID.randomUUID();
        store.addMasterRow(officers, 1L, new LinkedHashMap<>(Map.of("officer", bob.userId.toString())));
        UUID formId = UUID.fromString((String) FormEndpoints.addForm(store, patrol, "Incident report", FormSubmitTest.schema("Incident report",
                FormSubmitTest.field("place", "Place", "string", "textfield"), FormSubmitTest.field("details", "Details", "string", "textfield"))).get("formId"));
        Map<String, Object> assign = new LinkedHashMap<>();
        assign.put("actionId", "assign");
        assign.put("actionType", "ASSIGN");
        assign.put("value", "Assign");
        assign.put("actionText", "Assign");
        assign.put("visibility", List.of("AD_HOC"));
        assign.put("assigneeList", List.of(Map.of("id", UUID.randomUUID().toString(), "type", "COMPANY", "title", "Colleagues"),
                Map.of("id", officers.toString(), "type", "MASTER", "title", "Officers")));
        // An answer starts "Open", offering the action.
        Map<String, List<Map<String, Object>>> workflow = new LinkedHashMap<>();
        workflow.put("Open", List.of(assign));
        workflow.put("Assign", List.of());
        store.workflows.put(formId, workflow);
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        FormSubmitTest.submit(store, home, "North gate", "Broken lock");

        // The answer's bubble in the conversation offers the ASSIGN action, which opens the picker.
        ActivityChatScreen chat = openConversation(home).get();
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(chats, R.id.formTitleTextView2).contains("Incident report"));
        Home.await(() -> FormSubmitTest.findText(chats, "Assign") != null);
        FormSubmitTest.findText(chats, "Assign").performClick();
        return chat;
    }

    @Test
    public void assignActionPicksAssigneesFromTheCompany() throws Exception {
        Store.User bob = store.addUser(store.company("acme"), "Bob", "bob@acme.test", "+14155550102", "secret-pass");
        ActivityChatScreen chat = tapAssign(bob);
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        ActivityAssignee picker = Home.follow(chat, ActivityAssignee.class);
        UUID answerId = UUID.fromString(picker.getIntent().getStringExtra("chatId"));
        // A master's tab lists the company's users it names.
        androidx.viewpager.widget.ViewPager tabs = picker.findViewById(R.id.assignee_view_pager);
        Home.await(() -> checkBox(tabs, "Cid") != null);
        View officersTab = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 1)).requireView();
        Home.await(() -> checkBox(officersTab, "Bob") != null);
        org.junit.Assert.assertNull(checkBox(officersTab, "Cid"));

        picker.findViewById(R.id.sendButton).performClick();
        assertEquals(picker.getString(R.string.text_please_select_assignee), ShadowToast.getTextOfLatestToast());

        CheckBox[] bobBox = new CheckBox[1];
        Home.await(() -> (bobBox[0] = checkBox(picker.findViewById(R.id.assignee_view_pager), "Bob")) != null);
        bobBox[0].performClick();
        // The send button carries its word.
        org.junit.Assert.assertNotNull(FormSubmitTest.findText((View) picker.findViewById(R.id.sendButton).getParent(), picker.getString(R.string.done)));
        picker.findViewById(R.id.sendButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        // The server hands the answer over: it moves to the action's status, with Bob as its assignee.
        List<Map<String, Object>> versions = store.formAnswers.get(answerId).versions;
        Home.await(() -> "Assign".equals(versions.get(versions.size() - 1).get("status")));
        assertEquals(List.of(bob.userId.toString()), versions.get(versions.size() - 1).get("currentAssignees"));
        Home.await(() -> ConversationTest.rows(chats, R.id.common_btn_status).contains("Assign"));
    }

    @Test
    public void theAssigneeTabsComeBackWhenTheScreenTurns() throws Exception {
        Store.User bob = store.addUser(store.company("acme"), "Bob", "bob@acme.test", "+14155550102", "secret-pass");
        ActivityChatScreen chat = tapAssign(bob);
        ActivityController<ActivityAssignee> picker = Robolectric.buildActivity(ActivityAssignee.class, shadowOf(chat).getNextStartedActivity()).setup();
        Home.await(() -> checkBox(picker.get().findViewById(R.id.assignee_view_pager), "Cid") != null);
        picker.recreate();
        CheckBox[] bobBox = new CheckBox[1];
        Home.await(() -> (bobBox[0] = checkBox(picker.get().findViewById(R.id.assignee_view_pager), "Bob")) != null);
        bobBox[0].performClick();
        picker.get().findViewById(R.id.sendButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
    }

    private static CheckBox checkBox(View root, String text) {
        if (root instanceof CheckBox && text.equals(((CheckBox) root).getText().toString())) {
            return (CheckBox) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                CheckBox found = checkBox(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void createTaskWizardAsksForATemplateFirst() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        MyCreatedTaskActivity.start(home, patrol.groupId);
        MyCreatedTaskActivity tasks = Home.follow(home, MyCreatedTaskActivity.class);
        ShadowLooper.idleMainLooper();
        tasks.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.fab).performClick();
        CreateTaskActivity wizard = Home.follow(tasks, CreateTaskActivity.class);
        wizard.findViewById(R.id.createTaskButton).performClick();
        assertEquals(wizard.getString(R.string.select_a_template_for_this_task), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWizardCreatesAScheduledTask() throws Exception {
        patrol.adminIds.add(ann.userId);
        FormEndpoints.addForm(store, patrol, "Gate check", FormSubmitTest.schema("Gate check",
                FormSubmitTest.field("gate", "Gate", "string", "textfield")));
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        // The group's conversation offers its admin a scheduler tab, whose add button opens the wizard.
        ActivityController<ActivityChatScreen> conversation = openConversation(home);
        ActivityChatScreen chat = conversation.get();
        View schedulerTab = ((ViewGroup) chat.getTabLayout().getChildAt(0)).getChildAt(1);
        assertEquals(chat.getString(R.string.scheduler), ((TextView) schedulerTab).getText().toString());
        schedulerTab.performClick();
        ShadowLooper.idleMainLooper();
        Fragment scheduler = (Fragment) chat.viewPager.getAdapter().instantiateItem(chat.viewPager, 1);
        scheduler.requireView().findViewById(R.id.fab).performClick();
        CreateTaskActivity wizard = Home.follow(chat, CreateTaskActivity.class);
        conversation.pause().stop();
        CreateTaskPagerAdapter pages = wizard.getPagerAdapter();
        assertTrue(wizard.viewPager.getHeight() > 0);

        // Step 1: the template, picked by name from the group's forms.
        pages.templateFragment.requireView().findViewById(R.id.chooseTemplateButton).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.ListView templates = Home.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        assertEquals("Gate check", ((TextView) templates.getChildAt(0)).getText().toString());
        templates.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View gate = pages.templateFragment.templateFragment.fieldContainer.findViewWithTag("0#0.gate");
        org.junit.Assert.assertNotNull(gate);
        ((android.widget.EditText) gate.findViewById(R.id.edit_text_edit_mode)).setText("North");
        // Step 2: the assignee, a member of the group.
        wizard.findViewById(R.id.nextButton).performClick();
        FormSubmitTest.answer(wizard, "Ann");
        // Step 3: start and end, each a date then a time; repeated every day.
        wizard.findViewById(R.id.nextButton).performClick();
        View schedule = pages.scheduleFragment.requireView();
        pickDateTime(schedule.findViewById(R.id.startDateContainer), 9);
        pickDateTime(schedule.findViewById(R.id.endDateContainer), 11);
        schedule.findViewById(R.id.repeatTaskSwitch).performClick();
        assertEquals("DAY", ((TextView) schedule.findViewById(R.id.repeatDurationTextView)).getText().toString());
        ((android.widget.EditText) schedule.findViewById(R.id.repeatIntervalEditText)).setText("1");
        // Step 4: name and description.
        wizard.findViewById(R.id.nextButton).performClick();
        ShadowLooper.idleMainLooper();
        typeInto(pages.basicDetailsFragment, "getTaskDetailsSchema1", "Gate round");
        typeInto(pages.basicDetailsFragment, "getTaskDetailsSchema2", "Walk all gates");
        wizard.findViewById(R.id.createTaskButton).performClick();
        FormSubmitTest.answer(wizard, wizard.getString(R.string.create_task));

        Home.await(() -> store.tasks.size() == 1);
        Map<String, Object> created = store.tasks.values().iterator().next();
        assertEquals("Gate round", created.get("name"));
        assertEquals(List.of(Map.of("gate", "North")), created.get("answers"));
        assertEquals(ann.userId.toString(), created.get("createdBy"));
        assertEquals(List.of(ann.userId.toString()), ((Map<?, ?>) created.get("assigningStrategy")).get("assignees"));
        Map<?, ?> criteria = (Map<?, ?>) created.get("taskCriteria");
        assertEquals(2 * 3600_000L, ((Number) criteria.get("endTime")).longValue() - ((Number) criteria.get("startTime")).longValue());
        assertEquals(Map.of("recurrenceType", "DAY", "recurrenceInterval", 1), created.get("scheduleConfig"));
        // The wizard closes, and back in the conversation the scheduler tab lists the new task.
        // The wizard closes 2 s after the server's answer, which may come at any time.
        Home.await(() -> {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return wizard.isFinishing();
        });
        conversation.restart().resume();
        RecyclerView rows = list(scheduler.requireView());
        Home.await(() -> rows.getChildCount() == 1);
        assertEquals("Gate round", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString());
        assertTrue(rows.getChildAt(0).getHeight() > 0);
        // The conversation's search, tapped on this tab, narrows the tab's list as the user types.
        shadowOf(chat).clickMenuItem(R.id.chat_search_button);
        ShadowLooper.idleMainLooper();
        TextView box = chat.findViewById(R.id.search_src_text);
        assertTrue(box.getWidth() > 0);
        box.setText("fence");
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void editingATaskKeepsItsDeadlines() throws Exception {
        Map<String, Object> form = FormEndpoints.addForm(store, patrol, "Gate check", FormSubmitTest.schema("Gate check",
                FormSubmitTest.field("gate", "Gate", "string", "textfield")));
        Store.Node operations = store.addNode(store.company("acme"), null, "Operations", "NODE");
        store.addNode(store.company("acme"), operations, "Patrol tasks", "SCHEDULER", patrol);
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        UUID taskId = storedTask("Gate round", ann.userId).getTaskId();
        Map<String, Object> criteria = new LinkedHashMap<>(Map.of("startTime", 1_800_000_000_000L, "endTime", 1_800_007_200_000L,
                "startDeadLine", "STRICT", "endDeadLine", "STRICT", "readyInstanceNow", true));
        Map<String, Object> json = store.tasks.get(taskId);
        json.putAll(Map.of("formId", form.get("formId"), "answers", List.of(Map.of("gate", "North")), "endTime", 1_800_007_200_000L,
                "assigningStrategy", Map.of("assigneeType", "USER", "assignees", List.of(ann.userId.toString())),
                "scheduleConfig", Map.of("recurrenceType", "DAY", "recurrenceInterval", 1), "taskCriteria", criteria));
        ModelTask.upsertTask(ApplicationFile.getInstance().getObjectMapper().convertValue(json, ModelTask.class));

        MyCreatedTaskActivity tasks = openScheduler(home);
        RecyclerView rows = list(tasks.getSupportFragmentManager().getFragments().get(0).requireView());
        rowText(rows, 0);
        rows.getChildAt(0).performClick();
        MyTaskSubmissionActivity submission = Home.follow(tasks, MyTaskSubmissionActivity.class);
        shadowOf(submission).clickMenuItem(R.id.edit_task);
        Home.await(() -> shadowOf(submission).peekNextStartedActivity() != null);
        CreateTaskActivity wizard = Home.follow(submission, CreateTaskActivity.class);
        for (int step = 0; step < 3; step++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            wizard.findViewById(R.id.nextButton).performClick();
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        wizard.findViewById(R.id.createTaskButton).performClick();
        FormSubmitTest.answer(wizard, wizard.getString(R.string.update_task));

        Home.await(() -> store.tasks.get(taskId).get("taskCriteria") != criteria);
        Map<?, ?> updated = (Map<?, ?>) store.tasks.get(taskId).get("taskCriteria");
        assertEquals("STRICT", updated.get("startDeadLine"));
        assertEquals("STRICT", updated.get("endDeadLine"));
    }

    /** Taps the group's row on home and starts the conversation it opens. */
    private static ActivityController<ActivityChatScreen> openConversation(ActivityAssociatedUserAndGroupList home) {
        // The conversation's background work runs off the main thread, as on a device.
        RxJavaPlugins.setIoSchedulerHandler(null);
        RecyclerView groups = home.findViewById(R.id.listview);
        ConversationTest.layout(groups);
        groups.getChildAt(0).performClick();
        return Robolectric.buildActivity(ActivityChatScreen.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static void pickDateTime(View container, int hour) {
        ShadowLooper.idleMainLooper();
        container.performClick();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        date.updateDate(2027, 0, 5);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void typeInto(app.formui.FormFragment form, String key, String text) throws Exception {
        View field = form.fieldContainer.findViewWithTag(key);
        ((android.widget.EditText) field.findViewById(R.id.edit_text_edit_mode)).setText(text);
        Home.await(() -> text.equals(form.getAnswerFor(key)));
    }

    @Test
    public void aCaseShowsTheAnswerWithItsParents() throws Exception {
        // The case's chat lists load on their own executor and hand the page to the main thread.
        RxAndroidPlugins.reset();
        // The app's groups are OPEN or CLOSED; the case's chat lists build their options from that type.
        Store.Group cases = store.addGroup(store.company("acme"), "Cases");
        cases.type = "CLOSED";
        store.addMember(cases, ann);
        // Each form names the field that identifies its cases.
        Map<String, Object> incidentSchema = FormSubmitTest.schema("Incident", FormSubmitTest.field("place", "Place", "string", "textfield"));
        incidentSchema.put("caseIdentifierKey", "place");
        Map<String, Object> evidenceSchema = FormSubmitTest.schema("Evidence", FormSubmitTest.field("item", "Item", "string", "textfield"));
        evidenceSchema.put("caseIdentifierKey", "item");
        Map<String, Object> incident = FormEndpoints.addForm(store, cases, "Incident", incidentSchema);
        Map<String, Object> evidence = FormEndpoints.addForm(store, cases, "Evidence", evidenceSchema);
        UUID parent = CaseEndpoints.addAnswer(store, ann, incident, new LinkedHashMap<>(Map.of("place", "North gate")), null);
        UUID child = CaseEndpoints.addAnswer(store, ann, evidence, new LinkedHashMap<>(Map.of("item", "Broken lock")), parent);
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);

        // Nothing in the app opens the case screen; the intent carries the extras its onCreate reads.
        Intent intent = new Intent(home, CaseManagementActivity.class);
        intent.putExtra("form_id", (String) evidence.get("formId"));
        intent.putExtra("group_id", cases.groupId.toString());
        intent.putExtra("answer_id", child.toString());
        CaseManagementActivity screen = Robolectric.buildActivity(CaseManagementActivity.class, intent).setup().get();
        // The answer comes from the server, its parent from the answer's hierarchy: the trail shows
        // each level's form list and case, the parent's first, and the answer's case is on top.
        Home.await(() -> screen.getBreadCrumbView().getAllItems().size() == 4);
        List<?> crumbs = screen.getBreadCrumbView().getAllItems();
        assertEquals("Incident", ((app.util.callback.KeyedText<?>) crumbs.get(0)).getText());
        assertEquals("North gate", ((app.util.callback.KeyedText<?>) crumbs.get(1)).getText());
        assertEquals("Evidence", ((app.util.callback.KeyedText<?>) crumbs.get(2)).getText());
        // The whole trail is laid out on its line.
        RecyclerView trail = screen.findViewById(R.id.recycler_view_bread_crumb);
        Home.await(() -> trail.getChildCount() == 4);
        assertEquals("Broken lock", ((TextView) trail.getChildAt(3).findViewById(R.id.crumb_text)).getText().toString());
        Fragment caseView = screen.getSupportFragmentManager().findFragmentByTag(child.toString());
        assertEquals(child.toString(), ((com.callevik.android.ui.caseManagement.caseView.CaseViewFragment) caseView).answerId);
        // The answer has no workflow actions: only its form's update is offered.
        assertTrue(HomeTest.withText(caseView.requireView().findViewById(R.id.horizontal_scrollview_action_button), "Update details").isShown());
        org.junit.Assert.assertFalse(caseView.requireView().findViewById(R.id.text_action_button2).isShown());
        assertEquals(parent, AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(child).getParentAnswerIdentifier().getFormAnswerId());
        org.junit.Assert.assertNotNull(AppComponent.Companion.getInstance().getChatDao().getChat(parent));
        // The answer's chat comes with it: on the Comments tab its group's member may comment.
        androidx.viewpager.widget.ViewPager tabs = caseView.requireView().findViewById(R.id.view_pager);
        Home.await(() -> tabs.getAdapter() != null);
        tabs.setCurrentItem(tabs.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        assertEquals("", ((TextView) caseView.requireView().findViewById(R.id.popup_ed_comment)).getText().toString());
        assertEquals(View.VISIBLE, caseView.requireView().findViewById(R.id.send_comment_Image_Button).getVisibility());
    }
}
