package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.createGroup.GroupFragment_2;
import com.callevik.android.ui.groups.ActivityCreateGroup;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.callevik.android.ui.tag.JoinTagActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer;
import backend.Store;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** creating a group from home's groups tab (searching home's groups is HomeTest's). */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    private BackendServer server;
    private Store store;
    private Store.Company acme;
    private Store.User ann;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        acme = Home.company(store);
        ann = store.addUser(acme, "Ann", "ann@acme.test", "+15550101", "secret-pass");
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    private ActivityCreateGroup openCreateGroup() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(acme, ann);
        home.findViewById(R.id.recycle_view_btn_add).performClick();
        return Home.follow(home, ActivityCreateGroup.class);
    }

    /** The buttons ActivityCreateGroup puts under its steps: [back, next]. */
    private static void next(ActivityCreateGroup create) {
        android.view.ViewGroup container = create.findViewById(R.id.container);
        android.view.ViewGroup root = (android.view.ViewGroup) container.getParent();
        android.view.ViewGroup buttons = (android.view.ViewGroup) root.getChildAt(root.getChildCount() - 1);
        buttons.getChildAt(1).performClick();
        Home.shown(create);
    }

    @Test
    public void createsAClosedGroupInThreeSteps() throws Exception {
        ActivityCreateGroup create = openCreateGroup();
        Home.await(() -> server.notificationSocket().connected(ann));
        // The company the group is made in is the user's, as the server's first sync gave it.
        assertEquals("Acme", ((TextView) create.findViewById(R.id.select_form_textView)).getText().toString());
        create.findViewById(R.id.close_info_text_View_activity_group_members).performClick();
        Home.shown(create);
        next(create);
        ((EditText) create.findViewById(R.id.edit_text_group_name)).setText("Harbour watch");
        ((EditText) create.findViewById(R.id.edit_text_group_info)).setText("Boats and piers");
        // The name step reports the typed name after a 350 ms pause in typing.
        Thread.sleep(500);
        Home.shown(create);
        next(create);
        next(create);
        Home.await(create::isFinishing);

        Store.Group created = store.groupsOf(ann).get(0);
        assertEquals("Harbour watch", created.name);
        assertEquals("CLOSED", created.type);
        assertEquals("Boats and piers", store.details(created).about);
        assertTrue(store.details(created).superAdminIds.contains(ann.userId));
        ModelGroup saved = AppComponent.Companion.getInstance().getGroupDao().getGroup(created.groupId);
        assertEquals("Harbour watch", saved.getName());
        Intent chat = shadowOf(create).getNextStartedActivity();
        assertEquals(ActivityChatScreen.class.getName(), chat.getComponent().getClassName());
        assertEquals(created.groupId, (UUID) chat.getSerializableExtra("groupId"));

        // The new group's details list its creator, as the server's push told the device.
        Home.await(() -> AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(created.groupId, ann.userId) != null);
        ActivityChatScreen conversation = Robolectric.buildActivity(ActivityChatScreen.class, chat).setup().get();
        conversation.findViewById(R.id.conversationWithTxt).performClick();
        ActivityGroupMembers details = Home.follow(conversation, ActivityGroupMembers.class);
        assertFalse(details.isFinishing());
        RecyclerView members = details.findViewById(R.id.groupMemberList);
        assertEquals(1, members.getChildCount());
    }

    @Test
    public void aNewUserJoinsAGroupByItsTagAndPassword() throws Exception {
        Store.User bob = store.addUser(acme, "Bob", "bob@acme.test", "+15550102", "secret-pass");
        Store.Group harbour = store.addGroup(acme, "Harbour watch");
        store.addMember(harbour, bob);
        store.details(harbour).tags.add("pier");
        store.tagPasswords.put("pier", "gull42");
        ActivityAssociatedUserAndGroupList home = Home.open(acme, ann);
        home.findViewById(R.id.button_join_group).performClick();
        JoinTagActivity join = Home.follow(home, JoinTagActivity.class);
        TextView next = join.findViewById(R.id.tag_tv_continue);

        ((EditText) join.findViewById(R.id.tag_et_tag_name)).setText("pier");
        next.performClick();
        Home.await(() -> join.findViewById(R.id.tag_ll_tagPassword).isShown());
        ((EditText) join.findViewById(R.id.tag_et_tag_password)).setText("gull");
        next.performClick();
        Home.await(() -> "The tag's password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) join.findViewById(R.id.tag_et_tag_password)).setText("gull42");
        next.performClick();
        TextView joined = join.findViewById(R.id.tag_tv_success_message);
        Home.await(joined::isShown);
        assertEquals(join.getString(R.string.joined_group_by_tag, "Harbour watch"), joined.getText().toString());
        next.performClick();

        assertTrue(join.isFinishing());
        assertTrue(harbour.memberIds.contains(ann.userId));
        RecyclerView groups = home.findViewById(R.id.listview);
        Home.await(() -> groups.getChildCount() == 1);
        assertEquals(Arrays.asList("Harbour watch"), HomeTest.rowTitles(groups));
    }

    @Test
    public void aGroupWithoutANameIsNotCreatedAndTheNameStepShowsAgain() throws Exception {
        ActivityCreateGroup create = openCreateGroup();
        next(create);
        next(create);
        next(create);

        assertTrue(create.currentFragment instanceof GroupFragment_2);
        assertTrue(server.received().stream().noneMatch(r -> r.startsWith("POST /api/core/group")));
        assertTrue(store.groupsOf(ann).isEmpty());
    }

    @Test
    public void groupCreationTheRolesDoNotAllowStaysHiddenAfterARestart() throws Exception {
        acme.config.put("scopeRolePermissionEnabled", true);
        store.addProfile(ann, Map.of("resourcePermission", Map.of("form", "READ")));
        assertEquals(View.GONE, Home.open(acme, ann).findViewById(R.id.recycle_view_btn_add).getVisibility());

        // The app starts again as a new process does: its component is made anew from the stored
        // session, and the launcher opens home for the logged-in user.
        Field component = ApplicationComponentManager.class.getDeclaredField("component");
        component.setAccessible(true);
        component.set(ApplicationFile.getInstance().getComponentManager(), null);
        ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, home.findViewById(R.id.recycle_view_btn_add).getVisibility());
    }

}
