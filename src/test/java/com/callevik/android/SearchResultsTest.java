package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatsFiltersActivity;
import com.callevik.android.ui.delete.DateRangePickerFragment;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.filter.FilterBottomSheetFragment;
import com.callevik.android.ui.filter.FormFilterFragment;
import com.callevik.android.ui.filter.FormsFiltersActivity;
import com.callevik.android.ui.search.SearchAllActivity;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.android.ui.search.SearchResultsActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.navigation.ActivityNavigator;
import backend.BackendServer;
import backend.ChatEndpoints;
import backend.FormEndpoints;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A group's search results, which the server finds from what it holds, and
 * the filters that narrow them. The conversation's search button searches its group's
 * messages; the chat filters screen narrows them (text, date range).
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
    private SearchResultsActivity openShortcut(ActivityAssociatedUserAndGroupList home, int index) {
        new ActivityNavigator().openSearchAll(home, AppComponent.Companion.getInstance().getGroupDao().getGroup(patrol.groupId));
        SearchAllActivity search = Home.follow(home, SearchAllActivity.class);
        ((ViewGroup) search.findViewById(R.id.key_options_flexLayout)).getChildAt(index).performClick();
        return Home.follow(search, SearchResultsActivity.class);
    }

    /** Taps the filter bar's Filters tab and returns the filter screen it starts for a result. */
    private static Intent openFilters(SearchResultsActivity results) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) results.findViewById(R.id.filters_flexLayout)).getChildAt(0);
        // The chat bar's tabs list has an id; the form bar holds its list as its only child.
        RecyclerView tabs = bar.findViewById(R.id.recyclerView) != null ? bar.findViewById(R.id.recyclerView) : (RecyclerView) bar.getChildAt(0);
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
        SearchResultsActivity results = openShortcut(Home.open(store.company("acme"), ann), 0);
        assertEquals(results.getString(R.string.chats), String.valueOf(((Toolbar) results.findViewById(R.id.toolbar)).getTitle()));
        RecyclerView chats = results.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(chats, R.id.text_view_chat).containsAll(List.of("Gate 2 locked", "All quiet at north gate")));
        assertFalse(ConversationTest.rows(chats, R.id.text_view_chat).contains("Not in patrol"));
        // As the screen lays them out, the found chats are rows with a size.
        ConversationTest.layoutScreen(results);
        assertTrue(chats.getHeight() > 0 && chats.getChildAt(0).getHeight() > 0);

        // The chat filters screen answers with the sender picked; the search is narrowed.
        SearchQuery sender = new SearchQuery();
        sender.setKey("fromUserId");
        sender.setOperator(SearchQuery.EQUALS);
        sender.setType(SearchQuery.GROUP_CHAT);
        sender.setValue(bob.userId.toString());
        ArrayList<SearchQuery> queries = new ArrayList<>(List.of(sender));
        shadowOf(results).receiveResult(openFilters(results), Activity.RESULT_OK, new Intent().putExtra("searchQueries", queries));
        Home.await(() -> ConversationTest.rows(chats, R.id.text_view_chat).equals(List.of("All quiet at north gate")));
    }

    /** Starts the chat filters screen the Filters tab asks for, lets {@code fill} fill it and hands its answer back. */
    private static void filterChats(SearchResultsActivity results, java.util.function.Consumer<ChatsFiltersActivity> fill) {
        Intent filtersIntent = openFilters(results);
        ChatsFiltersActivity filters = Robolectric.buildActivity(ChatsFiltersActivity.class, filtersIntent).setup().get();
        fill.accept(filters);
        filters.findViewById(R.id.apply_chats_filter_btn).performClick();
        shadowOf(results).receiveResult(filtersIntent, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
    }

    /** The conversation's search button opens its group's search; the text typed on the chat filters finds its messages. */
    @Test
    public void theConversationsSearchFindsTheGroupsMessagesWithTheTypedText() throws Exception {
        ChatEndpoints.addGroupChat(store, patrol, ann, "Gate 2 locked");
        ChatEndpoints.addGroupChat(store, patrol, bob, "Van parked at the depot");
        ActivityChatScreen chat = ConversationTest.openFirstGroup(store.company("acme"), ann);
        shadowOf(chat).clickMenuItem(R.id.chat_search_button);
        SearchAllActivity search = Home.follow(chat, SearchAllActivity.class);
        ((ViewGroup) search.findViewById(R.id.key_options_flexLayout)).getChildAt(0).performClick();
        SearchResultsActivity results = Home.follow(search, SearchResultsActivity.class);
        RecyclerView chats = results.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(chats, R.id.text_view_chat).size() == 2);

        filterChats(results, filters -> ((TextView) filters.findViewById(R.id.search_value_edit_text)).setText("gate"));
        Home.await(() -> ConversationTest.rows(chats, R.id.text_view_chat).equals(List.of("Gate 2 locked")));
    }

    /** A date range picked on the chat filters screen keeps the chats of its days only. */
    @Test
    public void aDateRangePickedOnTheChatFiltersKeepsTheChatsOfItsDays() throws Exception {
        SearchResultsActivity results = openOldAndNewChat();
        RecyclerView chats = results.findViewById(R.id.chat_recycle_view);

        filterChats(results, filters -> {
            // The chat-type pills wrap onto rows, each as wide as its name.
            ViewGroup pills = filters.findViewById(R.id.chat_type_flexLayout);
            for (int i = 0; i < pills.getChildCount(); i++) {
                TextView pill = pills.getChildAt(i).findViewById(R.id.buttonText);
                assertTrue(pill.getPaint().measureText(pill.getText().toString()) <= pill.getWidth() - pill.getTotalPaddingLeft() - pill.getTotalPaddingRight());
            }
            pickThisMonth(filters);
        });
        Home.await(() -> ConversationTest.rows(chats, R.id.text_view_chat).equals(List.of("All quiet at north gate")));
    }

    /** The date picker open as the chat filters screen turns closes; opened again, its range is kept. */
    @Test
    public void theDatePickerOpenWhileTheChatFiltersTurnOpensAgain() throws Exception {
        SearchResultsActivity results = openOldAndNewChat();
        RecyclerView chats = results.findViewById(R.id.chat_recycle_view);
        Intent filtersIntent = openFilters(results);
        ActivityController<ChatsFiltersActivity> turned = Robolectric.buildActivity(ChatsFiltersActivity.class, filtersIntent).setup();
        turned.get().findViewById(R.id.select_date_picker).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ChatsFiltersActivity filters = turned.recreate().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(filters.getFragmentManager().findFragmentByTag("inputDialogFragment"));

        pickThisMonth(filters);
        filters.findViewById(R.id.apply_chats_filter_btn).performClick();
        shadowOf(results).receiveResult(filtersIntent, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        Home.await(() -> ConversationTest.rows(chats, R.id.text_view_chat).equals(List.of("All quiet at north gate")));
    }

    /** Ann's search results of Patrol's chats: "Gate 2 locked" of two months ago and "All quiet at north gate" of now. */
    private SearchResultsActivity openOldAndNewChat() throws Exception {
        ChatEndpoints.addGroupChat(store, patrol, ann, "Gate 2 locked").put("serverTimestamp", System.currentTimeMillis() - 60L * 24 * 3600 * 1000);
        ChatEndpoints.addGroupChat(store, patrol, bob, "All quiet at north gate");
        SearchResultsActivity results = openShortcut(Home.open(store.company("acme"), ann), 0);
        RecyclerView chats = results.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(chats, R.id.text_view_chat).size() == 2);
        return results;
    }

    /** Opens the filters' date picker and picks this month so far, as its month-to-date button sets it. */
    private static void pickThisMonth(ChatsFiltersActivity filters) {
        filters.findViewById(R.id.select_date_picker).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.view.View picker = ((DateRangePickerFragment) filters.getFragmentManager().findFragmentByTag("inputDialogFragment")).getView();
        picker.findViewById(R.id.mtdButton).performClick();
        picker.findViewById(R.id.okBtn).performClick();
    }

    /** Ticks the rows of the multiple-choice picker shown last and confirms it. */
    private static void pick(int... rows) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView list = Home.find(picker.getWindow().getDecorView(), android.widget.ListView.class);
        for (int row : rows) {
            list.performItemClick(null, row, row);
        }
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * The submissions search lists the group's answers the server finds, newest first.
     * The form filters built on their screen (form, fields, a member picked, a value typed)
     * narrow it.
     */
    @Test
    public void formFiltersBuiltOnTheirScreenNarrowTheSubmissionSearch() throws Exception {
        Map<String, Object> form = FormEndpoints.addForm(store, patrol, "Incident report", FormSubmitTest.schema("Incident report",
                FormSubmitTest.field("place", "Place", "string", "textfield")));
        FormEndpoints.addAnswer(store, form, bob, new HashMap<>(Map.of("place", "South gate")));
        FormEndpoints.addAnswer(store, form, bob, new HashMap<>(Map.of("place", "North gate")));
        FormEndpoints.addAnswer(store, form, ann, new HashMap<>(Map.of("place", "North gate")));
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        Home.await(() -> !AppComponent.Companion.getInstance().getFormDao().listVisibleByGroup(patrol.groupId).isEmpty());
        SearchResultsActivity results = openShortcut(home, 0);
        assertEquals(results.getString(R.string.submissions), String.valueOf(((Toolbar) results.findViewById(R.id.toolbar)).getTitle()));
        RecyclerView answers = results.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(answers, R.id.submittedByTextView).stream().sorted().collect(java.util.stream.Collectors.toList())
                .equals(List.of("Ann", "Bob", "Bob")));
        ConversationTest.layoutScreen(results);
        assertTrue(answers.getHeight() > 0 && answers.getChildAt(0).getHeight() > 0);

        Intent filtersIntent = openFilters(results);
        FormsFiltersActivity filters = Robolectric.buildActivity(FormsFiltersActivity.class, filtersIntent).setup().get();
        // The group's only form is picked already; its fields are offered by name.
        assertEquals("Incident report", ((TextView) filters.findViewById(R.id.select_form_textView)).getText().toString());
        filters.findViewById(R.id.select_fields_button).performClick();
        assertEquals(List.of("Submitted by", "Submitted On", "Place"), pickerRows());
        pick(0, 2);
        RecyclerView rows = filters.findViewById(R.id.recycler_view);
        ConversationTest.layout(rows);
        rows.getChildAt(0).findViewById(R.id.valueTextView).performClick();
        pick(1);
        ((TextView) rows.getChildAt(1).findViewById(R.id.value)).setText("North gate");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        filters.findViewById(R.id.applyFilterButton).performClick();
        Intent answer = shadowOf(filters).getResultIntent();
        SearchQuery query = ((ArrayList<SearchQuery>) answer.getSerializableExtra("searchQueries")).get(0);
        assertEquals("createdBy", query.getKey());
        assertEquals(SearchQuery.IN, query.getOperator());
        assertEquals(List.of(bob.userId), query.getStringValues());

        shadowOf(results).receiveResult(filtersIntent, Activity.RESULT_OK, answer);
        Home.await(() -> ConversationTest.rows(answers, R.id.submittedByTextView).equals(List.of("Bob")));
    }

    /** A member picked on a form filter row stays picked when another row is removed and the rows are bound again. */
    @Test
    public void aPickedMemberStaysWhenAnotherFormFilterRowIsRemoved() throws Exception {
        FormEndpoints.addForm(store, patrol, "Incident report", FormSubmitTest.schema("Incident report",
                FormSubmitTest.field("place", "Place", "string", "textfield")));
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        Home.await(() -> !AppComponent.Companion.getInstance().getFormDao().listVisibleByGroup(patrol.groupId).isEmpty());
        Intent filtersIntent = openFilters(openShortcut(home, 0));
        FormsFiltersActivity filters = Robolectric.buildActivity(FormsFiltersActivity.class, filtersIntent).setup().get();
        filters.findViewById(R.id.select_fields_button).performClick();
        pick(0, 2);
        RecyclerView rows = filters.findViewById(R.id.recycler_view);
        ConversationTest.layout(rows);
        rows.getChildAt(0).findViewById(R.id.valueTextView).performClick();
        pick(1);
        rows.getChildAt(1).findViewById(R.id.remove_filter).performClick();
        ConversationTest.layout(rows);
        assertEquals(1, rows.getChildCount());
        assertEquals("Bob", ((TextView) rows.getChildAt(0).findViewById(R.id.valueTextView)).getText().toString().trim());
        filters.findViewById(R.id.applyFilterButton).performClick();
        SearchQuery query = ((ArrayList<SearchQuery>) shadowOf(filters).getResultIntent().getSerializableExtra("searchQueries")).get(0);
        assertEquals(List.of(bob.userId), query.getStringValues());
    }

    /** The rows of the multiple-choice picker shown last. */
    private static List<String> pickerRows() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.widget.ListView list = Home.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /**
     * A dashboard's status tab lists the answers of that status and counts them. Nothing in
     * the app creates FormFilterFragment: the test builds it with its own constructor.
     */
    @Test
    public void aStatusTabListsAndCountsTheAnswersOfItsStatus() throws Exception {
        Map<String, Object> form = FormEndpoints.addForm(store, patrol, "Incident report", FormSubmitTest.schema("Incident report",
                FormSubmitTest.field("place", "Place", "string", "textfield")));
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        Home.await(() -> !AppComponent.Companion.getInstance().getFormDao().listVisibleByGroup(patrol.groupId).isEmpty());
        FormFilterFragment tab = openTab(form);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        assertEquals("open", ((TextView) tab.requireView().findViewById(R.id.statusOfForms)).getText().toString());
        assertEquals("2", ((TextView) tab.requireView().findViewById(R.id.textViewCount)).getText().toString());
        RecyclerView list = tab.requireView().findViewById(R.id.filteredFormRecyclerView);
        ConversationTest.layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(HomeTest.withText(list, "East gate"));
        assertNull(HomeTest.withText(list, "South gate"));
    }

    /** The status tab, its screen made anew (the phone turned), still lists and counts its answers. */
    @Test
    public void aStatusTabKeepsItsAnswersWhenItsScreenIsMadeAnew() throws Exception {
        Map<String, Object> form = FormEndpoints.addForm(store, patrol, "Incident report", FormSubmitTest.schema("Incident report",
                FormSubmitTest.field("place", "Place", "string", "textfield")));
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        Home.await(() -> !AppComponent.Companion.getInstance().getFormDao().listVisibleByGroup(patrol.groupId).isEmpty());
        ActivityController<ActivityAssociatedUserAndGroupList> screen = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class, home.getIntent()).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, openTab(form), "open").commitNow();

        screen.recreate();
        FormFilterFragment tab = (FormFilterFragment) screen.get().getSupportFragmentManager().findFragmentByTag("open");
        assertEquals("open", ((TextView) tab.requireView().findViewById(R.id.statusOfForms)).getText().toString());
        assertEquals("2", ((TextView) tab.requireView().findViewById(R.id.textViewCount)).getText().toString());
        RecyclerView list = tab.requireView().findViewById(R.id.filteredFormRecyclerView);
        ConversationTest.layout(list);
        assertNotNull(HomeTest.withText(list, "East gate"));
        assertNull(HomeTest.withText(list, "South gate"));
    }

    /** The status tab "open" over three of the form's answers, two of them open, built with its own constructor. */
    private FormFilterFragment openTab(Map<String, Object> form) {
        ArrayList<HashMap> answers = new ArrayList<>(List.of(answer("open", "North gate"), answer("closed", "South gate"), answer("open", "East gate")));
        ModelSchemaProperty place = ApplicationFile.getInstance().getObjectMapper()
                .convertValue(FormSubmitTest.field("place", "Place", "string", "textfield"), ModelSchemaProperty.class);
        ArrayList<String> keys = new ArrayList<>(List.of("place"));
        return new FormFilterFragment(patrol.groupId.toString(), (String) form.get("formId"), answers,
                new ArrayList<>(List.of("Place")), keys, "open", keys, keys, new ArrayList<>(List.of(place)));
    }

    /** A form answer as the dashboard holds it (ModelFormAnswer JSON). */
    private static HashMap<String, Object> answer(String status, String place) {
        HashMap<String, Object> answer = new HashMap<>();
        answer.put("status", status);
        answer.put("createdOn", System.currentTimeMillis());
        answer.put("createdByName", "Ann");
        answer.put("answer", new HashMap<>(Map.of("place", place)));
        return answer;
    }

    /**
     * The filter sheet over a group's conversation shows, for the group's form, the first
     * column of its filters, and a filter's input in the next column; its form drop-down names the form. Nothing in the app shows
     * FilterBottomSheetFragment: the test shows it with the arguments its own code reads.
     */
    @Test
    public void theFilterSheetShowsTheFormsFiltersAsItsFirstColumn() throws Exception {
        FormEndpoints.addForm(store, patrol, "Incident report", FormSubmitTest.schema("Incident report",
                FormSubmitTest.field("place", "Place", "string", "textfield")));
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), ann);
        Home.await(() -> !AppComponent.Companion.getInstance().getFormDao().listVisibleByGroup(patrol.groupId).isEmpty());
        RecyclerView groups = home.findViewById(R.id.listview);
        ConversationTest.layout(groups);
        groups.getChildAt(0).performClick();
        ActivityChatScreen chat = Home.follow(home, ActivityChatScreen.class);
        ModelForm form = AppComponent.Companion.getInstance().getFormDao().listVisibleByGroup(patrol.groupId).get(0);
        Bundle args = new Bundle();
        args.putSerializable("base_filter_model_key", chat.getChatListFragment().getFormFilters(form));
        args.putInt("activity_width_key", 1080);
        FilterBottomSheetFragment sheet = new FilterBottomSheetFragment();
        sheet.setArguments(args);
        sheet.show(chat.getSupportFragmentManager(), "filters");
        chat.getSupportFragmentManager().executePendingTransactions();
        RecyclerView columns = sheet.getDialog().findViewById(R.id.recycler_view_filter_column);
        // A frame drawn between each of the sheet's queued tasks (the columns were told of their
        // changes a task later, so a frame in between found them inconsistent).
        org.robolectric.shadows.ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
        while (!main.isIdle()) {
            ConversationTest.layout(columns);
            main.runOneTask();
        }
        ConversationTest.layout(sheet.getDialog().getWindow().getDecorView());
        assertEquals("Apply", ((TextView) sheet.getDialog().findViewById(R.id.button_apply)).getText().toString());
        HomeTest.withText(columns, "Place").performClick();
        ConversationTest.layout(sheet.getDialog().getWindow().getDecorView());
        assertEquals(2, columns.getChildCount());
        assertNotNull(Home.find(columns.getChildAt(1), android.widget.EditText.class));
        assertFalse(columns.getHeight() == 0);
        // The sheet opens its form drop-down, whose rows name the forms alone.
        android.widget.PopupWindow forms = shadowOf(ApplicationFile.getInstance()).getLatestPopupWindow();
        assertTrue(forms.isShowing());
        ConversationTest.layout(forms.getContentView());
        android.widget.ListView rows = Home.find(forms.getContentView(), android.widget.ListView.class);
        assertEquals(List.of("Incident report"), FormFieldsTest.shownTexts(rows.getChildAt(0)));
    }
}
