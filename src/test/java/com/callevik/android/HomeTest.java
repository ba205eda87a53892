package com.callevik.android;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.adapters.TileActivity;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivity;
import androidx.fragment.app.DialogFragment;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.ui.UsersAndGroupList.AboutUsActivity;
import com.callevik.android.ui.UsersAndGroupList.AboutUsWebViewActivity;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.UsersAndGroupList.HomeNodeFragment;
import com.callevik.android.ui.UsersAndGroupList.TileFragment;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.groups.GroupListFragment;
import com.callevik.android.ui.Contacts.ContactsTabFragment;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.BackendServer;
import backend.ChatEndpoints;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * After login, home opens on its Groups tab and lists the groups the first sync stored.
 * Its Home tab shows a tab per root node of the navigation tree the sync stored, each
 * listing the node's children as tiles; a tile opens the tiles below it (TileActivity), a group's
 * tile its conversation, a form's tile the form; the toolbar's search filters the tiles of the tab
 * shown.
 * A long press on a tile pins it to the favourites on the server, another unpins it.
 * A report tile opens the company's report page in the HTML viewer.
 * The menu's About us lists the privacy policy and terms, each opened as a web page.
 * A conversation switched to the group's grid view shows the group's tiles.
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

    /**
     * A colleague's chats reach home by the server's notifications: the group's row shows the last
     * message, its time and the unread count; the direct chat lists him on the Contacts tab, whose
     * row opens the conversation.
     */
    @Test
    public void aColleaguesChatsShowOnTheGroupsRowAndTheContactsTab() throws Exception {
        Store.User ravi = store.addUser(acme, "Ravi", "ravi@acme.test", "+14155550124", "secret-pass");
        Store.Group patrol = store.addGroup(acme, "Patrol");
        store.addMember(patrol, asha);
        store.addMember(patrol, ravi);
        ChatEndpoints.addUserChat(store, asha, ravi, "On my way");
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        Home.await(() -> server.notificationSocket().connected(asha));
        send(server, ravi, "api/core/chat/group", "{\"groupId\":\"" + patrol.groupId + "\",\"text\":\"Gate 2 is closed\",\"type\":\"TEXT\",\"hash\":\"" + UUID.randomUUID() + "\"}");
        send(server, ravi, "api/core/chat", "{\"toUserId\":\"" + asha.userId + "\",\"text\":\"Call me\",\"type\":\"TEXT\",\"hash\":\"" + UUID.randomUUID() + "\"}");

        RecyclerView groups = ((GroupListFragment) home.currentFragment).listView;
        Home.await(() -> groups.getChildCount() == 1 && "1".equals(text(groups.getChildAt(0), R.id.group_row_unread_count)));
        assertEquals("Ravi : Gate 2 is closed", text(groups.getChildAt(0), R.id.group_row_subtitle));
        assertTrue(groups.getChildAt(0).findViewById(R.id.group_row_time).getWidth() > 0);
        assertTrue(groups.getChildAt(0).findViewById(R.id.group_row_unread_badge).isShown());

        bottomNavigation(home.getWindow().getDecorView()).setSelectedItemId(4);
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.contacts), home.getSupportActionBar().getTitle().toString());
        RecyclerView contacts = ((ContactsTabFragment) home.currentFragment).binding.content.recyclerView;
        Home.await(() -> contacts.getChildCount() == 1);
        assertEquals(Arrays.asList("Ravi", "Call me", "1"), Arrays.asList(text(contacts.getChildAt(0), R.id.group_row_title),
                text(contacts.getChildAt(0), R.id.group_row_subtitle), text(contacts.getChildAt(0), R.id.group_row_unread_count)));
        assertTrue(contacts.getChildAt(0).findViewById(R.id.group_row_time).getWidth() > 0);
        contacts.getChildAt(0).performClick();
        ActivityChatScreen chat = Home.follow(home, ActivityChatScreen.class);
        assertEquals("Ravi", ((TextView) chat.findViewById(R.id.conversationWithTxt)).getText().toString());
        // The conversation's history, sent from another device before, comes from the server.
        RecyclerView history = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(history, R.id.text_view_chat).equals(Arrays.asList("On my way", "Call me")));
    }

    /** The text of the view of the row. */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The user's device sends the request (a chat) to the server under the user's session. */
    static void send(BackendServer server, Store.User from, String path, String json) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        call.setRequestMethod("POST");
        call.setDoOutput(true);
        call.setRequestProperty("auth", server.store().openSession(from));
        call.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, call.getResponseCode());
    }

    @Test
    public void searchFiltersTheGroupsAndSaysWhenNoneMatches() throws Exception {
        store.addMember(store.addGroup(acme, "Patrol"), asha);
        store.addMember(store.addGroup(acme, "Traffic"), asha);
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        GroupListFragment groups = (GroupListFragment) home.currentFragment;
        Home.await(() -> groups.listView.getChildCount() == 2);

        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView)
                ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(11).getActionView();
        search.setQuery("traf", false);
        Home.await(() -> groups.listView.getChildCount() == 1);
        assertEquals(Arrays.asList("Traffic"), rowTitles(groups.listView));

        search.setQuery("zzz", false);
        ShadowLooper.idleMainLooper();
        assertEquals(0, groups.adapter.items.size());
        View root = (View) groups.listView.getParent();
        Home.await(() -> withText(root, home.getString(R.string.sorry_no_result_found)) != null);
    }

    /** The first view below root (itself included) showing the text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The card (parentCardView) of the tile whose title is the text. */
    static View tile(View root, String title) {
        View text = withText(root, title);
        assertTrue("no tile " + title, text != null);
        View v = text;
        while (v.getId() != R.id.parentCardView) {
            v = (View) v.getParent();
        }
        return v;
    }

    static BottomNavigationView bottomNavigation(View root) {
        if (root instanceof BottomNavigationView) {
            return (BottomNavigationView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                BottomNavigationView found = bottomNavigation(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the Home tab of the bottom navigation; its fragment shows the root nodes as tabs. */
    static HomeNodeFragment openHomeTab(ActivityAssociatedUserAndGroupList home) {
        BottomNavigationView navigation = bottomNavigation(home.getWindow().getDecorView());
        navigation.setSelectedItemId(navigation.getMenu().getItem(1).getItemId());
        ShadowLooper.idleMainLooper();
        return (HomeNodeFragment) home.currentFragment;
    }

    @Test
    public void homeTabBrowsesTheNavigationTiles() throws Exception {
        Store.Node operations = store.addNode(acme, null, "Operations", "NODE");
        Store.Node reports = store.addNode(acme, operations, "Patrol reports", "NODE");
        store.addNode(acme, reports, "Daily log", "NODE");

        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        HomeNodeFragment tabs = openHomeTab(home);
        assertEquals("Home", home.getSupportActionBar().getTitle().toString());
        assertEquals("Home", bottomNavigation(home.getWindow().getDecorView()).getMenu().getItem(1).getTitle().toString());
        TabLayout tabLayout = tabs.requireView().findViewById(R.id.tabs);
        assertEquals(1, tabLayout.getTabCount());
        assertEquals("Operations", tabLayout.getTabAt(0).getText().toString());
        ViewPager pager = tabs.viewPager;
        Home.await(() -> withText(pager, "Daily log") != null);

        // The child with children of its own is a row with its first tiles; its card opens them.
        tile(pager, "Patrol reports").performClick();
        TileActivity below = Home.follow(home, TileActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("Patrol reports", below.getSupportActionBar().getTitle().toString());
        View belowContent = below.findViewById(android.R.id.content);
        Home.await(() -> withText(belowContent, "Daily log") != null);
    }

    @Test
    public void aGroupTileOpensItsConversationAndAFormTileItsForm() throws Exception {
        Store.Group patrol = store.addGroup(acme, "Patrol");
        store.addMember(patrol, asha);
        java.util.Map<String, Object> gateCheck = backend.FormEndpoints.addForm(store, patrol, "Gate check",
                FormSubmitTest.schema("Gate check", FormSubmitTest.field("gate", "Gate", "string", "textfield")));
        Store.Node operations = store.addNode(acme, null, "Operations", "NODE");
        store.addNode(acme, operations, "Patrol room", "GROUP", patrol);
        store.addNode(acme, operations, "Gate check", "FORM_SUBMISSION", patrol, java.util.UUID.fromString((String) gateCheck.get("formId")));

        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        ViewPager pager = openHomeTab(home).viewPager;
        Home.await(() -> withText(pager, "Patrol room") != null && withText(pager, "Gate check") != null);
        tile(pager, "Patrol room").performClick();
        android.content.Intent[] next = new android.content.Intent[1];
        Home.await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(ActivityChatScreen.class.getName(), next[0].getComponent().getClassName());
        tile(pager, "Gate check").performClick();
        assertEquals(com.callevik.android.ui.form.SubmitFormActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeTabShowsItsTilesAgainAfterAnotherTab() throws Exception {
        Store.Node operations = store.addNode(acme, null, "Operations", "NODE");
        store.addNode(acme, operations, "Weather", "NODE");

        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        ViewPager first = openHomeTab(home).viewPager;
        Home.await(() -> withText(first, "Weather") != null);
        BottomNavigationView navigation = bottomNavigation(home.getWindow().getDecorView());
        navigation.setSelectedItemId(navigation.getMenu().getItem(0).getItemId());
        ShadowLooper.idleMainLooper();
        ViewPager pager = openHomeTab(home).viewPager;
        Home.await(() -> withText(pager, "Weather") != null);
    }

    @Test
    public void theToolbarSearchFiltersTheHomeTabsTiles() throws Exception {
        Store.Node operations = store.addNode(acme, null, "Operations", "NODE");
        store.addNode(acme, operations, "Weather", "NODE");
        store.addNode(acme, operations, "Traffic", "NODE");

        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        ViewPager pager = openHomeTab(home).viewPager;
        Home.await(() -> withText(pager, "Traffic") != null);
        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView)
                ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(11).getActionView();
        search.setQuery("wea", false);
        Home.await(() -> withText(pager, "Traffic") == null);
        assertTrue(withText(pager, "Weather").getHeight() > 0);
    }

    @Test
    public void longPressPinsATileToTheFavouritesAndAgainUnpinsIt() throws Exception {
        Store.Node operations = store.addNode(acme, null, "Operations", "NODE");
        Store.Node weather = store.addNode(acme, operations, "Weather", "NODE");

        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        ViewPager pager = openHomeTab(home).viewPager;
        Home.await(() -> withText(pager, "Weather") != null);
        View row = (View) tile(pager, "Weather").getParent();
        row.performLongClick();
        ShadowLooper.idleMainLooper();
        Dialog options = ShadowDialog.getLatestDialog();
        ListView list = Home.find(options.getWindow().getDecorView(), ListView.class);
        assertEquals(home.getString(R.string.pin_to_favorites), list.getAdapter().getItem(0).toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Home.await(() -> weather.favoriteOf.contains(asha.userId));
        Home.await(() -> storedNode(weather).isFavoriteNode());

        View again = (View) tile(pager, "Weather").getParent();
        again.performLongClick();
        ShadowLooper.idleMainLooper();
        ListView unpin = Home.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(home.getString(R.string.remove_from_favorites), unpin.getAdapter().getItem(0).toString());
        unpin.performItemClick(unpin.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(storedNode(weather).isFavoriteNode());
    }

    private static NavigationNode storedNode(Store.Node node) {
        return AppComponent.Companion.getInstance().getNavigationNodeDao().findByNodeId(node.nodeId);
    }

    @Test
    public void aboutUsOpensThePrivacyPolicyAndTermsPages() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        shadowOf(home).clickMenuItem(14);
        AboutUsActivity about = Home.follow(home, AboutUsActivity.class);
        about.findViewById(R.id.about_us_privacy_policy).performClick();
        AboutUsWebViewActivity privacy = Home.follow(about, AboutUsWebViewActivity.class);
        assertEquals(about.getString(R.string.privacy_policy), privacy.getSupportActionBar().getTitle().toString());
        assertEquals("https://app.example/privacy",
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.activity_about_us_web_view)).getLastLoadedUrl());
        about.findViewById(R.id.about_us_terms_of_use).performClick();
        AboutUsWebViewActivity terms = Home.follow(about, AboutUsWebViewActivity.class);
        assertEquals(about.getString(R.string.terms_of_use), terms.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void reportTileOpensTheReportPage() throws Exception {
        Store.Node operations = store.addNode(acme, null, "Operations", "NODE");
        Store.Node shifts = store.addNode(acme, operations, "Shift report", "REPORT");

        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        ViewPager pager = openHomeTab(home).viewPager;
        Home.await(() -> withText(pager, "Shift report") != null);
        tile(pager, "Shift report").performClick();
        HTMLViewActivity report = Home.follow(home, HTMLViewActivity.class);
        ShadowLooper.idleMainLooper();
        android.webkit.WebView page = report.findViewById(R.id.htmlViewActivityWebView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl()) && url.endsWith("/report?rId=" + shifts.nodeId));
        assertEquals(View.VISIBLE, report.findViewById(R.id.backToGroupsLayout).getVisibility());
        // The company's own page gets the session once it has loaded.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("localStorage.setItem('userInfo',"));
    }

    /** A form whose settings show a page of another site before it: that page gets none of the session. */
    @Test
    public void aFormsPageOnAnotherSiteGetsNoSession() throws Exception {
        Store.Group patrol = store.addGroup(acme, "Patrol");
        store.addMember(patrol, asha);
        java.util.Map<String, Object> gateCheck = backend.FormEndpoints.addForm(store, patrol, "Gate check",
                FormSubmitTest.schema("Gate check", FormSubmitTest.field("gate", "Gate", "string", "textfield")));
        gateCheck.put("formSetting", java.util.Map.of("htmlConfiguration", java.util.Map.of("precursorHtmlConfiguration",
                java.util.Map.of("precursorHtmlLink", "https://rules.example.org/gate", "showOnEverySubmission", true))));
        // The form as the server sends it, with its settings.
        asha.notifications.get(asha.notifications.size() - 1).put("data", new com.fasterxml.jackson.databind.ObjectMapper()
                .writeValueAsString(java.util.Map.of("groupId", patrol.groupId.toString(), "form", gateCheck)));
        Store.Node operations = store.addNode(acme, null, "Operations", "NODE");
        store.addNode(acme, operations, "Gate check", "FORM_SUBMISSION", patrol, UUID.fromString((String) gateCheck.get("formId")));

        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        ViewPager pager = openHomeTab(home).viewPager;
        Home.await(() -> withText(pager, "Gate check") != null);
        tile(pager, "Gate check").performClick();
        HTMLViewActivity rules = Home.follow(home, HTMLViewActivity.class);
        ShadowLooper.idleMainLooper();
        android.webkit.WebView page = rules.findViewById(R.id.htmlViewActivityWebView);
        assertEquals("https://rules.example.org/gate", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://rules.example.org/gate");
        assertEquals(null, shadowOf(page).getLastEvaluatedJavascript());
    }

    /**
     * The conversation's "grid view" item, once confirmed, switches the group to its grid
     * view: its header names the group, its tiles show the group's forms and key actions on the
     * screen, and the timeline tile opens the group's conversation. (The conversation hides the
     * item on its toolbar, ActivityChatScreen.onCreateOptionsMenu; it is selected here as its tap
     * would.)
     */
    @Test
    public void conversationMenuSwitchesTheGroupToItsGridOfTiles() throws Exception {
        Store.Group patrol = store.addGroup(acme, "Patrol");
        patrol.type = "CLOSED";
        store.addMember(patrol, asha);
        backend.FormEndpoints.addForm(store, patrol, "Gate check", FormSubmitTest.schema("Gate check",
                FormSubmitTest.field("gate", "Gate", "string", "textfield")));
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        GroupListFragment groups = (GroupListFragment) home.currentFragment;
        Home.await(() -> groups.listView.getChildCount() == 1);
        groups.listView.getChildAt(0).performClick();
        ActivityChatScreen chat = Home.follow(home, ActivityChatScreen.class);
        shadowOf(chat).clickMenuItem(R.id.toggle_grid_view);
        ShadowLooper.idleMainLooper();
        Dialog confirm = ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        assertEquals("Switch to grid view", ((TextView) confirm.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(chat.getString(R.string.submit), ((TextView) confirm.findViewById(R.id.positive_btn)).getText().toString());
        confirm.findViewById(R.id.positive_btn_layout).performClick();
        GroupGridViewActivity grid = Home.follow(chat, GroupGridViewActivity.class);
        assertTrue(chat.isFinishing());
        assertEquals("Patrol", ((TextView) grid.findViewById(R.id.action_bar_conservaion_with_txt)).getText().toString());

        RecyclerView tiles = grid.findViewById(R.id.navigation_node_recycler_view);
        Home.await(() -> withText(tiles, "View timeline") != null);
        for (String shown : Arrays.asList("Add a new submission", "Gate check", "Your pending actions", "Key actions")) {
            assertTrue(shown, withText(tiles, shown).getHeight() > 0);
        }
        tile(tiles, "View timeline").performClick();
        assertEquals(ActivityChatScreen.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }
}
