package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;
import com.callevik.android.ui.form.FailedFormSubmissionsListActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.drafts.DraftedFormsListActivity;
import com.callevik.android.ui.form.setting.FormSettingActivity;
import com.callevik.android.ui.form.setting.ModelFormSetting;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import app.actions.DeleteFormClickListener;
import app.util.CommentStore;
import app.chat.actions.ChatActionButtons;
import backend.BackendServer;
import backend.FormEndpoints;
import backend.Store;
import di.AppComponent;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A group's form, sent to its members' devices, is filled and submitted from the chat's form menu
 * (ChatActionsBottomSheet), and the stand-in stores the answer; the answer is updated from its
 * bubble's Update button and deleted; a draft left on back is resumed from the menu; a refused
 * submission is kept as failed; the menu's gear sets the group's form menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FormSubmitTest {

    private BackendServer server;
    private Store.User asha;
    private Store.Group patrol;
    private Map<String, Object> report;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        Store store = server.store();
        Store.Company acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", "+15550100", "secret-pass");
        patrol = store.addGroup(acme, "Patrol");
        patrol.type = "CLOSED";
        store.addMember(patrol, asha);
        report = FormEndpoints.addForm(store, patrol, "Incident report", schema("Incident report",
                field("place", "Place", "string", "textfield"), field("details", "Details", "string", "textfield")));
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    @Test
    public void aMemberFillsAndSubmitsTheGroupsForm() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(server.store().company("acme"), asha);
        UUID formId = UUID.fromString((String) report.get("formId"));
        assertNotNull(AppComponent.Companion.getInstance().getFormDao().findById(formId));

        SubmitFormActivity form = openForm(home, "Incident report");
        type(form, "place", "North gate");
        type(form, "details", "Broken lock");
        assertEquals(form.getString(R.string.submit_form), tapSubmit(form).getText().toString());
        ShadowLooper.idleMainLooper();
        answer(form, form.getString(R.string.yes));

        Home.await(() -> server.store().formAnswers.size() == 1);
        Store.FormAnswer stored = server.store().formAnswers.values().iterator().next();
        assertEquals(formId, stored.formId);
        assertEquals(asha.userId, stored.createdBy);
        assertEquals("North gate", stored.answer().get("place"));
        assertEquals("Broken lock", stored.answer().get("details"));
        Home.await(() -> ModelChat.isInSentState(AppComponent.Companion.getInstance().getChatDao().getChat(stored.answerId)));
    }

    @Test
    public void theSenderUpdatesASubmittedAnswerFromItsUpdateButton() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(server.store().company("acme"), asha);
        Store.FormAnswer stored = submit(server.store(), home, "North gate", "Broken lock");
        ModelChat chat = AppComponent.Companion.getInstance().getChatDao().getChat(stored.answerId);

        // The form answer's bubble in the chat binds its action buttons; the form lets answers be updated.
        TextView update = actionButtons(home, chat).stream()
                .filter(b -> b.getVisibility() == View.VISIBLE && home.getString(R.string.update_details).contentEquals(b.getText()))
                .findFirst().orElseThrow(() -> new AssertionError("no update button"));
        update.performClick();
        SubmitFormActivity form = Home.follow(home, SubmitFormActivity.class);
        Home.await(() -> fieldCount(form) > 0);
        EditText details = findEditText(field(form, "details"));
        assertEquals("Broken lock", details.getText().toString());
        type(form, "details", "Lock replaced");
        assertEquals(form.getString(R.string.update_details), tapSubmit(form).getText().toString());
        answer(form, form.getString(R.string.yes));

        Home.await(() -> stored.versions.size() == 2);
        assertEquals("Lock replaced", stored.answer().get("details"));
        assertEquals("North gate", stored.answer().get("place"));
        assertTrue(server.received().stream().anyMatch(r -> r.startsWith("PUT ") && r.contains("/forms/answers")));
    }

    @Test
    public void theSenderDeletesASubmittedAnswer() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(server.store().company("acme"), asha);
        Store.FormAnswer stored = submit(server.store(), home, "North gate", "Broken lock");
        ModelChat chat = AppComponent.Companion.getInstance().getChatDao().getChat(stored.answerId);

        // The chat's "Delete" option on the answer's bubble (ChatListFragment) hands the chat to this listener.
        new DeleteFormClickListener(chat.getFormAnswerSummaryObject(), chat, false, false, home).triggerClick();
        // The confirmation shows on the screen in front.
        answer((androidx.fragment.app.FragmentActivity) ApplicationFile.getInstance().getStoredContext(), home.getString(R.string.delete));

        Home.await(() -> server.store().formAnswers.isEmpty());
        assertNull(AppComponent.Companion.getInstance().getChatDao().getChat(stored.answerId));
        assertNull(AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(stored.answerId));
    }

    @Test
    public void aDraftLeftOnBackIsResumedFromTheFormMenuAndTwoFromTheDraftsList() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(server.store().company("acme"), asha);
        SubmitFormActivity form = openForm(home, "Incident report");
        type(form, "place", "East yard");
        UUID draftId = SubmitFormActivity.formAnswer.getAnswerId();
        // The answer is kept as a draft once the typing settles.
        Home.await(() -> ModelChat.isInDraftState(AppComponent.Companion.getInstance().getChatDao().getChat(draftId)));
        form.onBackPressed();
        assertTrue(form.isFinishing());

        // The form's tile now finds the draft and offers to continue it.
        SubmitFormActivity resumed = openForm(home, "Incident report", home.getString(R.string.continue_old_submissions));
        assertEquals("East yard", findEditText(field(resumed, "place")).getText().toString());
        // The user reads it a moment: the screen's autosave, 750 ms after its fields filled, is done.
        Thread.sleep(1000);
        resumed.onBackPressed();

        // With a second draft, continuing lists the form's drafts, and a draft's button opens it.
        SubmitFormActivity second = openForm(home, "Incident report", home.getString(R.string.text_add_a_new_submission));
        type(second, "place", "South yard");
        UUID secondId = SubmitFormActivity.formAnswer.getAnswerId();
        Home.await(() -> AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(secondId) != null
                && "South yard".equals(AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(secondId).getAnswer().get("place")));
        second.onBackPressed();
        RecyclerView menu = sheet(home).requireView().findViewById(R.id.recycler_view_action_chats);
        ConversationTest.layout(menu);
        menu.getChildAt(0).findViewById(R.id.formNameLinearLayout).performClick();
        answer(home, home.getString(R.string.continue_old_submissions));
        DraftedFormsListActivity drafts = Home.follow(home, DraftedFormsListActivity.class);
        RecyclerView rows = drafts.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(rows, R.id.formTitleTextView2).equals(Arrays.asList("Incident report", "Incident report")));
        ModelChat first = ((chat.list.adapter.ChatListAdapter) rows.getAdapter()).getChatList().get(rows.getChildAdapterPosition(rows.getChildAt(0)));
        View open = findText(rows.getChildAt(0), home.getString(R.string.update_details));
        assertTrue(open != null && open.isShown());
        open.performClick();
        SubmitFormActivity reopened = Home.follow(drafts, SubmitFormActivity.class);
        Home.await(() -> fieldCount(reopened) > 0);
        String place = first.getChatId().equals(draftId) ? "East yard" : "South yard";
        Home.await(() -> place.equals(findEditText(field(reopened, "place")).getText().toString()));
        assertTrue(server.store().formAnswers.isEmpty());
    }

    @Test
    public void aSubmissionTheServerRefusedIsListedAsFailedAndSentAgainFromTheList() throws Exception {
        // The company's home holds the group's failed-submissions tile.
        Store.Company acme = server.store().company("acme");
        server.store().addNode(acme, server.store().addNode(acme, null, "Operations", "NODE"), "Failed forms", "FAILED_SUBMISSIONS", patrol);
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        // The form is withdrawn on the server after the device got it.
        UUID formId = UUID.fromString((String) report.get("formId"));
        server.store().forms.remove(formId);
        SubmitFormActivity form = openForm(home, "Incident report");
        type(form, "place", "West wall");
        // Once the typing has settled into a draft, it is sent.
        UUID answerId = SubmitFormActivity.formAnswer.getAnswerId();
        Home.await(() -> ModelChat.isInDraftState(AppComponent.Companion.getInstance().getChatDao().getChat(answerId)));
        tapSubmit(form);
        answer(form, form.getString(R.string.yes));
        Home.await(() -> ModelChat.isInSubmissionFailedState(AppComponent.Companion.getInstance().getChatDao().getChat(answerId)));
        assertTrue(server.store().formAnswers.isEmpty());

        // The failure notification offers to send it again (RetryFailedChatReceiver).
        Home.await(() -> shadowOf(CommentStore.getNotificationManager()).getAllNotifications().stream()
                .anyMatch(n -> n.actions != null && n.actions.length > 0 && "Retry".contentEquals(n.actions[0].title)));

        // The tile lists it with the server's reason, and its retry sends it once the form is back.
        androidx.viewpager.widget.ViewPager pager = HomeTest.openHomeTab(home).viewPager;
        Home.await(() -> HomeTest.withText(pager, "Failed forms") != null);
        HomeTest.tile(pager, "Failed forms").performClick();
        FailedFormSubmissionsListActivity failed = Home.follow(home, FailedFormSubmissionsListActivity.class);
        RecyclerView rows = failed.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(rows, R.id.formTitleTextView2).equals(Arrays.asList("Incident report")));
        TextView reason = rows.getChildAt(0).findViewById(R.id.errorTextView);
        assertTrue(reason.getText().toString(), reason.isShown() && reason.getText().toString().contains("Form not found"));
        server.store().forms.put(formId, report);
        rows.getChildAt(0).findViewById(R.id.retryImageView).performClick();
        Home.await(() -> server.store().formAnswers.size() == 1);
        assertEquals("West wall", server.store().formAnswers.values().iterator().next().answer().get("place"));
    }

    @Test
    public void theFormMenusGearSetsTheMenuForTheGroup() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(server.store().company("acme"), asha);
        RecyclerView list = sheet(home).requireView().findViewById(R.id.recycler_view_action_chats);
        Home.await(() -> list.getAdapter().getItemCount() > 0);
        sheet(home).requireView().findViewById(R.id.form_settings).performClick();
        FormSettingActivity settings = Home.follow(home, FormSettingActivity.class);
        androidx.appcompat.widget.SwitchCompat hide = settings.findViewById(R.id.hide_action_popup_switch);
        boolean hidden = hide.isChecked();
        // The row that switches it is laid out to be tapped.
        ShadowLooper.idleMainLooper();
        View row = settings.findViewById(R.id.hide_action_menu_popup_relative_layout);
        assertTrue(row.getHeight() > 0);
        row.performClick();
        settings.onBackPressed();

        String key = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(patrol.groupId);
        ModelFormSetting saved = ApplicationFile.getInstance().getSession().getFormMenuInfo().get(key);
        assertEquals(!hidden, saved.isHidePopFormMenuForParticularGroup());
        assertEquals(Arrays.asList(UUID.fromString((String) report.get("formId"))), saved.getFormsList());
    }

    /**
     * A form whose email and phone must be verified is refused until they are; each field's
     * Get OTP opens the code screen, the code sent to the address verifies it, and the form is sent.
     */
    @Test
    public void fieldsVerifiedByTheCodeSentToThemLetTheFormBeSubmitted() throws Exception {
        Store store = server.store();
        Map<String, Object> email = field("email", "Email", "string", "email");
        Map<String, Object> phone = field("phone", "Phone", "string", "phone");
        email.put("otpValidation", "MANDATORY");
        phone.put("otpValidation", "MANDATORY");
        FormEndpoints.addForm(store, patrol, "Witness", schema("Witness", email, phone));
        SubmitFormActivity form = openForm(Home.open(store.company("acme"), asha), "Witness");
        type(form, "email", "ravi@mail.test");
        findEditText(field(form, "phone")).setText("4155550177");
        Home.await(() -> "+14155550177".equals(SubmitFormActivity.formAnswer.getAnswer().get("phone")));
        tapSubmit(form);
        String refused = form.getString(R.string.this_form_cannot_be_submitted_without_otp_verification_of_above_mentioned_email_id);
        Home.await(() -> findText(form.getWindow().getDecorView(), refused) != null);
        assertTrue(findText(form.getWindow().getDecorView(), refused).isShown());

        for (String key : new String[]{"email", "phone"}) {
            field(form, key).findViewById(R.id.get_otp_text_view).performClick();
            Home.await(() -> form.getSupportFragmentManager().findFragmentByTag("otp") != null
                    && form.getSupportFragmentManager().findFragmentByTag("otp").getView() != null);
            Fragment codeScreen = form.getSupportFragmentManager().findFragmentByTag("otp");
            OtpLoginTest.typeOtp(codeScreen, store.otpFor((String) SubmitFormActivity.formAnswer.getAnswer().get(key)));
            Home.await(() -> field(form, key).findViewById(R.id.green_tick_icon).isShown());
        }
        tapSubmit(form);
        answer(form, form.getString(R.string.yes));
        Home.await(() -> store.formAnswers.size() == 1);
        assertEquals("ravi@mail.test", store.formAnswers.values().iterator().next().answer().get("email"));
    }

    /** Opens the chat's form menu (ChatActionsBottomSheet) for the user's group, as the chat's form button does. */
    static ChatActionsBottomSheet sheet(com.callevik.android.ui.base.BaseActivity home) throws Exception {
        ChatActionsBottomSheet shown = (ChatActionsBottomSheet) home.getSupportFragmentManager().findFragmentByTag("BottomSheetFragment");
        if (shown == null) {
            UUID groupId = AppComponent.Companion.getInstance().getGroupDao().getDao().queryForAll().get(0).getGroupId();
            ChatActionsBottomSheet.show(AppComponent.Companion.getInstance(), home, groupId, (form, answer) -> { });
            ShadowLooper.idleMainLooper();
            shown = (ChatActionsBottomSheet) home.getSupportFragmentManager().findFragmentByTag("BottomSheetFragment");
        }
        return shown;
    }

    /** Fills the two fields of the group's form, submits it and waits until the server holds the answer. */
    static Store.FormAnswer submit(Store store, ActivityAssociatedUserAndGroupList home, String place, String details) throws Exception {
        SubmitFormActivity form = openForm(home, "Incident report");
        type(form, "place", place);
        type(form, "details", details);
        tapSubmit(form);
        answer(form, form.getString(R.string.yes));
        Home.await(() -> store.formAnswers.size() == 1);
        Store.FormAnswer stored = store.formAnswers.values().iterator().next();
        Home.await(() -> ModelChat.isInSentState(AppComponent.Companion.getInstance().getChatDao().getChat(stored.answerId)));
        return stored;
    }

    /** The seven action buttons of a form answer's chat bubble, bound as the chat list binds them. */
    static List<TextView> actionButtons(ActivityAssociatedUserAndGroupList home, ModelChat chat) throws Exception {
        List<TextView> buttons = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            buttons.add(new TextView(home));
        }
        AppComponent component = AppComponent.Companion.getInstance();
        ModelGroup group = component.getGroupDao().getGroup(chat.getGroupId());
        ModelGroupMember me = component.getGroupMemberDao().getGroupMember(chat.getGroupId(), ApplicationFile.getInstance().getSession().getLoggedInUserId());
        CompositeDisposable disposables = new CompositeDisposable();
        ChatActionButtons.bindActionButtons(chat, home, group, me, chat.getFormAnswerSummaryObject(), true, new ArrayList<>(), false,
                new ChatActionButtons.ChatActionHost() {
                    @Override
                    public AppComponent getComponent() {
                        return component;
                    }

                    @Override
                    public CompositeDisposable getDisposables() {
                        return disposables;
                    }

                    @Override
                    public void setActions(List<com.callevik.android.models.Action> actions) {
                    }

                    @Override
                    public void hideLoading() {
                    }
                }, buttons, false);
        Home.await(() -> buttons.get(0).getVisibility() == View.VISIBLE);
        return buttons;
    }

    /** Taps the form's submit button, which the screen shows under the fields. */
    static android.widget.Button tapSubmit(SubmitFormActivity form) {
        android.widget.Button submit = form.findViewById(R.id.button_submit_form);
        assertTrue("submit button not shown", submit.isShown());
        submit.performClick();
        return submit;
    }

    static int fieldCount(SubmitFormActivity form) {
        return form.getFormFragment() == null || form.getFormFragment().fieldContainer == null ? 0
                : form.getFormFragment().fieldContainer.getChildCount();
    }

    static BaseFormField field(SubmitFormActivity form, String key) {
        BaseFormField field = (BaseFormField) form.getFormFragment().fieldContainer.findViewWithTag(key);
        assertNotNull("no field " + key, field);
        return field;
    }

    /** Opens the chat's form menu for the group and taps the form's tile. */
    static SubmitFormActivity openForm(ActivityAssociatedUserAndGroupList home, String formName) throws Exception {
        return openForm(home, formName, null);
    }

    /** As openForm; when drafts of the form are found, the dialog about them is answered with {@code draftChoice}. */
    static SubmitFormActivity openForm(com.callevik.android.ui.base.BaseActivity home, String formName, String draftChoice) throws Exception {
        RecyclerView list = sheet(home).requireView().findViewById(R.id.recycler_view_action_chats);
        Home.await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View tile = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (formName.equals(((TextView) list.getChildAt(i).findViewById(R.id.formName)).getText().toString())) {
                tile = list.getChildAt(i);
            }
        }
        assertNotNull("no form " + formName, tile);
        tile.findViewById(R.id.formNameLinearLayout).performClick();
        if (draftChoice != null) {
            answer(home, draftChoice);
        }
        SubmitFormActivity form = Home.follow(home, SubmitFormActivity.class);
        Home.await(() -> fieldCount(form) > 0);
        return form;
    }

    static void type(SubmitFormActivity form, String key, String text) throws Exception {
        EditText input = findEditText(field(form, key));
        input.setText(text);
        Home.await(() -> text.equals(SubmitFormActivity.formAnswer.getAnswer().get(key)));
    }

    /** Answers the dialog the screen shows with the button that reads {@code word}. */
    static void answer(androidx.fragment.app.FragmentActivity screen, String word) throws Exception {
        View[] button = new View[1];
        Home.await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                View root = f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : f.getView();
                View found = root == null ? null : findText(root, word);
                if (found != null) {
                    button[0] = found;
                    return true;
                }
            }
            return false;
        });
        // A tap on the word reaches the first view around it that listens for clicks.
        View tapped = button[0];
        while (!tapped.hasOnClickListeners() && tapped.getParent() instanceof View) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static EditText findEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View e = findText(g.getChildAt(i), text);
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    static Map<String, Object> schema(String title, Map<String, Object>... fields) {
        Map<String, Object> schema = new LinkedHashMap<>();
        schema.put("title", title);
        schema.put("type", "object");
        schema.put("description", "form");
        Map<String, Object> properties = new LinkedHashMap<>();
        String[] order = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            order[i] = (String) fields[i].remove("key");
            properties.put(order[i], fields[i]);
        }
        schema.put("order", Arrays.asList(order));
        schema.put("properties", properties);
        return schema;
    }

    static Map<String, Object> field(String key, String title, String type, String description) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("key", key);
        f.put("title", title);
        f.put("type", type);
        f.put("description", description);
        return f;
    }
}
