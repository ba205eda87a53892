package com.callevik.android;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.search.SearchAllActivity;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.android.ui.search.SearchResultsActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.navigation.ActivityNavigator;
import backend.BackendServer;
import backend.ChatEndpoints;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * P12.02, P12.04–P12.06: a group's search results, which the server finds from what it holds, and
 * the filters that narrow them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {

    private BackendServer server;
    private Store store;
    private Store.User ann;
    private Store.User bob;
    private Store.Group patrol;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        Store.Company acme = Home.company(store);
        ann = store.addUser(acme, "Ann", "ann@acme.test", "+14155550101", "secret-pass");
        bob = store.addUser(acme, "Bob", "bob@acme.test", "+14155550102", "secret-pass");
        patrol = store.addGroup(acme, "Night patrol");
        patrol.type = "CLOSED";
        store.addMember(patrol, ann);
        store.addMember(patrol, bob);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /** Opens the group's search landing from home and taps its shortcut at {@code index}. */
    private SearchResultsActivity openShortcut(int index) throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        new ActivityNavigator().openSearchAll(home, AppComponent.Companion.getInstance().getGroupDao().getGroup(patrol.groupId));
        SearchAllActivity search = Home.follow(home, SearchAllActivity.class);
        ((ViewGroup) search.findViewById(R.id.key_options_flexLayout)).getChildAt(index).performClick();
        return Home.follow(search, SearchResultsActivity.class);
    }

    /** Taps the filter bar's Filters tab and returns the filter screen it starts for a result. */
    private static Intent openFilters(SearchResultsActivity results) {
        RecyclerView tabs = (RecyclerView) ((ViewGroup) results.findViewById(R.id.filters_flexLayout)).getChildAt(0)
                .findViewById(R.id.recyclerView);
        ConversationTest.layout(tabs);
        tabs.getChildAt(1).performClick();
        return shadowOf(results).getNextStartedActivityForResult().intent;
    }

    @Test
    public void chatSearchListsTheGroupsChatsAndNarrowsThemByTheFilteredSender() throws Exception {
        ChatEndpoints.addGroupChat(store, patrol, ann, "Gate 2 locked");
        ChatEndpoints.addGroupChat(store, patrol, bob, "All quiet at north gate");
        Store.Group other = store.addGroup(store.company("acme"), "Other");
        ChatEndpoints.addGroupChat(store, other, ann, "Not in patrol");
        SearchResultsActivity results = openShortcut(0);
        RecyclerView chats = results.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(chats, R.id.text_view_chat).containsAll(List.of("Gate 2 locked", "All quiet at north gate")));
        assertFalse(ConversationTest.rows(chats, R.id.text_view_chat).contains("Not in patrol"));

        // The chat filters screen (P03) answers with the sender picked; the search is narrowed.
        SearchQuery sender = new SearchQuery();
        sender.setKey("fromUserId");
        sender.setOperator(SearchQuery.EQUALS);
        sender.setType(SearchQuery.GROUP_CHAT);
        sender.setValue(bob.userId.toString());
        ArrayList<SearchQuery> queries = new ArrayList<>(List.of(sender));
        shadowOf(results).receiveResult(openFilters(results), Activity.RESULT_OK, new Intent().putExtra("searchQueries", queries));
        Home.await(() -> ConversationTest.rows(chats, R.id.text_view_chat).equals(List.of("All quiet at north gate")));
    }
}
