package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedForwardActivity;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.groups.ActivityCreateGroup;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.callevik.policeERP.R;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import actions.OpenGroupClickListener;
import backend.BackendServer;
import backend.ChatEndpoints;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The member picker. A message's "Forward" option on the chat screen opens
 * it with a groups tab (the groups the app holds) and a contacts tab (the colleagues the server
 * finds); the picked recipients go to the review screen, whose answer the chat screen sends to.
 * Creating a group opens it for contacts only, searched by what the user types.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {

    private BackendServer server;
    private Store store;
    private Store.Company acme;
    private Store.User asha;
    private Store.Group patrol;
    private Store.Group shop;
    private Store.User ravi;
    private Store.User mina;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The searches' debounce timers take turns on one thread, so that the answers to one
        // typed key, heard by each search started so far, change the rows one after another.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.single());
        server = Backend.start();
        store = server.store();
        acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", null, "secret-pass1");
        ravi = store.addUser(acme, "Ravi", "ravi@acme.test", null, "x");
        mina = store.addUser(acme, "Mina", "mina@acme.test", null, "secret-pass2");
        store.addUser(store.addCompany("other", "Other"), "Omar", "omar@other.test", null, "x");
        patrol = group("Patrol", true);
        shop = group("Shop", false);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /** A group of Asha's, a super admin of it or a plain member; the server tells her devices. */
    /** Asha's patrol chat, once it shows Ravi's "Gate 2 is closed". */
    private ActivityChatScreen openGateChat() throws Exception {
        ChatEndpoints.addGroupChat(store, patrol, ravi, "Gate 2 is closed");
        ActivityChatScreen chat = ConversationTest.openFirstGroup(acme, asha);
        Home.await(() -> ConversationTest.rows(chat.findViewById(R.id.chat_recycle_view), R.id.text_view_chat).contains("Gate 2 is closed"));
        return chat;
    }

    private Store.Group group(String name, boolean superAdmin) {
        Store.Group g = store.addGroup(acme, name);
        g.type = "CLOSED";
        if (superAdmin) {
            store.details(g).superAdminIds.add(asha.userId);
        }
        store.addMember(g, asha);
        return g;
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

    /** A message forwarded from its options to a group and a colleague reaches both. */
    @Test
    public void forwardPicksGroupsAndColleagues() throws Exception {
        ActivityChatScreen chat = openGateChat();
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        View bubble = ConversationTest.row(chats, "Gate 2 is closed").findViewById(R.id.bubble_background);
        bubble.performLongClick();
        ShadowLooper.idleMainLooper();
        // The options are listed as rows a user can read.
        ListView options = Home.find(((android.app.DialogFragment) chat.getFragmentManager().findFragmentByTag("Option list"))
                .getDialog().getWindow().getDecorView(), ListView.class);
        TextView forward = (TextView) options.getChildAt(1);
        assertEquals(chat.getString(R.string.forward), forward.getText().toString());
        assertTrue(forward.getHeight() > 0);
        ChatActionsTest.pickOption(chat, bubble, R.string.forward);
        ForwardActivity picker = Home.follow(chat, ForwardActivity.class);
        Intent request = picker.getIntent();

        Home.await(() -> list(picker, 0, R.id.forward_recycler_view).getChildCount() == 2);
        assertEquals(Arrays.asList("Patrol", "Shop"), names(list(picker, 0, R.id.forward_recycler_view)));
        Home.await(() -> list(picker, 1, R.id.forward_recycler_view).getChildCount() == 2);
        // Colleagues of the user's company only, by name.
        assertEquals(Arrays.asList("Mina", "Ravi"), names(list(picker, 1, R.id.forward_recycler_view)));

        picker.findViewById(R.id.forward_button).performClick();
        assertEquals(picker.getString(R.string.please_select_atleast_1_recipient), ShadowToast.getTextOfLatestToast());

        pick(list(picker, 0, R.id.forward_recycler_view), "Shop");
        pick(list(picker, 1, R.id.forward_recycler_view), "Ravi");
        assertEquals(Arrays.asList("Ravi"), names(list(picker, 1, R.id.selected_member_recycler_view)));
        assertEquals("1 " + picker.getString(R.string.group) + " " + picker.getString(R.string.and) + " 1 " + picker.getString(R.string.contact),
                picker.getSupportActionBar().getTitle().toString());
        picker.findViewById(R.id.forward_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList("MODEL_GROUP:Shop", "MODEL_CONTACT:Ravi"), picked(shadowOf(picker).getResultIntent()));

        // The chat screen hands the picks to the review screen (request 919).
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(ApplicationFile.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SelectedForwardActivity review = Home.follow(chat, SelectedForwardActivity.class);
        assertEquals(Arrays.asList("Shop"), names(list(review, 0, R.id.selected_group_non_admin_recycler_view)));
        assertEquals(Arrays.asList("Ravi"), names(list(review, 1, R.id.selected_contact_recycler_view)));
        review.findViewById(R.id.forward_button).performClick();
        // The permission check's own screen, which finds the storage permissions granted.
        Intent prompt = shadowOf(review).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), prompt.getComponent().getClassName());
        Robolectric.buildActivity(DexterActivity.class, prompt).setup();
        Home.await(review::isFinishing);
        assertEquals(Boolean.FALSE, shadowOf(review).getResultIntent().getSerializableExtra("BACK_PRESSED"));

        // The chat screen sends the message to each pick (request 920).
        shadowOf(chat).receiveResult(review.getIntent(), Activity.RESULT_OK, shadowOf(review).getResultIntent());
        Home.await(() -> sent(ChatEndpoints.groupChats(store, shop)) && sent(store.chats.stream()
                .filter(c -> ravi.userId.toString().equals(c.get("toUserId"))).collect(Collectors.toList())));
        assertEquals(chat.getString(R.string.sending_message), ShadowToast.getTextOfLatestToast());
    }

    /** A recipient taken off again, by its chip on the picker or on the review screen, is not forwarded to. */
    @Test
    public void removedRecipientsAreNotForwardedTo() throws Exception {
        ActivityChatScreen chat = openGateChat();
        ForwardActivity picker = openPicker(chat);
        pick(list(picker, 0, R.id.forward_recycler_view), "Shop");
        pick(list(picker, 1, R.id.forward_recycler_view), "Ravi");
        pick(list(picker, 1, R.id.forward_recycler_view), "Mina");
        pick(list(picker, 1, R.id.selected_member_recycler_view), "Mina");
        picker.findViewById(R.id.forward_button).performClick();
        assertEquals(Arrays.asList("MODEL_GROUP:Shop", "MODEL_CONTACT:Ravi"), picked(shadowOf(picker).getResultIntent()));

        shadowOf(chat).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(ApplicationFile.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SelectedForwardActivity review = Home.follow(chat, SelectedForwardActivity.class);
        pick(list(review, 1, R.id.selected_contact_recycler_view), "Ravi");
        review.findViewById(R.id.forward_button).performClick();
        Robolectric.buildActivity(DexterActivity.class, shadowOf(review).getNextStartedActivity()).setup();
        Home.await(review::isFinishing);
        assertEquals(Arrays.asList("MODEL_GROUP:Shop"), picked(shadowOf(review).getResultIntent()));
    }

    /** With the storage permissions denied on forward, back on the review screen still goes back to the picker. */
    @Test
    public void backFromTheReviewGoesBackWithTheStoragePermissionsDenied() throws Exception {
        ActivityChatScreen chat = openGateChat();
        ForwardActivity picker = openPicker(chat);
        pick(list(picker, 0, R.id.forward_recycler_view), "Shop");
        pick(list(picker, 1, R.id.forward_recycler_view), "Ravi");
        picker.findViewById(R.id.forward_button).performClick();
        shadowOf(chat).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        SelectedForwardActivity review = Home.follow(chat, SelectedForwardActivity.class);
        review.findViewById(R.id.forward_button).performClick();
        // The user denies the storage permissions the forward asks for.
        DexterActivity prompt = Robolectric.buildActivity(DexterActivity.class, shadowOf(review).getNextStartedActivity()).setup().get();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        prompt.onRequestPermissionsResult(shadowOf(prompt).getLastRequestedPermission().requestCode, storage, new int[]{-1, -1});
        ShadowLooper.idleMainLooper();

        review.onBackPressed();
        Home.await(review::isFinishing);
        assertEquals(Boolean.TRUE, shadowOf(review).getResultIntent().getSerializableExtra("BACK_PRESSED"));
        assertEquals(Arrays.asList("MODEL_GROUP:Shop", "MODEL_CONTACT:Ravi"), picked(shadowOf(review).getResultIntent()));
    }

    /** Forward, picked among the options of the chat "Gate 2 is closed", opens the picker with its groups and colleagues. */
    private static ForwardActivity openPicker(ActivityChatScreen chat) throws Exception {
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        ChatActionsTest.pickOption(chat, ConversationTest.row(chats, "Gate 2 is closed").findViewById(R.id.bubble_background), R.string.forward);
        ForwardActivity picker = Home.follow(chat, ForwardActivity.class);
        Home.await(() -> list(picker, 0, R.id.forward_recycler_view).getChildCount() == 2);
        Home.await(() -> list(picker, 1, R.id.forward_recycler_view).getChildCount() == 2);
        return picker;
    }

    /** One chat, from Asha, reading "Gate 2 is closed". */
    private boolean sent(List<Map<String, Object>> chats) {
        return chats.size() == 1 && "Gate 2 is closed".equals(chats.get(0).get("text")) && asha.userId.toString().equals(chats.get(0).get("fromUserId"));
    }

    /** The contacts-only picker of group creation searches what the user types. */
    @Test
    public void pickerSearchesColleagues() throws Exception {
        // Mina, in no group yet, creates one from home.
        ActivityAssociatedUserAndGroupList home = Home.open(acme, mina);
        home.findViewById(R.id.recycle_view_btn_add).performClick();
        ActivityCreateGroup create = Home.follow(home, ActivityCreateGroup.class);
        ViewGroup steps = (ViewGroup) create.findViewById(R.id.container).getParent();
        View next = ((ViewGroup) steps.getChildAt(steps.getChildCount() - 1)).getChildAt(1);
        next.performClick();
        Home.shown(create);
        ((EditText) create.findViewById(R.id.edit_text_group_name)).setText("Harbour watch");
        // The name step takes the name after a 350 ms pause in typing.
        Thread.sleep(500);
        Home.shown(create);
        next.performClick();
        Home.shown(create);
        create.findViewById(R.id.btn_add_colleague).performClick();
        ForwardActivity picker = Home.follow(create, ForwardActivity.class);
        assertEquals(View.GONE, picker.findViewById(R.id.tab_layout).getVisibility());
        Home.await(() -> list(picker, 0, R.id.forward_recycler_view).getChildCount() == 2);

        View page = picker.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":0").requireView();
        ((EditText) page.findViewById(R.id.search_edit_text)).setText("RAV");
        Home.await(() -> list(picker, 0, R.id.forward_recycler_view).getChildCount() == 1);
        assertEquals(Arrays.asList("Ravi"), names(list(picker, 0, R.id.forward_recycler_view)));
        pick(list(picker, 0, R.id.forward_recycler_view), "Ravi");
        assertEquals("1 " + picker.getString(R.string.contact), picker.getSupportActionBar().getTitle().toString());
        picker.findViewById(R.id.forward_button).performClick();
        assertEquals(Arrays.asList("MODEL_CONTACT:Ravi"), picked(shadowOf(picker).getResultIntent()));
        // The group's last step lists the colleague picked.
        shadowOf(create).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        RecyclerView members = create.findViewById(R.id.members_Recycler_View);
        ConversationTest.layout(members);
        assertEquals("Ravi", ((TextView) members.getChildAt(0).findViewById(R.id.contactTextView)).getText().toString());
    }

    /** Single pick: a group admin's "add" on the group's details picks one of its members. */
    @Test
    public void groupAdminPicksOneMember() throws Exception {
        store.addMember(patrol, ravi);
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        new OpenGroupClickListener(home, AppComponent.Companion.getInstance().getGroupDao().getGroup(patrol.groupId)).onClick(null);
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
