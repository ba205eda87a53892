package com.callevik.android;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.entityStatus.EntityStatusActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import app.navigation.ActivityNavigator;
import backend.BackendServer;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Part P04.05: who a chat reached. The chat screen's message option "status" opens the status
 * screen through ActivityNavigator.openEntityStatus; its tabs split the group's members by what the
 * server holds for each (a status counts as every one below it: opened is seen is delivered).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStatusTest {

    private BackendServer server;
    private Store store;
    private Store.Group group;
    private ActivityAssociatedUserAndGroupList home;
    private final UUID chatId = UUID.randomUUID();

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        Store.Company acme = Home.company(store);
        Store.User asha = store.addUser(acme, "Asha", "asha@acme.test", null, "secret-pass1");
        group = store.addGroup(acme, "Patrol");
        store.addMember(group, asha);
        home = Home.open(acme, asha);
        ModelGroup modelGroup = ApplicationFile.getInstance().getObjectMapper().readValue(
                "{\"groupId\":\"" + group.groupId + "\",\"name\":\"Patrol\",\"type\":\"GROUP\"}", ModelGroup.class);
        AppComponent.Companion.getInstance().getGroupDao().saveGroup(modelGroup);
        member(asha);
        ModelChat chat = ApplicationFile.getInstance().getObjectMapper().readValue("{\"chatId\":\"" + chatId
                + "\",\"groupId\":\"" + group.groupId + "\",\"type\":\"TEXT\",\"text\":\"Road closed\"}", ModelChat.class);
        AppComponent.Companion.getInstance().getChatDao().saveChat(chat);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    private Store.User member(Store.User user) {
        store.addMember(group, user);
        Home.member(group.groupId, user.userId, user.name, "USER");
        return user;
    }

    private void status(Store.User user, String status) {
        Store.EntityStatus s = new Store.EntityStatus();
        s.entityId = chatId;
        s.entityType = "CHAT";
        s.groupId = group.groupId;
        s.userId = user.userId;
        s.status = status;
        s.timestamp = System.currentTimeMillis();
        store.entityStatuses.add(s);
    }

    private static String text(Fragment tab, int id) {
        return ((TextView) tab.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void statusTabsSplitTheMembers() throws Exception {
        Store.Company acme = store.companyById(group.companyId);
        status(member(store.addUser(acme, "Ravi", "ravi@acme.test", null, "x")), "OPENED");
        status(member(store.addUser(acme, "Mina", "mina@acme.test", null, "x")), "SEEN");
        status(member(store.addUser(acme, "Dev", "dev@acme.test", null, "x")), "DELIVERED");
        member(store.addUser(acme, "Kiran", "kiran@acme.test", null, "x"));

        ActivityNavigator.openEntityStatus(home, group.groupId, chatId);
        EntityStatusActivity screen = Home.follow(home, EntityStatusActivity.class);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        Home.await(() -> pager.getAdapter() != null);
        // A chat without media has no "opened" tab.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(screen.getString(R.string.delivered), pager.getAdapter().getPageTitle(0));
        assertEquals(screen.getString(R.string.seen), pager.getAdapter().getPageTitle(1));

        Fragment delivered = screen.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Delivered: 3", text(delivered, R.id.delivered_textView));
        assertEquals("Not yet delivered: 1", text(delivered, R.id.not_yet_delivered_textView));
        RecyclerView undelivered = delivered.requireView().findViewById(R.id.undeliverd_recycler_view);
        undelivered.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        undelivered.layout(0, 0, 480, 800);
        assertEquals("Kiran", ((TextView) undelivered.getChildAt(0).findViewById(R.id.contactTextView)).getText().toString());

        Fragment seen = screen.getSupportFragmentManager().getFragments().get(1);
        assertEquals("Seen: 2", text(seen, R.id.seen_TextView));
        assertEquals("Not yet seen: 2", text(seen, R.id.not_Yet_Seen_TextView));
    }

    @Test
    public void chatWithMediaAddsTheOpenedTab() throws Exception {
        ModelChat chat = ApplicationFile.getInstance().getObjectMapper().readValue("{\"chatId\":\"" + chatId
                + "\",\"groupId\":\"" + group.groupId + "\",\"type\":\"IMAGE\",\"media\":[{\"url\":\"photo.jpg\"}]}", ModelChat.class);
        AppComponent.Companion.getInstance().getChatDao().saveChat(chat);
        Store.Company acme = store.companyById(group.companyId);
        status(member(store.addUser(acme, "Ravi", "ravi@acme.test", null, "x")), "OPENED");
        member(store.addUser(acme, "Kiran", "kiran@acme.test", null, "x"));

        ActivityNavigator.openEntityStatus(home, group.groupId, chatId);
        EntityStatusActivity screen = Home.follow(home, EntityStatusActivity.class);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        Home.await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        String tag = "android:switcher:" + R.id.view_pager + ":2";
        Home.await(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment opened = screen.getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals("Opened: 1", text(opened, R.id.opened_TextView));
        assertEquals("Not yet opened: 1", text(opened, R.id.not_yet_opened_textView));
    }
}
