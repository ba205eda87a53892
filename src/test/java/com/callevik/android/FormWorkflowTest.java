package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Fields.CommonFields;
import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.dashboard.DashboardActivity;
import com.callevik.android.ui.form.ActivityCreateForm;
import com.callevik.android.ui.form.ActivityShowAnswer;
import com.callevik.android.ui.form.FormInsightListActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import actions.PublicLinkUtils;
import backend.BackendServer;
import backend.FormEndpoints;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A group's form answer after it is submitted: its bubble's workflow action moves it on, its
 * payment action pays for it, its options show it as a page; a public form's link takes an answer
 * without login; an old answer screen puts a bill on the ledger; the designer creates a form; the
 * dashboard and insights list the answers the device holds.
 */
@RunWith(RobolectricTestRunner.class)
public class FormWorkflowTest {

    private BackendServer server;
    private Store.User asha;
    private Store.Group patrol;
    private UUID formId;
    private ActivityAssociatedUserAndGroupList home;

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
        formId = UUID.fromString((String) FormEndpoints.addForm(store, patrol, "Incident report", FormSubmitTest.schema("Incident report",
                FormSubmitTest.field("place", "Place", "string", "textfield"), FormSubmitTest.field("details", "Details", "string", "textfield"))).get("formId"));
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /** In the open conversation the bubble of an answer sent there gets its buttons, and an action replaces them. */
    @Test
    public void theBubblesWorkflowActionMovesTheAnswerToItsStatus() throws Exception {
        workflow(action("approve", "MODIFY_STATUS", "Approved", "Approve"));
        home = Home.open(server.store().company("acme"), asha);
        RecyclerView groups = home.findViewById(R.id.listview);
        ConversationTest.layout(groups);
        groups.getChildAt(0).performClick();
        ActivityChatScreen chat = Home.follow(home, ActivityChatScreen.class);
        // The answer is made from the conversation's Forms button; its bubble is drawn while it is sent.
        Home.await(() -> chat.findViewById(R.id.actionOptionLayout).isShown());
        chat.findViewById(R.id.actionOptionLayout).performClick();
        SubmitFormActivity form = FormSubmitTest.openForm(chat, "Incident report", null);
        FormSubmitTest.type(form, "place", "North gate");
        FormSubmitTest.type(form, "details", "Broken lock");
        FormSubmitTest.tapSubmit(form);
        FormSubmitTest.answer(form, form.getString(R.string.yes));
        Home.await(() -> server.store().formAnswers.size() == 1);
        Store.FormAnswer stored = server.store().formAnswers.values().iterator().next();
        assertEquals("Open", last(stored).get("status"));

        Home.await(() -> shown(chat, "Approve") != null);
        View row = formRow(chat);
        assertTrue(FormSubmitTest.findText(row, "Open").isShown());
        // Under its title the bubble shows the answer's values, each under its field's name.
        assertEquals(Arrays.asList("Place", "North gate", "Details", "Broken lock"), previewTexts(row));
        FormSubmitTest.findText(row, "Approve").performClick();

        Home.await(() -> "Approved".equals(last(stored).get("status")));
        Home.await(() -> "Approved".equals(AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(stored.answerId).getStatus()));
        // The answer's bubble shows its new status, and the action done is no longer offered.
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(chats, R.id.common_btn_status).contains("Approved"));
        Home.await(() -> shown(chat, "Approve") == null);
        assertTrue(server.received().stream().anyMatch(r -> r.startsWith("POST /api/core/workflows/status/")));
    }

    @Test
    public void thePaymentActionPaysForTheAnswerOnceTheGatewayCapturesIt() throws Exception {
        Map<String, Object> pay = action("pay", "PAYMENT", "Paid", "Pay fee");
        pay.put("paymentActionButton", true);
        pay.put("amount", 5000);
        Map<String, Object> look = new LinkedHashMap<>();
        look.put("themeColor", "#3399cc");
        pay.put("paymentActionConfiguration", look);
        workflow(pay);
        ActivityChatScreen chat = submitAndOpenConversation();
        Store.FormAnswer stored = server.store().formAnswers.values().iterator().next();
        View row = formRow(chat);
        Home.await(() -> FormSubmitTest.findText(row, "Pay fee") != null);
        FormSubmitTest.findText(row, "Pay fee").performClick();
        Home.await(() -> server.store().paymentOrders.size() == 1);
        Map<String, Object> order = server.store().paymentOrders.values().iterator().next();
        assertEquals(5000, order.get("amount"));
        // The app keeps the order on the chat as it opens checkout.
        Home.await(() -> ApplicationFile.getInstance().getCurrentChat() != null && ApplicationFile.getInstance().getCurrentChat().getActionValue() != null
                && order.get("orderId").equals(ApplicationFile.getInstance().getCurrentChat().getActionValue().getOrderId()));

        // The gateway's checkout: the payment is captured, and the app is told of it as the
        // checkout library tells the activity that opened it.
        order.put("paymentId", "pay_standin1");
        chat.onPaymentSuccess("pay_standin1");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Home.await(() -> "PAID".equals(last(stored).get("paymentStatus")));
        assertEquals("Paid", last(stored).get("status"));
        Home.await(() -> "PAID".equals(AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(stored.answerId).getPaymentStatus()));
    }

    @Test
    public void theBubblesViewAsPdfOptionShowsTheAnswerAsAPage() throws Exception {
        ActivityChatScreen chat = submitAndOpenConversation();
        formRow(chat).findViewById(R.id.optionsImageView2).performClick();
        ShadowLooper.idleMainLooper();
        pickOption(chat, R.string.view_as_pdf);

        Home.await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        HTMLViewActivity page = Home.follow(chat, HTMLViewActivity.class);
        ShadowLooper.idleMainLooper();
        String html = shadowOf((WebView) page.findViewById(R.id.htmlViewActivityWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<th>Place</th><td>North gate</td>") && html.contains("<th>Details</th><td>Broken lock</td>"));
    }

    @Test
    public void theBubbleShowsOnlyThePreviewFieldsTheMemberChooses() throws Exception {
        ActivityChatScreen chat = submitAndOpenConversation();
        formRow(chat).findViewById(R.id.optionsImageView2).performClick();
        ShadowLooper.idleMainLooper();
        pickOption(chat, R.string.choose_preview_fields);
        // The picker lists the form's fields by name, those the bubble shows ticked.
        android.app.AlertDialog picker = (android.app.AlertDialog) ((DialogFragment) chat.getFragmentManager().findFragmentByTag("")).getDialog();
        ListView fields = Home.find(picker.getWindow().getDecorView(), ListView.class);
        assertEquals("Place", ((android.widget.TextView) fields.getChildAt(0)).getText().toString());
        assertTrue(fields.isItemChecked(0) && fields.isItemChecked(1));
        fields.performItemClick(fields.getChildAt(0), 0, 0);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        chat.finish();
        ((RecyclerView) home.findViewById(R.id.listview)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("Details", "Broken lock"), previewTexts(formRow(Home.follow(home, ActivityChatScreen.class))));
    }

    @Test
    public void aPublicFormsLinkOpensItWithoutLoginAndTakesAnAnswer() throws Exception {
        server.store().forms.get(formId).put("public", true);
        // The form's public link, as the app builds it; nothing in the app routes a link to it, so
        // the screen is started with the link as its data, which it reads.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(PublicLinkUtils.buildLink(patrol.groupId, formId)));
        SubmitFormActivity form = Robolectric.buildActivity(SubmitFormActivity.class, link).setup().get();
        Home.await(() -> FormSubmitTest.fieldCount(form) > 0);
        FormSubmitTest.type(form, "place", "Bus stand");
        FormSubmitTest.tapSubmit(form);
        FormSubmitTest.answer(form, form.getString(R.string.yes));

        Home.await(() -> server.store().formAnswers.size() == 1);
        Store.FormAnswer stored = server.store().formAnswers.values().iterator().next();
        assertEquals("Bus stand", stored.answer().get("place"));
        assertNull(stored.createdBy);
        assertTrue(server.received().stream().anyMatch(r -> r.startsWith("POST /api/core/form/answer/public")));
    }

    @Test
    public void theFormDesignerCreatesAFormOfTheGroup() throws Exception {
        ActivityCreateForm designer = designer("Vehicle check");
        designer.findViewById(R.id.navigationbutton).performClick();
        RecyclerView types = designer.findViewById(R.id.recycler_view1);
        ConversationTest.layout(types);
        assertEquals("Textbox", ((android.widget.TextView) types.getChildAt(0).findViewById(R.id.fieldsname)).getText().toString());
        tap(types, types.getChildAt(0));
        ShadowLooper.idleMainLooper();
        CommonFields added = (CommonFields) designer.currentFields.additionalFieldsContainer.getChildAt(0);
        ((EditText) added.findViewById(R.id.fieldtitle)).setText("Plate");
        designer.findViewById(R.id.createbutton).performClick();

        Map<?, ?> schema = createdSchema("Vehicle check");
        assertEquals(Arrays.asList("Plate"), schema.get("order"));
        assertEquals("textfield", ((Map<?, ?>) ((Map<?, ?>) schema.get("properties")).get("Plate")).get("description"));
        Home.await(() -> shadowOf(designer).peekNextStartedActivity() != null);
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), shadowOf(designer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRequiredFieldRenamedInTheDesignerIsRequiredUnderItsNewKeyOnly() throws Exception {
        ActivityCreateForm designer = designer("Vehicle check");
        for (int i = 0; i < 2; i++) {
            designer.findViewById(R.id.navigationbutton).performClick();
            RecyclerView types = designer.findViewById(R.id.recycler_view1);
            ConversationTest.layout(types);
            tap(types, types.getChildAt(0));
            ShadowLooper.idleMainLooper();
        }
        CommonFields first = (CommonFields) designer.currentFields.additionalFieldsContainer.getChildAt(0);
        CommonFields second = (CommonFields) designer.currentFields.additionalFieldsContainer.getChildAt(1);
        ((EditText) first.findViewById(R.id.fieldtitle)).setText("P");
        // The same title again: the second field's key becomes "P_" until it is renamed.
        ((EditText) second.findViewById(R.id.fieldtitle)).setText("P");
        second.findViewById(R.id.requiredbutton).performClick();
        ((EditText) second.findViewById(R.id.fieldtitle)).setText("Q");
        designer.findViewById(R.id.createbutton).performClick();

        Map<?, ?> schema = createdSchema("Vehicle check");
        assertEquals(Arrays.asList("P", "Q"), schema.get("order"));
        assertEquals(Arrays.asList("Q"), schema.get("required"));
    }

    @Test
    public void theFormDesignerCreatesAFormWithASectionFollowedByAField() throws Exception {
        ActivityCreateForm designer = designer("Vehicle check");
        // A section with one field inside it, then a field of the form after the section.
        addEngineWithOil(designer);
        RecyclerView types = designer.findViewById(R.id.recycler_view1);
        tap(types, types.getChildAt(0));
        ShadowLooper.idleMainLooper();
        CommonFields form = designer.findViewById(R.id.commonFieldForm);
        CommonFields plate = (CommonFields) form.additionalFieldsContainer.getChildAt(1);
        ((EditText) plate.findViewById(R.id.fieldtitle)).setText("Plate");
        designer.findViewById(R.id.createbutton).performClick();

        Map<?, ?> schema = createdSchema("Vehicle check");
        assertEquals(Arrays.asList("Engine", "Plate"), schema.get("order"));
        assertEquals(Arrays.asList("Oil"), ((Map<?, ?>) ((Map<?, ?>) schema.get("properties")).get("Engine")).get("order"));
    }

    @Test
    public void aSectionSwitchedToManyRowsAndBackKeepsItsFields() throws Exception {
        ActivityCreateForm designer = designer("Vehicle check");
        CommonFields section = addEngineWithOil(designer);
        // The section is made multi-row, then single again.
        section.findViewById(R.id.multirowswitch).performClick();
        section.findViewById(R.id.multirowswitch).performClick();
        designer.findViewById(R.id.createbutton).performClick();

        Map<?, ?> schema = createdSchema("Vehicle check");
        assertEquals(Arrays.asList("Oil"), ((Map<?, ?>) ((Map<?, ?>) schema.get("properties")).get("Engine")).get("order"));
    }

    @Test
    public void theDashboardAndInsightsShowTheAnswersTheDeviceHolds() throws Exception {
        Store store = server.store();
        Store.User ravi = store.addUser(store.company("acme"), "Ravi", "ravi@acme.test", "+15550101", "secret-pass");
        store.addMember(patrol, ravi);
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("place", "North gate");
        values.put("details", "Broken lock");
        Store.FormAnswer stored = FormEndpoints.addAnswer(store, store.forms.get(formId), ravi, values);
        // The first sync after login brings the member's answer.
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), asha);
        Home.await(() -> AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(stored.answerId) != null);

        // Neither screen has an opener in the app; each is started with the extras it reads.
        FormInsightListActivity insights = Robolectric.buildActivity(FormInsightListActivity.class).setup().get();
        ListView forms = insights.findViewById(R.id.activity_form_insight_list_view);
        assertEquals("Incident report (1)", forms.getAdapter().getItem(0));

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent(home, DashboardActivity.class)
                .putExtra("groupId", patrol.groupId.toString()).putExtra("formId", formId.toString())).setup().get();
        RecyclerView cards = dashboard.findViewById(R.id.filter_form_recycler_view);
        ShadowLooper.idleMainLooper();
        assertTrue(cards.getHeight() > 0);
        ConversationTest.layout(cards);
        assertEquals(1, cards.getAdapter().getItemCount());
        assertNotNull(FormSubmitTest.findText(cards, "North gate"));
        assertNotNull(FormSubmitTest.findText(cards, "Broken lock"));
        cards.getChildAt(0).findViewById(R.id.filteredFormCardView).performClick();
        SubmitFormActivity answer = Home.follow(dashboard, SubmitFormActivity.class);
        Home.await(() -> FormSubmitTest.fieldCount(answer) > 0);
        assertEquals(stored.answerId, SubmitFormActivity.formAnswer.getAnswerId());
    }

    /** The boxes ticked in an answer are listed under their field when the answer is opened from the dashboard. */
    @Test
    public void theDashboardsAnswerShowsItsTickedBoxes() throws Exception {
        Store store = server.store();
        Map<String, Object> kit = FormSubmitTest.field("kit", "Kit", "array", "string_list");
        kit.putAll(Map.of("enum", List.of("Radio", "Torch", "Vest"), "items", Map.of("type", "string"), "layout", "radio"));
        Map<String, Object> kitCheck = FormEndpoints.addForm(store, patrol, "Kit check", FormSubmitTest.schema("Kit check", kit));
        Store.User ravi = store.addUser(store.company("acme"), "Ravi", "ravi@acme.test", "+15550101", "secret-pass");
        store.addMember(patrol, ravi);
        Store.FormAnswer stored = FormEndpoints.addAnswer(store, kitCheck, ravi, new LinkedHashMap<>(Map.of("kit", new ArrayList<>(List.of("Radio", "Vest")))));
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), asha);
        Home.await(() -> AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(stored.answerId) != null);

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent(home, DashboardActivity.class)
                .putExtra("groupId", patrol.groupId.toString()).putExtra("formId", (String) kitCheck.get("formId"))).setup().get();
        RecyclerView cards = dashboard.findViewById(R.id.filter_form_recycler_view);
        ShadowLooper.idleMainLooper();
        ConversationTest.layout(cards);
        cards.getChildAt(0).findViewById(R.id.filteredFormCardView).performClick();
        SubmitFormActivity answer = Home.follow(dashboard, SubmitFormActivity.class);
        Home.await(() -> FormSubmitTest.fieldCount(answer) > 0);
        assertEquals("Radio, Vest", ((android.widget.TextView) FormSubmitTest.field(answer, "kit").findViewById(R.id.selectAnswerTextView)).getText().toString());
    }

    @Test
    public void aSuperAdminPutsALegacyAnswersBillOnTheLedger() throws Exception {
        Store store = server.store();
        Map<String, Object> canteen = FormEndpoints.addForm(store, patrol, "Canteen bill", FormSubmitTest.schema("Canteen bill",
                FormSubmitTest.field("item", "Item", "string", "textfield"), FormSubmitTest.field("bill", "Bill", "object", "debit")));
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("amount", 250);
        bill.put("userId", asha.userId.toString());
        bill.put("paid", false);
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("item", "Tea");
        values.put("bill", bill);
        Store.FormAnswer stored = FormEndpoints.addAnswer(store, canteen, asha, values);
        store.details(patrol).superAdminIds.add(asha.userId);
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), asha);

        // Nothing in the app opens the legacy answer screen; it is started with the extras it reads.
        String summary = "{\"answerId\":\"" + stored.answerId + "\",\"formId\":\"" + canteen.get("formId")
                + "\",\"groupId\":\"" + patrol.groupId + "\",\"name\":\"Canteen bill\"}";
        ActivityShowAnswer show = Robolectric.buildActivity(ActivityShowAnswer.class, new Intent(home, ActivityShowAnswer.class)
                .putExtra("modelFormAnswerSummary", summary).putExtra("receivedModelChat", stored.answerId.toString())).setup().get();
        Home.await(() -> FormSubmitTest.findText(show.findViewById(R.id.formLayout), show.getString(R.string.add_to_ledger)) != null);
        assertEquals("250", ((EditText) show.findViewById(R.id.billAmtEditTxt)).getText().toString());
        show.findViewById(R.id.form_payment_btn_pay_cash).performClick();

        Home.await(() -> store.ledger.size() == 1);
        assertEquals(250.0, store.ledger.get(0).amount, 0);
        assertEquals(asha.userId, store.ledger.get(0).userId);
        Home.await(() -> Boolean.TRUE.equals(((Map<?, ?>) AppComponent.Companion.getInstance().getFormAnswerDao()
                .findByAnswerId(stored.answerId).getAnswer().get("bill")).get("paid")));
    }

    @Test
    public void theLegacyAnswerPageShowsALocationsAddress() throws Exception {
        Store store = server.store();
        Map<String, Object> visit = FormEndpoints.addForm(store, patrol, "Site visit", FormSubmitTest.schema("Site visit",
                FormSubmitTest.field("site", "Site", "object", "location")));
        Map<String, Object> site = new LinkedHashMap<>();
        site.put("lonlat", Arrays.asList(77.5946, 12.9716));
        site.put("address", "MG Road, Bengaluru");
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("site", site);
        Store.FormAnswer stored = FormEndpoints.addAnswer(store, visit, asha, values);
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), asha);

        String summary = "{\"answerId\":\"" + stored.answerId + "\",\"formId\":\"" + visit.get("formId")
                + "\",\"groupId\":\"" + patrol.groupId + "\",\"name\":\"Site visit\"}";
        ActivityShowAnswer show = Robolectric.buildActivity(ActivityShowAnswer.class, new Intent(home, ActivityShowAnswer.class)
                .putExtra("modelFormAnswerSummary", summary).putExtra("receivedModelChat", stored.answerId.toString())).setup().get();
        // No maps app is installed here; the row still shows the address, not the field's key.
        Home.await(() -> show.findViewById(R.id.formAnswerTextView) != null);
        assertEquals("MG Road, Bengaluru", ((android.widget.TextView) show.findViewById(R.id.formAnswerTextView)).getText().toString());
    }

    /** The form designer of the patrol group, opened after Asha's login, with the form's title typed. */
    private ActivityCreateForm designer(String title) throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(server.store().company("acme"), asha);
        // Nothing in the app opens the designer; it is started with the group extra it reads.
        ActivityCreateForm designer = Robolectric.buildActivity(ActivityCreateForm.class,
                new Intent(home, ActivityCreateForm.class).putExtra("bundleModelGroup", patrol.groupId.toString())).setup().get();
        ((EditText) designer.findViewById(R.id.commonFieldForm).findViewById(R.id.fieldtitle)).setText(title);
        return designer;
    }

    /** The schema of the form of that name, once the server holds it. */
    private Map<?, ?> createdSchema(String name) throws Exception {
        Home.await(() -> server.store().forms.values().stream().anyMatch(f -> name.equals(f.get("name"))));
        return (Map<?, ?>) server.store().forms.values().stream().filter(f -> name.equals(f.get("name"))).findFirst().get().get("schema");
    }

    /** The view of that id that belongs to the field card itself, not to a card or widget nested in it. */
    /** Adds a section "Engine" holding a field "Oil" to the designer's form, and returns the section. */
    private static CommonFields addEngineWithOil(ActivityCreateForm designer) {
        CommonFields form = designer.findViewById(R.id.commonFieldForm);
        RecyclerView types = designer.findViewById(R.id.recycler_view1);
        ConversationTest.layout(types);
        tap(types, types.getChildAt(17));
        ShadowLooper.idleMainLooper();
        CommonFields section = (CommonFields) form.additionalFieldsContainer.getChildAt(0);
        ((EditText) section.findViewById(R.id.fieldtitle)).setText("Engine");
        ownView(section, R.id.addfieldbutton).performClick();
        tap(types, types.getChildAt(0));
        ShadowLooper.idleMainLooper();
        CommonFields oil = (CommonFields) section.additionalFieldsContainer.getChildAt(section.additionalFieldsContainer.getChildCount() - 1);
        ((EditText) oil.findViewById(R.id.fieldtitle)).setText("Oil");
        return section;
    }

    private static View ownView(CommonFields card, int id) {
        List<View> found = new ArrayList<>();
        collect(card, id, found);
        for (View v : found) {
            ViewGroup parent = (ViewGroup) v.getParent();
            while (!(parent instanceof CommonFields) && !(parent instanceof ui.forms.ArraySectionField)) {
                parent = (ViewGroup) parent.getParent();
            }
            if (parent == card) {
                return v;
            }
        }
        throw new AssertionError("no own view " + id);
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    /** A finger's tap on the child of a list that takes taps by touch (RecyclerItemClickListener). */
    private static void tap(RecyclerView list, View child) {
        float x = child.getLeft() + 1, y = child.getTop() + 1;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Picks the option of that title in the bubble's option list. */
    private static void pickOption(ActivityChatScreen chat, int title) {
        DialogFragment options = (DialogFragment) chat.getFragmentManager().findFragmentByTag("Option list");
        ListView list = Home.find(options.getDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (chat.getString(title).equals(((ChatBubbleOption) list.getAdapter().getItem(i)).getOptionTitle())) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no option " + chat.getString(title));
    }

    /** The names and values of the answer's fields that its bubble shows, each laid out. */
    private static List<String> previewTexts(View row) {
        ViewGroup values = row.findViewById(R.id.formAnswerLinearLayout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < values.getChildCount(); i++) {
            for (int id : new int[]{R.id.textFieldName, R.id.textField}) {
                android.widget.TextView text = values.getChildAt(i).findViewById(id);
                assertTrue(text.isShown() && text.getHeight() > 0);
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Submits the group's form from home's form menu, then opens the group's conversation from home's list. */
    private ActivityChatScreen submitAndOpenConversation() throws Exception {
        home = Home.open(server.store().company("acme"), asha);
        FormSubmitTest.submit(server.store(), home, "North gate", "Broken lock");
        RecyclerView groups = home.findViewById(R.id.listview);
        ConversationTest.layout(groups);
        groups.getChildAt(0).performClick();
        return Home.follow(home, ActivityChatScreen.class);
    }

    private static View formRow(ActivityChatScreen chat) throws Exception {
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(chats, R.id.formTitleTextView2).contains("Incident report"));
        for (int i = 0; ; i++) {
            if (chats.getChildAt(i).findViewById(R.id.formTitleTextView2) != null) {
                return chats.getChildAt(i);
            }
        }
    }

    /** The view of the conversation's rows that shows the text, or null. */
    private static View shown(ActivityChatScreen chat, String text) {
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        ConversationTest.layout(chats);
        View found = FormSubmitTest.findText(chats, text);
        return found != null && found.isShown() ? found : null;
    }

    private static Map<String, Object> action(String id, String type, String value, String text) {
        Map<String, Object> action = new LinkedHashMap<>();
        action.put("actionId", id);
        action.put("actionType", type);
        action.put("value", value);
        action.put("actionText", text);
        action.put("visibility", Arrays.asList("AD_HOC"));
        return action;
    }

    /** The form's workflow: an answer starts "Open", offering the action, which leads to a status with none. */
    private void workflow(Map<String, Object> action) {
        Map<String, List<Map<String, Object>>> workflow = new LinkedHashMap<>();
        workflow.put("Open", Arrays.asList(action));
        workflow.put(String.valueOf(action.get("value")), new ArrayList<>());
        server.store().workflows.put(formId, workflow);
    }

    private static Map<String, Object> last(Store.FormAnswer stored) {
        return stored.versions.get(stored.versions.size() - 1);
    }

}
