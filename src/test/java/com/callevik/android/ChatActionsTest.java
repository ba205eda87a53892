package com.callevik.android;

import static com.callevik.android.ConversationTest.row;
import static com.callevik.android.ConversationTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.birbit.android.jobqueue.Job;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.util.FileUtils;
import backend.BackendServer;
import backend.ChatEndpoints;
import backend.FormEndpoints;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A chat's options, listed on a long press of its bubble, act on it: the sender deletes
 * the chat for everyone; a form chat's preview fields are picked by name. A form answer's chat is assigned to the members picked from
 * its "Add people" option. A workflow button under a form answer's bubble sends its action
 * with the remark typed for it. The conversation's form button lists the group's forms
 * and opens the picked one to fill.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {

    private BackendServer server;
    private Store store;
    private Store.Company acme;
    private Store.User asha;
    private Store.User ravi;
    private Store.Group patrol;
    private Map<String, Object> report;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", "+14155550123", "secret-pass");
        ravi = store.addUser(acme, "Ravi", "ravi@acme.test", "+14155550124", "secret-pass");
        patrol = store.addGroup(acme, "Patrol");
        patrol.type = "CLOSED";
        store.addMember(patrol, asha);
        store.addMember(patrol, ravi);
        ChatEndpoints.addGroupChat(store, patrol, ravi, "Gate 2 is closed");
        report = FormEndpoints.addForm(store, patrol, "Incident report", FormSubmitTest.schema("Incident report",
                FormSubmitTest.field("place", "Place", "string", "textfield")));
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    @Test
    public void theSenderDeletesAChatForEveryone() throws Exception {
        Map<String, Object> mine = ChatEndpoints.addGroupChat(store, patrol, asha, "Gate 3 open");
        ActivityChatScreen chat = ConversationTest.openFirstGroup(acme, asha);
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> rows(chats, R.id.text_view_chat).contains("Gate 3 open"));

        pickOption(chat, row(chats, "Gate 3 open").findViewById(R.id.bubble_background), R.string.delete_for_everyone);
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.positive_btn_layout).performClick();

        Home.await(() -> Boolean.TRUE.equals(mine.get("archived")));
        UUID chatId = UUID.fromString((String) mine.get("chatId"));
        Home.await(() -> {
            ModelChat local = AppComponent.Companion.getInstance().getChatDao().getChat(chatId);
            return local.isArchived() && "SENT".equals(local.getStatus());
        });
        Home.await(() -> rows(chats, R.id.delete_text).contains(chat.getString(R.string.you_deleted_this_message)));
        assertTrue(rows(chats, R.id.text_view_chat).contains("Gate 2 is closed"));
    }

    @Test
    public void aDeleteTheServerFailsIsTriedAgainUntilItLands() throws Exception {
        Map<String, Object> mine = ChatEndpoints.addGroupChat(store, patrol, asha, "Gate 3 open");
        ActivityChatScreen chat = ConversationTest.openFirstGroup(acme, asha);
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> rows(chats, R.id.text_view_chat).contains("Gate 3 open"));
        synchronized (store) {
            store.chats.remove(mine);
        }

        pickOption(chat, row(chats, "Gate 3 open").findViewById(R.id.bubble_background), R.string.delete_for_everyone);
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.positive_btn_layout).performClick();
        Home.await(() -> server.received().contains("DELETE /api/core/chats/" + patrol.groupId + "/" + mine.get("chatId")));
        synchronized (store) {
            store.chats.add(mine);
        }

        Home.await(() -> Boolean.TRUE.equals(mine.get("archived")));
    }

    @Test
    public void aFormChatIsAssignedToTheMembersPickedFromItsOptions() throws Exception {
        Map<String, Object> sent = ChatEndpoints.addFormChat(store, patrol, asha, report, place("North gate"));
        ActivityChatScreen chat = ConversationTest.openFirstGroup(acme, asha);
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> formRow(chats) != null);
        pickOption(chat, formRow(chats).findViewById(R.id.bubble_background), R.string.add_people);
        ActivityForwardMessage picker = Home.follow(chat, ActivityForwardMessage.class);
        ShadowLooper.idleMainLooper();
        assertFalse(picker.findViewById(R.id.activity_forward_message_selectedGroupsContacts).isShown());
        RecyclerView members = Home.find(picker.groupMembersFragment.requireView(), RecyclerView.class);
        ConversationTest.layout(members);
        for (int i = 0; i < members.getChildCount(); i++) {
            if ("Ravi".contentEquals(((TextView) members.getChildAt(i).findViewById(R.id.group_row_title)).getText())) {
                members.getChildAt(i).performClick();
            }
        }
        // The picked member shows in the bar above the send button.
        assertTrue(picker.findViewById(R.id.activity_forward_message_forwards).isShown());
        assertEquals("Ravi,", ((TextView) picker.findViewById(R.id.activity_forward_message_selectedGroupsContacts)).getText().toString());
        picker.findViewById(R.id.activity_forward_message_forwards).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(chat).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        Home.await(() -> Arrays.asList(ravi.userId.toString()).equals(sent.get("currentAssignees")));
        UUID chatId = UUID.fromString((String) sent.get("chatId"));
        Home.await(() -> AppComponent.Companion.getInstance().getChatDao().getChat(chatId).getRecipients().contains(ravi.userId));
        assertEquals(chat.getString(R.string.chat_assigned_to_selected_members), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWorkflowButtonSendsItsActionWithTheRemark() throws Exception {
        Map<String, Object> sent = answerWithCloseAction();
        ActivityChatScreen chat = ConversationTest.openFirstGroup(acme, asha);
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);

        // The bound buttons take ids of their own; the action's is found by its text.
        Home.await(() -> formRow(chats) != null && FormSubmitTest.findText(formRow(chats), "Close") != null);
        assertTrue(ConversationTest.inBubble(FormSubmitTest.findText(formRow(chats), "Close")));
        FormSubmitTest.findText(formRow(chats), "Close").performClick();
        ShadowLooper.idleMainLooper();
        View remark = ((android.app.DialogFragment) chat.getFragmentManager().findFragmentByTag("inputDialogFragment")).getView();
        ((EditText) remark.findViewById(R.id.editTextInputField)).setText("Lock replaced");
        remark.findViewById(R.id.okBtn).performClick();

        Store.FormAnswer answer = store.formAnswers.get(UUID.fromString((String) sent.get("chatId")));
        Home.await(() -> answer.versions.size() == 2);
        Map<?, ?> done = answer.versions.get(1);
        assertEquals("CLOSED", done.get("status"));
        assertEquals("Lock replaced", done.get("remark"));
        Home.await(() -> "SENT".equals(AppComponent.Companion.getInstance().getChatDao().getChat(answer.answerId).getStatus()));
        assertEquals("CLOSED", AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(answer.answerId).getStatus());
    }

    /** The phone turns while the remark is asked for; the remark typed then is sent with the action. */
    @Test
    public void theRemarkTypedAfterTheScreenTurnsIsSent() throws Exception {
        Map<String, Object> sent = answerWithCloseAction();
        ActivityController<ActivityChatScreen> screen = openPatrolTurnable();
        RecyclerView chats = screen.get().findViewById(R.id.chat_recycle_view);
        Home.await(() -> formRow(chats) != null && FormSubmitTest.findText(formRow(chats), "Close") != null);
        FormSubmitTest.findText(formRow(chats), "Close").performClick();
        ShadowLooper.idleMainLooper();

        screen.recreate();
        ShadowLooper.idleMainLooper();
        View remark = ((android.app.DialogFragment) screen.get().getFragmentManager().findFragmentByTag("inputDialogFragment")).getView();
        ((EditText) remark.findViewById(R.id.editTextInputField)).setText("Lock replaced");
        remark.findViewById(R.id.okBtn).performClick();

        Store.FormAnswer answer = store.formAnswers.get(UUID.fromString((String) sent.get("chatId")));
        Home.await(() -> answer.versions.size() == 2);
        assertEquals("CLOSED", answer.versions.get(1).get("status"));
        assertEquals("Lock replaced", answer.versions.get(1).get("remark"));
    }

    /** Asha opens Patrol's conversation from home, held so that the test can turn the phone. */
    private ActivityController<ActivityChatScreen> openPatrolTurnable() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        RxJavaPlugins.setIoSchedulerHandler(null);
        RecyclerView groups = home.findViewById(R.id.listview);
        ConversationTest.layout(groups);
        groups.getChildAt(0).performClick();
        return Robolectric.buildActivity(ActivityChatScreen.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** Ravi's answer to the report, whose workflow's "Close" button asks for a remark. */
    private Map<String, Object> answerWithCloseAction() {
        Map<String, Object> close = new LinkedHashMap<>();
        close.put("actionId", "close");
        close.put("actionType", "MODIFY_STATUS");
        close.put("value", "CLOSED");
        close.put("actionText", "Close");
        close.put("remark", true);
        close.put("visibility", Arrays.asList("AD_HOC"));
        Map<String, List<Map<String, Object>>> workflow = new LinkedHashMap<>();
        workflow.put("OPEN", Arrays.asList(close));
        workflow.put("CLOSED", new ArrayList<>());
        store.workflows.put(UUID.fromString((String) report.get("formId")), workflow);
        return ChatEndpoints.addFormChat(store, patrol, ravi, report, place("North gate"));
    }

    @Test
    public void theFormButtonOpensAGroupFormToFill() throws Exception {
        ActivityChatScreen chat = ConversationTest.openFirstGroup(acme, asha);
        View button = chat.findViewById(R.id.actionOptionLayout);
        Home.await(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        ShadowLooper.idleMainLooper();
        ChatActionsBottomSheet sheet = (ChatActionsBottomSheet) chat.getSupportFragmentManager().findFragmentByTag("BottomSheetFragment");
        RecyclerView forms = sheet.requireView().findViewById(R.id.recycler_view_action_chats);
        Home.await(() -> forms.getAdapter().getItemCount() == 1);
        ConversationTest.layout(forms);
        assertEquals("Incident report", ((TextView) forms.getChildAt(0).findViewById(R.id.formName)).getText().toString());
        forms.getChildAt(0).findViewById(R.id.formNameLinearLayout).performClick();

        SubmitFormActivity form = Home.follow(chat, SubmitFormActivity.class);
        Home.await(() -> FormSubmitTest.fieldCount(form) == 1);
        assertEquals(UUID.fromString((String) report.get("formId")), form.getForm().getFormId());
        assertEquals(patrol.groupId, form.getForm().getGroupId());
    }

    /** The phone turns while the form list is open: the list closes, and the form button lists the forms again. */
    @Test
    public void theFormListClosesWhenThePhoneTurns() throws Exception {
        ActivityController<ActivityChatScreen> screen = openPatrolTurnable();
        View button = screen.get().findViewById(R.id.actionOptionLayout);
        Home.await(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("BottomSheetFragment") != null);

        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag("BottomSheetFragment"));
        View again = screen.get().findViewById(R.id.actionOptionLayout);
        Home.await(() -> again.getVisibility() == View.VISIBLE);
        again.performClick();
        ShadowLooper.idleMainLooper();
        ChatActionsBottomSheet sheet = (ChatActionsBottomSheet) screen.get().getSupportFragmentManager().findFragmentByTag("BottomSheetFragment");
        RecyclerView forms = sheet.requireView().findViewById(R.id.recycler_view_action_chats);
        Home.await(() -> forms.getAdapter().getItemCount() == 1);
    }

    /** A picture in another member's answer, opened to update it, is downloaded once, opens on a tap, and shows so when the answer is reopened. */
    @Test
    public void aReceivedAnswersPictureIsDownloadedOnceAndOpens() throws Exception {
        store.blobs.put("scene", "scene bytes".getBytes());
        Map<String, Object> photo = FormSubmitTest.field("photo", "Scene", "object", "multimedia");
        photo.put("multimediaType", "image");
        Map<String, Object> checkpoint = FormEndpoints.addForm(store, patrol, "Checkpoint", FormSubmitTest.schema("Checkpoint", photo));
        Map<String, Object> scene = new LinkedHashMap<>(Map.of("url", server.baseUrl() + "blob/scene", "name", "scene.png", "contentType", "image/png"));
        ChatEndpoints.addFormChat(store, patrol, ravi, checkpoint, new LinkedHashMap<>(Map.of("photo", scene)));
        shadowOf(ApplicationFile.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<Job> downloads = ChatAttachmentsTest.downloadsQueued();
        ActivityChatScreen chat = ConversationTest.openFirstGroup(acme, asha);
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> formRow(chats) != null && FormSubmitTest.findText(formRow(chats), "Update details") != null);
        SubmitFormActivity form = updateDetails(chat, chats);
        View field = FormSubmitTest.field(form, "photo");
        assertTrue(field.findViewById(R.id.download_progress_view).isShown());

        field.findViewById(R.id.download_progress_view).performClick();
        Home.await(() -> !field.findViewById(R.id.download_progress_view).isShown());
        assertEquals(1, downloads.size());
        assertEquals(1, FileUtils.getMediaDirectory(".png").listFiles().length);
        field.findViewById(R.id.image_view_thumb_image).performClick();
        assertEquals(GalleryInFullScreenActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // The user looks at it a moment, then leaves the form and opens it again.
        long read = System.currentTimeMillis() + 2000;
        Home.await(() -> System.currentTimeMillis() > read);
        form.onBackPressed();
        SubmitFormActivity again = updateDetails(chat, chats);
        View reopened = FormSubmitTest.field(again, "photo");
        assertFalse(reopened.findViewById(R.id.download_progress_view).isShown());
        reopened.findViewById(R.id.image_view_thumb_image).performClick();
        assertEquals(GalleryInFullScreenActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** A received answer's members start ticked when it is opened to update it, so a member added joins them. */
    @Test
    public void aMemberAddedToAReceivedAnswerJoinsTheMembersItHeld() throws Exception {
        Map<String, Object> staff = FormSubmitTest.field("staff", "Staff", "array", "group_member");
        staff.put("items", Map.of("type", "string"));
        Map<String, Object> roster = FormEndpoints.addForm(store, patrol, "Roster", FormSubmitTest.schema("Roster", staff));
        Map<String, Object> held = new LinkedHashMap<>(Map.of("userId", ravi.userId.toString(), "name", "Ravi", "phone", ravi.phone));
        ChatEndpoints.addFormChat(store, patrol, ravi, roster, new LinkedHashMap<>(Map.of("staff", new ArrayList<>(List.of(held)))));
        ActivityChatScreen chat = ConversationTest.openFirstGroup(acme, asha);
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> formRow(chats) != null && FormSubmitTest.findText(formRow(chats), "Update details") != null);
        SubmitFormActivity form = updateDetails(chat, chats);

        FormSubmitTest.field(form, "staff").findViewById(R.id.arrowView).performClick();
        ShadowLooper.idleMainLooper();
        FormFieldsTest.pickInDialog(0);
        assertEquals(List.of("Staff", "2 of 2 selected", "Asha", "Ravi"), FormFieldsTest.shownTexts(FormSubmitTest.field(form, "staff")));
        assertEquals("[Asha, Ravi]", String.valueOf(SubmitFormActivity.formAnswer.getAnswer().get("staff")));
    }

    /** Taps "Update details" under the form answer's bubble and opens the form it starts. */
    private static SubmitFormActivity updateDetails(ActivityChatScreen chat, RecyclerView chats) throws Exception {
        FormSubmitTest.findText(formRow(chats), "Update details").performClick();
        SubmitFormActivity form = Home.follow(chat, SubmitFormActivity.class);
        Home.await(() -> FormSubmitTest.fieldCount(form) == 1);
        return form;
    }

    private static Map<String, Object> place(String place) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("place", place);
        return answer;
    }

    /** The (only) form answer's row of the list; null while none is listed. */
    private static View formRow(RecyclerView list) {
        ConversationTest.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.formTitleTextView2) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Long-presses the bubble and picks the option with the title from the list it shows. */
    static void pickOption(ActivityChatScreen chat, View bubble, int title) {
        bubble.performLongClick();
        ShadowLooper.idleMainLooper();
        android.app.DialogFragment options = (android.app.DialogFragment) chat.getFragmentManager().findFragmentByTag("Option list");
        ListView list = Home.find(options.getDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (chat.getString(title).contentEquals(((TextView) row.findViewById(android.R.id.text1)).getText())) {
                list.performItemClick(row, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no option " + chat.getString(title));
    }
}
