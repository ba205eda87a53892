package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.policeERP.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import backend.ChatEndpoints;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * A group's row on home opens its conversation, which pages the group's history in
 * from the server and lists it; a text typed in the composer is sent by the send job, stored by
 * the server under the chat's hash and listed as sent. A blank text is refused with the screen's
 * message. A chat the server refuses is marked failed with the row's retry, which
 * sends it again. A broadcast from another member that the notification sync brings is
 * stored and its delivery reported to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest extends PatrolSetUp {

    private Store.User ravi;

    public ConversationTest() {
        super("CLOSED");
    }

    @Before
    public void setUp() {
        Store store = server.store();
        ravi = store.addUser(acme, "Ravi", "ravi@acme.test", "+14155550124", "secret-pass");
        store.addMember(patrol, ravi);
        ChatEndpoints.addGroupChat(store, patrol, ravi, "Gate 2 is closed");
    }

    @Test
    public void groupRowOnHomeOpensTheConversationWithItsHistory() throws Exception {
        ActivityChatScreen chat = openPatrol();
        assertEquals("Patrol", ((TextView) chat.findViewById(R.id.conversationWithTxt)).getText().toString());
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> rows(chats, R.id.text_view_chat).contains("Gate 2 is closed"));
        assertTrue(rows(chats, R.id.sender_name_text_view).contains("Ravi"));
        // As the screen lays it out, the history fills the screen above the composer's bar.
        int height = layoutScreen(chat);
        assertTrue(chats.getHeight() > height / 2 && chats.getChildAt(0).getHeight() > 0);
        assertTrue(server.received().stream().anyMatch(r -> r.startsWith("GET /api/core/groups/chats/" + patrol.groupId)));
    }

    /** On a phone 360 dp wide the bar shows the group's whole name, Search by its art, and only the items the screen serves. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void barShowsTheWholeNameAndOnlyTheItemsTheScreenServes() throws Exception {
        server.store().addMember(server.store().addGroup(acme, "Harbour Watch"), asha);
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        RecyclerView groups = home.findViewById(R.id.listview);
        layout(groups);
        groups.getChildAt(HomeTest.rowTitles(groups).indexOf("Harbour Watch")).performClick();
        ActivityChatScreen chat = Home.follow(home, ActivityChatScreen.class);
        layoutScreen(chat);
        TextView name = chat.findViewById(R.id.conversationWithTxt);
        assertEquals("Harbour Watch", name.getText().toString());
        assertEquals(0, name.getLayout().getEllipsisCount(0));
        TextView search = chat.findViewById(R.id.chat_search_button);
        assertTrue(search.getCompoundDrawables()[0] != null && search.getText().length() == 0);
        assertEquals(Arrays.asList("Search", "Call", "Import directory", "Add directory"), offered(chat));
    }

    /** The titles of the items the conversation's bar offers, in its order. */
    static List<String> offered(ActivityChatScreen chat) {
        Menu menu = ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu();
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                offered.add(menu.getItem(i).getTitle().toString());
            }
        }
        return offered;
    }

    @Test
    public void sentTextIsStoredByTheServerAndListedAsSent() throws Exception {
        ActivityChatScreen chat = openPatrol();
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> rows(chats, R.id.text_view_chat).contains("Gate 2 is closed"));

        // A tap on the start-a-chat field opens the composer.
        chat.findViewById(R.id.newChatOptionsLinearLayout).performClick();
        Home.await(() -> chat.findViewById(R.id.one_to_one_bottom_bar).isShown());
        ((TextView) chat.findViewById(R.id.popup_ed_one_to_one)).setText("Checkpoint 4 clear ");
        // The typed text brings the send button, laid out on the composer's bar.
        layoutScreen(chat);
        assertTrue(chat.findViewById(R.id.sendMessageButton).isShown() && chat.findViewById(R.id.sendMessageButton).getHeight() > 0);
        chat.findViewById(R.id.sendMessageButton).performClick();

        Home.await(() -> ChatEndpoints.groupChats(server.store(), patrol).size() == 2);
        Map<String, Object> stored = ChatEndpoints.groupChats(server.store(), patrol).get(1);
        assertEquals("Checkpoint 4 clear", stored.get("text"));
        assertEquals("TEXT", stored.get("type"));
        assertEquals(asha.userId.toString(), stored.get("fromUserId"));
        UUID serverId = UUID.fromString((String) stored.get("chatId"));
        Home.await(() -> {
            ModelChat local = AppComponent.Companion.getInstance().getChatDao().getChat(serverId);
            return local != null && "SENT".equals(local.getStatus());
        });
        assertEquals(stored.get("hash"), AppComponent.Companion.getInstance().getChatDao().getChat(serverId).getHash());
        Home.await(() -> rows(chats, R.id.text_view_chat).contains("Checkpoint 4 clear"));
        assertEquals(2, chats.getAdapter().getItemCount());
    }

    /** A member picked from the list that "@" opens and a link's preview go with the sent text. */
    @Test
    public void aMentionedMemberAndALinksPreviewGoWithTheSentText() throws Exception {
        // In a closed group a chat goes to its admins; the server tells Asha that Ravi is one.
        patrol.adminIds.add(ravi.userId);
        server.store().blobs.put("roster", "<html><title>Shift roster</title></html>".getBytes());
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        Home.await(() -> AppComponent.Companion.getInstance().getGroupMemberDao().getAdmins(patrol.groupId).size() == 1);
        ActivityChatScreen chat = openRow(home);
        chat.findViewById(R.id.newChatOptionsLinearLayout).performClick();
        Home.await(() -> chat.findViewById(R.id.one_to_one_bottom_bar).isShown());
        TextView composer = chat.findViewById(R.id.popup_ed_one_to_one);
        type(composer, "Call @Ra");
        RecyclerView members = Home.find(org.robolectric.Shadows.shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView(), RecyclerView.class);
        layout(members);
        assertEquals("Ravi", ((TextView) members.getChildAt(0).findViewById(R.id.groupMemberName)).getText().toString());
        members.getChildAt(0).performClick();
        // The link is pasted, then a space typed.
        composer.append("about " + server.baseUrl() + "blob/roster");
        type(composer, " ");
        View preview = chat.findViewById(R.id.link_preview_layout);
        Home.await(() -> ((TextView) preview.findViewById(R.id.url_title_text)).getText().toString().equals("Shift roster") && preview.isShown());
        chat.findViewById(R.id.sendMessageButton).performClick();

        Home.await(() -> ChatEndpoints.groupChats(server.store(), patrol).size() == 2);
        Map<String, Object> sent = ChatEndpoints.groupChats(server.store(), patrol).get(1);
        assertTrue(sent.get("text").toString().startsWith("Call @Ravi"));
        assertEquals(ravi.userId.toString(), ((Map<?, ?>) ((List<?>) ((Map<?, ?>) sent.get("formattedText")).get("tokens")).get(0)).get("key"));
        assertEquals("Shift roster", ((Map<?, ?>) ((Map<?, ?>) ((List<?>) sent.get("media")).get(0)).get("linkPreview")).get("title"));
    }

    /** Two mentioned members, one's name the start of the other's, each keep their own mention. */
    @Test
    public void membersWhoseNamesShareABeginningKeepTheirOwnMentions() throws Exception {
        Store.User ravindra = server.store().addUser(acme, "Ravindra", "ravindra@acme.test", "+14155550125", "secret-pass");
        server.store().addMember(patrol, ravindra);
        patrol.adminIds.add(ravi.userId);
        patrol.adminIds.add(ravindra.userId);
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        Home.await(() -> AppComponent.Companion.getInstance().getGroupMemberDao().getAdmins(patrol.groupId).size() == 2);
        ActivityChatScreen chat = openRow(home);
        chat.findViewById(R.id.newChatOptionsLinearLayout).performClick();
        Home.await(() -> chat.findViewById(R.id.one_to_one_bottom_bar).isShown());
        TextView composer = chat.findViewById(R.id.popup_ed_one_to_one);
        type(composer, "Call @Ravi");
        pickMember(chat, "Ravi");
        type(composer, "and @Ravin");
        pickMember(chat, "Ravindra");
        chat.findViewById(R.id.sendMessageButton).performClick();

        Home.await(() -> ChatEndpoints.groupChats(server.store(), patrol).size() == 2);
        Map<?, ?> template = (Map<?, ?>) ChatEndpoints.groupChats(server.store(), patrol).get(1).get("formattedText");
        assertEquals("Call " + ravi.userId + " and " + ravindra.userId, String.valueOf(template.get("textTemplate")).trim());
    }

    /** A name after "@" that no member of the group bears opens the list saying no user is found. */
    @Test
    public void aMentionOfNoMemberSaysNoUserFound() throws Exception {
        ActivityChatScreen chat = openPatrol();
        chat.findViewById(R.id.newChatOptionsLinearLayout).performClick();
        Home.await(() -> chat.findViewById(R.id.one_to_one_bottom_bar).isShown());
        type(chat.findViewById(R.id.popup_ed_one_to_one), "Call @Zed");
        RecyclerView members = Home.find(org.robolectric.Shadows.shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView(), RecyclerView.class);
        layout(members);
        assertEquals(1, members.getChildCount());
        assertEquals("No user found", ((TextView) members.getChildAt(0).findViewById(R.id.groupMemberName)).getText().toString());
    }

    /** Taps the member with the name in the list that "@" opened. */
    private static void pickMember(ActivityChatScreen chat, String name) {
        RecyclerView members = Home.find(org.robolectric.Shadows.shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView(), RecyclerView.class);
        layout(members);
        for (int i = 0; i < members.getChildCount(); i++) {
            if (name.equals(((TextView) members.getChildAt(i).findViewById(R.id.groupMemberName)).getText().toString())) {
                members.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no member " + name + " offered");
    }

    /** A link pasted with a word before it brings its preview, which a space typed after it keeps. */
    @Test
    public void aPastedLinksPreviewShowsAndStaysAsTheTextGoesOn() throws Exception {
        server.store().blobs.put("roster", "<html><title>Shift roster</title></html>".getBytes());
        ActivityChatScreen chat = openPatrol();
        chat.findViewById(R.id.newChatOptionsLinearLayout).performClick();
        Home.await(() -> chat.findViewById(R.id.one_to_one_bottom_bar).isShown());
        TextView composer = chat.findViewById(R.id.popup_ed_one_to_one);
        composer.append("Roster " + server.baseUrl() + "blob/roster");
        View preview = chat.findViewById(R.id.link_preview_layout);
        Home.await(() -> ((TextView) preview.findViewById(R.id.url_title_text)).getText().toString().equals("Shift roster") && preview.isShown());
        type(composer, " ");
        Home.await(() -> preview.isShown());
    }

    /** Types the text at the end of the field one character at a time, as a keyboard does. */
    private static void type(TextView field, String text) {
        for (char c : text.toCharArray()) {
            ((android.text.Editable) field.getText()).append(c);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void blankTextIsRefusedWithTheScreensMessage() throws Exception {
        ActivityChatScreen chat = openPatrol();
        ((TextView) chat.findViewById(R.id.popup_ed_one_to_one)).setText("   ");
        chat.findViewById(R.id.sendMessageButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(chat.getString(R.string.please_enter_some_text_in_field), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertEquals(1, ChatEndpoints.groupChats(server.store(), patrol).size());
        assertTrue(server.received().stream().noneMatch(r -> r.startsWith("POST /api/core/chat")));
    }

    @Test
    public void aSendTheServerRefusesIsMarkedFailedAndRetrySendsIt() throws Exception {
        ActivityChatScreen chat = openPatrol();
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> rows(chats, R.id.text_view_chat).contains("Gate 2 is closed"));
        synchronized (server.store()) {
            patrol.memberIds.remove(asha.userId);
        }

        ((TextView) chat.findViewById(R.id.popup_ed_one_to_one)).setText("Checkpoint 5 clear");
        chat.findViewById(R.id.sendMessageButton).performClick();
        Home.await(() -> "SUBMISSION_FAILED".equals(localStatus("Checkpoint 5 clear")));
        Home.await(() -> rows(chats, R.id.errorTextView).contains(chat.getString(R.string.retry)));
        assertEquals(1, ChatEndpoints.groupChats(server.store(), patrol).size());

        synchronized (server.store()) {
            patrol.memberIds.add(asha.userId);
        }
        row(chats, "Checkpoint 5 clear").findViewById(R.id.retryImageView).performClick();
        Home.await(() -> ChatEndpoints.groupChats(server.store(), patrol).size() == 2);
        assertEquals("Checkpoint 5 clear", ChatEndpoints.groupChats(server.store(), patrol).get(1).get("text"));
        Home.await(() -> "SENT".equals(localStatus("Checkpoint 5 clear")));
    }

    /** A conversation opened and closed a few times leaves none of its list's threads running. */
    @Test
    public void closedConversationsLeaveNoListThreadRunning() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        List<ThreadPoolExecutor> pools = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ActivityChatScreen chat = openRow(home);
            RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
            Home.await(() -> rows(chats, R.id.text_view_chat).contains("Gate 2 is closed"));
            pools.add((ThreadPoolExecutor) chat.getChatListFragment().getPresenter().executor);
            chat.onBackPressed();
        }
        Home.await(() -> pools.stream().allMatch(pool -> pool.getPoolSize() == 0));
    }

    @Test
    public void aBroadcastTheSyncBringsIsStoredAndReportedDelivered() throws Exception {
        Map<String, Object> broadcast = ChatEndpoints.addGroupChat(server.store(), patrol, ravi, "Roll call at 6");
        broadcast.put("mode", "BROADCAST");
        Map<String, Object> notification = new LinkedHashMap<>();
        notification.put("notificationId", UUID.randomUUID());
        notification.put("type", "GROUP_CHAT");
        notification.put("from", ravi.userId);
        notification.put("data", new ObjectMapper().writeValueAsString(broadcast));
        notification.put("timestamp", System.currentTimeMillis());
        asha.notifications.add(notification);

        // The first sync after login hands the notification on; the conversation is not open.
        Home.open(acme, asha);
        UUID chatId = UUID.fromString((String) broadcast.get("chatId"));
        Home.await(() -> AppComponent.Companion.getInstance().getChatDao().getChat(chatId) != null);
        Home.await(() -> "DELIVERED".equals(ChatEndpoints.deliveryStatus(server.store(), broadcast).get(asha.userId.toString())));
    }

    /** The status of the stored chat with the text, or null while none is stored. */
    private static String localStatus(String text) {
        try {
            ModelChat chat = AppComponent.Companion.getInstance().getChatDao().getDao().queryBuilder().where().eq("text", text).queryForFirst();
            return chat == null ? null : chat.getStatus();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** The row of the list that shows the text. */
    static View row(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView chatText = list.getChildAt(i).findViewById(R.id.text_view_chat);
            if (chatText != null && chatText.getText().toString().startsWith(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Logs in, taps the group's row on home and starts the conversation it opens. */
    private ActivityChatScreen openPatrol() throws Exception {
        return openFirstGroup(acme, asha);
    }

    /** Logs the user in, taps the first group's row on home and starts the conversation it opens. */
    static ActivityChatScreen openFirstGroup(Store.Company acme, Store.User asha) throws Exception {
        return openRow(Home.open(acme, asha));
    }

    /** Taps the first group's row on home and starts the conversation it opens. */
    static ActivityChatScreen openRow(ActivityAssociatedUserAndGroupList home) {
        // From here the conversation's background work (the composer's send task, the send job)
        // runs off the main thread, as on a device; the job queue refuses the main thread.
        RxJavaPlugins.setIoSchedulerHandler(null);
        RecyclerView groups = home.findViewById(R.id.listview);
        layout(groups);
        groups.getChildAt(0).performClick();
        return Home.follow(home, ActivityChatScreen.class);
    }

    /** The texts of one view in each row of the list, laid out as on a phone screen. */
    static List<String> rows(RecyclerView list, int viewId) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(viewId);
            if (text != null && text.getVisibility() == View.VISIBLE) {
                // The bubble pads its text with no-break spaces to leave room for the time.
                texts.add(text.getText().toString().replaceAll("[\\s\\u00A0]+$", ""));
            }
        }
        return texts;
    }

    /** Whether the view is drawn inside its row's chat bubble, laid out with a size. */
    static boolean inBubble(View view) {
        View bubble = view;
        while (bubble != null && bubble.getId() != R.id.bubble_background) {
            bubble = bubble.getParent() instanceof View ? (View) bubble.getParent() : null;
        }
        return bubble != null && bubble.getHeight() > 0 && view.getHeight() > 0;
    }

    /** Lays the screen out at its window's size, as a frame does; returns its height. */
    static int layoutScreen(android.app.Activity screen) {
        View root = screen.getWindow().getDecorView();
        forceLayout(root);
        int width = root.getWidth();
        int height = root.getHeight();
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        return height;
    }

    /** Drops the sizes a list kept from its own layout, so the screen's layout sizes every view again. */
    private static void forceLayout(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                forceLayout(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
