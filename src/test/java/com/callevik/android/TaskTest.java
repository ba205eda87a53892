package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.dto.ModelTask;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity;
import com.callevik.android.ui.main.task.MyTaskSubmissionActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer;
import backend.Store;
import di.AppComponent;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * P07.02, P07.03: a group's scheduler lists the tasks its member created (all, or created by me);
 * a task's row opens its four status groups, and revoking it deletes it on the server and keeps
 * the local copy as inactive.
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

    @Test
    public void schedulerListsTheGroupsTasksAndRevokesOne() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        storedTask("Gate round", ann.userId);
        storedTask("Fence check", UUID.randomUUID());

        // The scheduler tile of the group (TileViewHolder) starts the created-tasks screen.
        MyCreatedTaskActivity.start(home, patrol.groupId);
        MyCreatedTaskActivity tasks = Home.follow(home, MyCreatedTaskActivity.class);
        ShadowLooper.idleMainLooper();
        View root = tasks.getSupportFragmentManager().getFragments().get(0).requireView();
        RecyclerView rows = list(root);
        assertEquals(2, rows.getAdapter().getItemCount());
        root.findViewById(R.id.created_by_me_button).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Gate round", rowText(rows, 0));

        rows.getChildAt(0).performClick();
        MyTaskSubmissionActivity submission = Home.follow(tasks, MyTaskSubmissionActivity.class);
        assertEquals("Gate round", submission.getSupportActionBar().getTitle().toString());
        assertEquals(4, list(submission.getWindow().getDecorView()).getAdapter().getItemCount());

        submission.findViewById(R.id.revokeTaskButton).performClick();
        shownDialog(submission).findViewById(R.id.positive_btn_layout).performClick();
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
}
