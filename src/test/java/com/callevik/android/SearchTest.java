package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.filter.CreateQuickFilterActivity;
import com.callevik.android.ui.search.FullSearchQueryDto;
import com.callevik.android.ui.search.SearchAllActivity;
import com.callevik.android.ui.search.SearchResultsActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.navigation.ActivityNavigator;
import backend.BackendServer;
import backend.SearchEndpoints;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A group's search landing offers its shortcuts and the group's saved quick filters; a
 * group admin's long press on a filter offers to delete it, which the server then does. A
 * search saved as a quick filter is offered on the landing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private BackendServer server;
    private Store store;
    private Store.User ann;
    private Store.Group patrol;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        Store.Company acme = Home.company(store);
        ann = store.addUser(acme, "Ann", "ann@acme.test", "+14155550101", "secret-pass");
        patrol = store.addGroup(acme, "Night patrol");
        patrol.type = "CLOSED";
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /** Ann is a member of the group, or its admin; the server tells her devices at the login. */
    private void annJoins(boolean admin) {
        if (admin) {
            patrol.adminIds.add(ann.userId);
        }
        store.addMember(patrol, ann);
    }

    /** A group's quick filter saved on the server before; the server tells the group's devices of it. */
    private Map<String, Object> savedFilter(String name) throws Exception {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("quickFilterId", UUID.randomUUID().toString());
        json.put("companyId", ann.companyId.toString());
        json.put("name", name);
        json.put("filterType", "CHATS");
        json.put("ownershipType", "GROUP");
        json.put("ownerId", patrol.groupId.toString());
        SearchEndpoints.addFilter(server, json);
        return json;
    }

    /** The group's search landing, as the group screens' search button opens it. */
    private SearchAllActivity openSearch(ActivityAssociatedUserAndGroupList home) {
        new ActivityNavigator().openSearchAll(home, AppComponent.Companion.getInstance().getGroupDao().getGroup(patrol.groupId));
        return Home.follow(home, SearchAllActivity.class);
    }

    private static String title(Activity screen) {
        return String.valueOf(((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
    }

    /** Waits until a dialog with the given title is shown (the server's answer opens it). */
    private static void awaitDialogTitled(FragmentActivity activity, String title) throws Exception {
        Home.await(() -> {
            try {
                return ((TextView) shownDialog(activity).findViewById(R.id.titleTextView)).getText().toString().equals(title);
            } catch (AssertionError noDialogYet) {
                return false;
            }
        });
    }

    static Dialog shownDialog(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog();
            }
        }
        throw new AssertionError("no dialog shown");
    }

    private static List<String> texts(ViewGroup flex) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < flex.getChildCount(); i++) {
            texts.add(((TextView) flex.getChildAt(i).findViewById(R.id.buttonText)).getText().toString());
        }
        return texts;
    }

    @Test
    public void landingShowsShortcutsAndSavedFiltersAndDeletesOne() throws Exception {
        annJoins(true);
        Map<String, Object> filter = savedFilter("Night shift chats");
        UUID filterId = UUID.fromString((String) filter.get("quickFilterId"));
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        Home.await(() -> server.notificationSocket().connected(ann)
                && AppComponent.Companion.getInstance().getQuickFilterDao().getQuickFilterById(filterId) != null);

        SearchAllActivity search = openSearch(home);
        assertEquals(search.getString(R.string.search), title(search));
        assertEquals(List.of(search.getString(R.string.chats)), texts(search.findViewById(R.id.key_options_flexLayout)));
        ViewGroup pills = search.findViewById(R.id.pills_flexLayout);
        assertEquals(List.of("Night shift chats"), texts(pills));
        assertEquals(View.VISIBLE, search.findViewById(R.id.saved_filters_layout).getVisibility());

        // A tap searches with the filter, under its name.
        pills.getChildAt(0).findViewById(R.id.buttonText).performClick();
        assertEquals("Night shift chats", title(Home.follow(search, SearchResultsActivity.class)));

        assertTrue(pills.getChildAt(0).findViewById(R.id.buttonText).performLongClick());
        // The options card: its second button (delete) leads to the delete confirmation.
        shownDialog(search).findViewById(R.id.negative_btn_layout).performClick();
        shownDialog(search).findViewById(R.id.positive_btn_layout).performClick();
        Home.await(() -> !store.filters.containsKey(filterId));
        // The confirmation closes before the server's answer opens the message.
        awaitDialogTitled(search, search.getString(R.string.quick_filter_deleted_successfully));
        // The server tells the group's devices; the landing drops the pill.
        Home.await(() -> search.findViewById(R.id.saved_filters_layout).getVisibility() == View.GONE);
    }

    /** A saved filter deleted, the landing is left before its message closes itself: the message goes with it. */
    @Test
    public void theLandingLeftRightAfterAFilterIsDeletedCloses() throws Exception {
        annJoins(true);
        UUID filterId = UUID.fromString((String) savedFilter("Night shift chats").get("quickFilterId"));
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        Home.await(() -> AppComponent.Companion.getInstance().getQuickFilterDao().getQuickFilterById(filterId) != null);
        new ActivityNavigator().openSearchAll(home, AppComponent.Companion.getInstance().getGroupDao().getGroup(patrol.groupId));
        ActivityController<SearchAllActivity> landing = Robolectric.buildActivity(SearchAllActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        SearchAllActivity search = landing.get();

        assertTrue(((ViewGroup) search.findViewById(R.id.pills_flexLayout)).getChildAt(0).findViewById(R.id.buttonText).performLongClick());
        shownDialog(search).findViewById(R.id.negative_btn_layout).performClick();
        shownDialog(search).findViewById(R.id.positive_btn_layout).performClick();
        awaitDialogTitled(search, search.getString(R.string.quick_filter_deleted_successfully));
        // Back, within the 1.5 seconds the message stays.
        search.onBackPressed();
        landing.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(search.isDestroyed());
    }

    @Test
    public void savesTheSearchAsAGroupQuickFilter() throws Exception {
        annJoins(true);
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        Home.await(() -> server.notificationSocket().connected(ann));

        // The chats search's "save this filter" button.
        SearchAllActivity search = openSearch(home);
        ((ViewGroup) search.findViewById(R.id.key_options_flexLayout)).getChildAt(0).performClick();
        SearchResultsActivity results = Home.follow(search, SearchResultsActivity.class);
        results.findViewById(R.id.save_or_update_filter_button).performClick();
        CreateQuickFilterActivity create = Home.follow(results, CreateQuickFilterActivity.class);
        ViewGroup audience = create.findViewById(R.id.pills_type_layout);
        assertEquals(List.of("Me", "All Group Members"), texts(audience));

        create.findViewById(R.id.save_this_filter_btn).performClick();
        TextView error = create.findViewById(R.id.error_filter_name);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(create.getString(R.string.filter_name_cant_be_empty), error.getText().toString());

        ((EditText) create.findViewById(R.id.edit_text_filter_name)).setText("Gate reports");
        assertEquals("12/40", ((TextView) create.findViewById(R.id.filter_name_text_count)).getText().toString());
        audience.getChildAt(1).findViewById(R.id.buttonText).performClick();
        create.findViewById(R.id.save_this_filter_btn).performClick();
        Home.await(() -> !store.filters.isEmpty());
        Map<String, Object> saved = store.filters.values().iterator().next();
        assertEquals("Gate reports", saved.get("name"));
        assertEquals("GROUP", saved.get("ownershipType"));
        assertEquals(patrol.groupId.toString(), saved.get("ownerId"));
        assertEquals("CHATS", saved.get("filterType"));
        awaitDialogTitled(create, create.getString(R.string.quick_filter_created_successfully));
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // The server tells the group's devices; the landing offers the saved filter.
        Home.await(() -> texts(search.findViewById(R.id.pills_flexLayout)).equals(List.of("Gate reports")));
    }

    @Test
    public void aMembersQuickFilterIsTheirOwn() throws Exception {
        annJoins(false);
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        Home.await(() -> server.notificationSocket().connected(ann));
        new ActivityNavigator().openCreateQuickFilter(home, home.getString(R.string.save_filter), "FORMS",
                patrol.groupId.toString(), null, null, new FullSearchQueryDto(new ArrayList<>(), new ArrayList<>()));
        CreateQuickFilterActivity create = Home.follow(home, CreateQuickFilterActivity.class);
        // Not an admin of the group: no audience to choose, the filter is the user's own.
        assertEquals(View.GONE, create.findViewById(R.id.show_this_filter_to_layout).getVisibility());
        ((EditText) create.findViewById(R.id.edit_text_filter_name)).setText("My forms");
        create.findViewById(R.id.save_this_filter_btn).performClick();
        Home.await(() -> !store.filters.isEmpty());
        Map<String, Object> saved = store.filters.values().iterator().next();
        assertEquals("USER", saved.get("ownershipType"));
        assertEquals(ann.userId.toString(), saved.get("ownerId"));
        // Saved from the group's search, it is offered on that group's landing.
        Home.await(() -> AppComponent.Companion.getInstance().getQuickFilterDao().getQuickFilterById(
                UUID.fromString((String) saved.get("quickFilterId"))) != null);
        assertEquals(List.of("My forms"), texts(openSearch(home).findViewById(R.id.pills_flexLayout)));
    }
}
