package com.callevik.android;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.entityStatus.EntityStatusActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer;
import backend.ChatEndpoints;
import backend.Store;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Who a chat reached. The chat's option "Chat status" on the chat screen opens the
 * status screen; its tabs split the group's members by what the server holds for each (a status
 * counts as every one below it: opened is seen is delivered).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStatusTest {

    private BackendServer server;
    private Store store;
    private Store.Company acme;
    private Store.User asha;
    private Store.Group group;
    private Map<String, Object> chat;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", null, "secret-pass1");
        group = store.addGroup(acme, "Patrol");
        group.type = "CLOSED";
        member(asha);
        chat = ChatEndpoints.addGroupChat(store, group, asha, "Road closed");
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /** A member of the group, as the server tells Asha's devices. */
    private Store.User member(Store.User user) {
        store.addMember(group, user);
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("notificationId", UUID.randomUUID());
        n.put("type", "MEMBER_ADDED");
        n.put("data", "{\"groupId\":\"" + group.groupId + "\",\"userId\":\"" + user.userId + "\",\"userName\":\"" + user.name + "\",\"role\":\"USER\"}");
        n.put("timestamp", System.currentTimeMillis());
        asha.notifications.add(n);
        return user;
    }

    private Store.User member(String name) {
        return member(store.addUser(acme, name, name.toLowerCase() + "@acme.test", null, "x"));
    }

    private void status(Store.User user, String status) {
        Store.EntityStatus s = new Store.EntityStatus();
        s.entityId = UUID.fromString((String) chat.get("chatId"));
        s.entityType = "CHAT";
        s.groupId = group.groupId;
        s.userId = user.userId;
        s.status = status;
        s.timestamp = System.currentTimeMillis();
        store.entityStatuses.add(s);
    }

    /**
     * Logs in, opens the group's conversation and picks "Chat status" from the options of its chat,
     * whose text (or a picture's caption) shows in the given view.
     */
    private EntityStatusActivity open(int textView) throws Exception {
        ActivityChatScreen conversation = ConversationTest.openFirstGroup(acme, asha);
        RecyclerView chats = conversation.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(chats, textView).contains("Road closed"));
        ChatActionsTest.pickOption(conversation, chats.getChildAt(0).findViewById(R.id.bubble_background), R.string.chat_status);
        return Home.follow(conversation, EntityStatusActivity.class);
    }

    private static String text(Fragment tab, int id) {
        return ((TextView) tab.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void statusTabsSplitTheMembers() throws Exception {
        status(member("Ravi"), "OPENED");
        status(member("Mina"), "SEEN");
        status(member("Dev"), "DELIVERED");
        member("Kiran");

        EntityStatusActivity screen = open(R.id.text_view_chat);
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
        ConversationTest.layout(undelivered);
        assertEquals("Kiran", ((TextView) undelivered.getChildAt(0).findViewById(R.id.contactTextView)).getText().toString());

        Fragment seen = screen.getSupportFragmentManager().getFragments().get(1);
        assertEquals("Seen: 2", text(seen, R.id.seen_TextView));
        assertEquals("Not yet seen: 2", text(seen, R.id.not_Yet_Seen_TextView));
    }

    @Test
    public void chatWithMediaAddsTheOpenedTab() throws Exception {
        chat.put("type", "IMAGE");
        chat.put("media", new ArrayList<>(List.of(Map.of("url", "photo.jpg", "caption", "Road closed"))));
        status(member("Ravi"), "OPENED");
        member("Kiran");

        EntityStatusActivity screen = open(R.id.caption_text_view);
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
