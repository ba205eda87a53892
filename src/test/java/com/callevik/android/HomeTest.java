package com.callevik.android;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.groups.GroupListFragment;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Store;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * P02.01: after login, home opens on its Groups tab and lists the groups the first sync stored.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private BackendServer server;
    private Store store;
    private Store.Company acme;
    private Store.User asha;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", "+14155550123", "secret-pass");
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /** The titles of the rows the list shows. */
    static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.group_row_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void homeListsTheUsersGroups() throws Exception {
        store.addMember(store.addGroup(acme, "Patrol"), asha);
        store.addMember(store.addGroup(acme, "Traffic"), asha);

        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        assertEquals(home.getString(R.string.groups), home.getSupportActionBar().getTitle().toString());
        GroupListFragment groups = (GroupListFragment) home.currentFragment;
        Home.await(() -> groups.listView.getChildCount() == 2);
        assertEquals(Arrays.asList("Patrol", "Traffic"), rowTitles(groups.listView));
        assertEquals(View.GONE, home.findViewById(R.id.button_join_group).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recylcle_view_layout_add_group_contact).getVisibility());
    }
}
