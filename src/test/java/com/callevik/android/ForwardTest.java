package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedForwardActivity;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.SearchContactPOJO;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.callevik.policeERP.R;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import actions.OpenGroupClickListener;
import backend.BackendServer;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Part P04.01 and P04.02: the member picker. The chat screen's forward action opens it with a
 * groups tab (the groups the app holds) and a contacts tab (the colleagues the server finds); the
 * picked recipients go to the review screen, whose answer the chat screen sends to. Creating a
 * group opens it for contacts only, searched by what the user types.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {

    private BackendServer server;
    private Store store;
    private ActivityAssociatedUserAndGroupList home;
    private ModelGroup patrol;
    private Store.User ravi;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The searches' debounce timers take turns on one thread, so that the answers to one
        // typed key, heard by each search started so far, change the rows one after another.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.single());
        server = Backend.start();
        store = server.store();
        Store.Company acme = Home.company(store);
        Store.User asha = store.addUser(acme, "Asha", "asha@acme.test", null, "secret-pass1");
        ravi = store.addUser(acme, "Ravi", "ravi@acme.test", null, "x");
        store.addUser(acme, "Mina", "mina@acme.test", null, "x");
        store.addUser(store.addCompany("other", "Other"), "Omar", "omar@other.test", null, "x");
        home = Home.open(acme, asha);
        patrol = group("Patrol", asha, "SUPERADMIN");
        group("Shop", asha, "USER");
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    private ModelGroup group(String name, Store.User me, String role) throws Exception {
        Store.Group g = store.addGroup(store.companyById(me.companyId), name);
        store.addMember(g, me);
        ModelGroup modelGroup = ApplicationFile.getInstance().getObjectMapper().readValue(
                "{\"groupId\":\"" + g.groupId + "\",\"companyId\":\"" + g.companyId + "\",\"name\":\"" + name + "\",\"type\":\"GROUP\"}", ModelGroup.class);
        AppComponent.Companion.getInstance().getGroupDao().saveGroup(modelGroup);
        Home.member(g.groupId, me.userId, me.name, role);
        return modelGroup;
    }

    private static RecyclerView list(FragmentActivity screen, int page, int id) {
        View view = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + page).requireView();
        RecyclerView list = view.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name_text_view)).getText().toString());
        }
        return names;
    }

    private static void pick(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.name_text_view)).getText().toString())) {
                row.findViewById(R.id.parent_forward_selected_relative_layout).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @SuppressWarnings("unchecked")
    private static List<String> picked(Intent result) {
        List<String> names = new ArrayList<>();
        for (SelectedMember m : (ArrayList<SelectedMember>) result.getSerializableExtra("SELECTED_MEMBERS")) {
            names.add(m.getEntityType() + ":" + m.getEntityName());
        }
        return names;
    }

    /** P04.01: forward to a group and a colleague, then confirm them on the review screen. */
    @Test
    public void forwardPicksGroupsAndColleagues() throws Exception {
        ForwardActivity.start(home, new ArrayList<>(Arrays.asList("MODEL_GROUP", "MODEL_CONTACT")), null, 5, false);
        ForwardActivity picker = Home.follow(home, ForwardActivity.class);

        Home.await(() -> list(picker, 0, R.id.forward_recycler_view).getChildCount() == 2);
        assertEquals(Arrays.asList("Patrol", "Shop"), names(list(picker, 0, R.id.forward_recycler_view)));
        Home.await(() -> list(picker, 1, R.id.forward_recycler_view).getChildCount() == 2);
        // Colleagues of the user's company only, by name.
        assertEquals(Arrays.asList("Mina", "Ravi"), names(list(picker, 1, R.id.forward_recycler_view)));

        picker.findViewById(R.id.forward_button).performClick();
        assertEquals(picker.getString(R.string.please_select_atleast_1_recipient), ShadowToast.getTextOfLatestToast());

        pick(list(picker, 0, R.id.forward_recycler_view), "Patrol");
        pick(list(picker, 1, R.id.forward_recycler_view), "Ravi");
        assertEquals(Arrays.asList("Ravi"), names(list(picker, 1, R.id.selected_member_recycler_view)));
        picker.findViewById(R.id.forward_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("MODEL_GROUP:Patrol", "MODEL_CONTACT:Ravi"), picked(result));

        // The chat screen's answer to request 919: the review screen.
        SelectedForwardActivity.start(home, (ArrayList) result.getSerializableExtra("OPEN_MODE_LIST"),
                (ArrayList) result.getSerializableExtra("SELECTED_MEMBERS"));
        shadowOf(ApplicationFile.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SelectedForwardActivity review = Home.follow(home, SelectedForwardActivity.class);
        RecyclerView admins = list(review, 0, R.id.selected_group_admin_recycler_view);
        assertEquals(Arrays.asList("Patrol"), names(admins));
        assertEquals(Arrays.asList("Ravi"), names(list(review, 1, R.id.selected_contact_recycler_view)));
        review.findViewById(R.id.forward_button).performClick();
        // The permission check's own screen, which finds the storage permissions granted.
        Intent prompt = shadowOf(review).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), prompt.getComponent().getClassName());
        Robolectric.buildActivity(DexterActivity.class, prompt).setup();
        Home.await(review::isFinishing);
        assertEquals(Arrays.asList("MODEL_GROUP:Patrol", "MODEL_CONTACT:Ravi"), picked(shadowOf(review).getResultIntent()));
        assertEquals(Boolean.FALSE, shadowOf(review).getResultIntent().getSerializableExtra("BACK_PRESSED"));
    }

    /** P04.02: the contacts-only picker of group creation searches what the user types. */
    @Test
    public void pickerSearchesColleagues() throws Exception {
        ForwardActivity.startWithSearchContact(home, new ArrayList<>(Arrays.asList("MODEL_CONTACT")), new ArrayList<>(), 5, false,
                new SearchContactPOJO(null, ""));
        ForwardActivity picker = Home.follow(home, ForwardActivity.class);
        assertEquals(View.GONE, picker.findViewById(R.id.tab_layout).getVisibility());
        Home.await(() -> list(picker, 0, R.id.forward_recycler_view).getChildCount() == 2);

        View page = picker.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":0").requireView();
        ((EditText) page.findViewById(R.id.search_edit_text)).setText("MIN");
        Home.await(() -> list(picker, 0, R.id.forward_recycler_view).getChildCount() == 1);
        assertEquals(Arrays.asList("Mina"), names(list(picker, 0, R.id.forward_recycler_view)));
        pick(list(picker, 0, R.id.forward_recycler_view), "Mina");
        assertEquals("1 " + picker.getString(R.string.contact), picker.getSupportActionBar().getTitle().toString());
        picker.findViewById(R.id.forward_button).performClick();
        assertEquals(Arrays.asList("MODEL_CONTACT:Mina"), picked(shadowOf(picker).getResultIntent()));
    }

    /** P04.02, single pick: a group admin's "add" on the group's details picks one of its members. */
    @Test
    public void groupAdminPicksOneMember() throws Exception {
        Home.member(patrol.getGroupId(), ravi.userId, "Ravi", "USER");
        new OpenGroupClickListener(home, patrol).onClick(null);
        ActivityGroupMembers details = Home.follow(home, ActivityGroupMembers.class);

        details.findViewById(R.id.addNewGroupMemberImageButton).performClick();
        ForwardActivity picker = Home.follow(details, ForwardActivity.class);
        assertEquals(View.GONE, picker.findViewById(R.id.forward_button).getVisibility());
        // The group's members come preselected; the colleagues the server finds are listed.
        List<String> preselected = names(list(picker, 0, R.id.selected_member_recycler_view));
        preselected.sort(null);
        assertEquals(Arrays.asList("Asha", "Ravi"), preselected);
        Home.await(() -> list(picker, 0, R.id.forward_recycler_view).getChildCount() == 2);
        pick(list(picker, 0, R.id.forward_recycler_view), "Ravi");
        Home.await(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList("MODEL_CONTACT:Ravi"), picked(shadowOf(picker).getResultIntent()));
    }
}
