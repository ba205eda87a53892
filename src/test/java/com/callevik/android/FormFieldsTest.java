package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.callevik.android.models.MediaAnswer;
import com.karumi.dexter.DexterActivity;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.fields.AttachLocationOnFormFieldActivity;
import com.callevik.android.ui.form.fields.CommonFormFieldView;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivity;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.formui.FormFragment;
import device.MapStandIn;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import rx.plugins.RxJavaHooks;

/**
 * The form field widgets on a form screen (the registration form, whose schema arrives in the
 * intent the login screen builds): each field type renders, takes what is typed, picked or
 * attached into the form's answer, and the form's validator applies each field's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class FormFieldsTest {

    private FormFragment form;
    private backend.BackendServer server;
    private backend.Store.User asha;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The text fields debounce typing on RxJava 1's computation scheduler.
        RxJavaHooks.setOnComputationScheduler(scheduler -> rx.schedulers.Schedulers.immediate());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        RxJavaHooks.reset();
    }

    /** The registration form holding the given fields ({key, type, description, more JSON}). */
    private RegistrationDetailsActivity open(String[]... fields) throws Exception {
        StringBuilder order = new StringBuilder();
        StringBuilder properties = new StringBuilder();
        StringBuilder required = new StringBuilder();
        for (String[] f : fields) {
            if (f.length > 4 && "required".equals(f[4])) {
                required.append(required.length() == 0 ? "" : ",").append('"').append(f[0]).append('"');
            }
            order.append(order.length() == 0 ? "" : ",").append('"').append(f[0]).append('"');
            properties.append(properties.length() == 0 ? "" : ",").append('"').append(f[0])
                    .append("\":{\"title\":\"").append(f[0]).append("\",\"type\":\"").append(f[1])
                    .append("\",\"description\":\"").append(f[2]).append('"').append(f.length > 3 ? f[3] : "").append('}');
        }
        ModelSchemaProperty schema = ApplicationFile.getInstance().getObjectMapper().readValue(
                "{\"type\":\"object\",\"description\":\"form\",\"required\":[" + required + "],\"order\":[" + order + "],\"properties\":{" + properties + "}}",
                ModelSchemaProperty.class);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), RegistrationDetailsActivity.class);
        intent.putExtra("BUNDLE_MODEL_SCHEMA_PROPERTY", schema);
        RegistrationDetailsActivity activity = Robolectric.buildActivity(RegistrationDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        form = (FormFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return activity;
    }

    private View field(String key) {
        return form.fieldContainer.findViewWithTag(key);
    }

    private ValidationObject submit(RegistrationDetailsActivity activity) {
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.button_create_account).performClick();
        ShadowLooper.idleMainLooper();
        return activity.getValidator().getValidationResult();
    }

    @Test
    public void typedAndPickedValuesBecomeTheFormsAnswer() throws Exception {
        open(new String[]{"name", "string", "textfield"},
                new String[]{"age", "number", "number"},
                new String[]{"shift", "string", "string_list", ",\"enum\":[\"Day\",\"Night\"],\"layout\":\"radio\""});
        ((EditText) field("name").findViewById(R.id.edit_text_edit_mode)).setText("Ann");
        ((EditText) field("age").findViewById(R.id.edit_text_edit_mode)).setText("42");
        RadioGroup shift = field("shift").findViewById(R.id.fieldRadioGroup);
        shift.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Ann", form.getAnswerFor("name"));
        assertEquals(42, ((Number) form.getAnswerFor("age")).intValue());
        assertEquals("Night", form.getAnswerFor("shift"));
        assertEquals(2, shift.getChildCount());
        assertEquals("name", ((TextView) field("name").findViewById(R.id.titleAsperField)).getText().toString());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "de-rDE")
    public void aFractionTypedOnADeviceSetToGermanKeepsItsValue() throws Exception {
        com.callevik.android.ui.form.SubmitFormActivity duty = openDuty(FormSubmitTest.field("weight", "Weight", "number", "number"));
        EditText input = FormSubmitTest.field(duty, "weight").findViewById(R.id.edit_text_edit_mode);
        input.setText("2.5");
        // The field shows the value it took, in the form it reads back.
        Home.await(() -> Double.valueOf(2.5).equals(com.callevik.android.ui.form.SubmitFormActivity.formAnswer.getAnswer().get("weight"))
                && "2.5".equals(input.getText().toString()));
    }

    @Test
    public void eachFieldTypeRendersItsOwnWidget() throws Exception {
        String[][] kinds = {
                {"text", "string", "textfield", "", "TextFormField"},
                {"phone", "string", "phone", "", "PhoneFormField"},
                {"pick", "string", "string_list", ",\"enum\":[\"a\",\"b\"]", "SelectFormField"},
                {"picks", "array", "string_list", ",\"enum\":[\"a\",\"b\"],\"items\":{\"type\":\"string\"}", "MultiSelectFormField"},
                {"stars", "number", "rating", "", "RatingFormField"},
                {"done", "number", "progress", "", "ProgressFormField"},
                {"at", "string", "time", "", "TimeFormField"},
                {"repeat", "object", "recurrence", "", "RecurrenceFormField"},
                {"day", "string", "date", "", "DateFormField"},
                {"when", "number", "timestamp", "", "TimeStampFormField"},
                {"took", "number", "duration", "", "DurationFormField"},
                {"colour", "string", "colorpicker", "", "ColorPickerFormField"},
                {"story", "string", "richtext", "", "RichTextFormField"},
                {"video", "object", "multimedia", ",\"multimediaType\":\"video\"", "VideoFormField"},
                {"sign", "object", "multimedia", ",\"multimediaType\":\"canvas\"", "CanvasFormField"},
                {"file", "object", "multimedia", ",\"multimediaType\":\"document\"", "DocumentFormField"},
                {"place", "object", "location", ",\"pickManually\":true", "LocationFormField"},
                {"fence", "object", "geofence", "", "GeoFenceFormField"},
                {"staff", "array", "group_member", ",\"items\":{\"type\":\"string\"}", "GroupMemberFormField"},
                {"roles", "array", "pickroles", ",\"items\":{\"type\":\"string\"}", "RoleMultiSelectFormField"},
                {"scan", "string", "qrcode", ",\"layout\":\"button\"", "QrCodeButtonFormField"},
        };
        open(kinds);
        for (String[] kind : kinds) {
            assertEquals(kind[0], kind[4], ((CommonFormFieldView) field(kind[0])).formField.getClass().getSimpleName());
        }
    }

    @Test
    public void audioPickedFromTheDeviceBecomesTheFieldsAnswer() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RegistrationDetailsActivity activity = open(new String[]{"voice", "object", "multimedia", ",\"multimediaType\":\"audio\""});
        field("voice").findViewById(R.id.upload_from_gallery_image_view).performClick();
        ShadowLooper.idleMainLooper();
        // Dexter asks for the storage permissions on its own screen first; they are granted.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent asked = picker.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("audio/*", asked.getType());

        File clip = new File(app.getCacheDir(), "statement.mp3");
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        ShadowLooper.idleMainLooper();
        assertEquals(clip.getPath(), ((MediaAnswer) form.getAnswerFor("voice")).getLocalUri());
    }

    @Test
    public void spokenTextFillsTheTextField() throws Exception {
        RegistrationDetailsActivity activity = open(new String[]{"remarks", "string", "textfield"});
        field("remarks").findViewById(R.id.image_button_speech_to_text).performClick();
        ShadowLooper.idleMainLooper();
        Intent recogniser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recogniser.getAction());

        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("suspect fled north")));
        shadowOf(activity).receiveResult(recogniser, Activity.RESULT_OK, heard);
        ShadowLooper.idleMainLooper();
        assertEquals("suspect fled north", form.getAnswerFor("remarks"));
        assertEquals("suspect fled north", ((EditText) field("remarks").findViewById(R.id.edit_text_edit_mode)).getText().toString());
    }

    @Test
    public void networkFieldShowsTheDevicesConnection() throws Exception {
        open(new String[]{"net", "object", "network"});
        String shown = ((TextView) field("net").findViewById(R.id.edit_text_edit_mode)).getText().toString();
        assertTrue(shown, shown.startsWith("networkType="));
        assertTrue(shown, shown.contains("connected="));
    }

    @Test
    public void reportLinkWithoutItsReportSaysWhatIsMissing() throws Exception {
        open(new String[]{"unconfigured", "object", "report"},
                new String[]{"missing", "object", "report", ",\"formReportConfiguration\":{\"reportId\":\""
                        + java.util.UUID.randomUUID() + "\",\"reportDisplayConfiguration\":{\"mode\":\"view\"}}"});
        ((CommonFormFieldView) field("unconfigured")).formField.performClick();
        assertEquals(ApplicationProvider.getApplicationContext().getString(R.string.text_form_report_configuration_not_found), ShadowToast.getTextOfLatestToast());
        ((CommonFormFieldView) field("missing")).formField.performClick();
        assertEquals(ApplicationProvider.getApplicationContext().getString(R.string.text_report_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachFieldsRulesGiveTheirOwnMessage() throws Exception {
        RegistrationDetailsActivity activity = open(new String[]{"mail", "string", "email"});
        ((EditText) field("mail").findViewById(R.id.edit_text_edit_mode)).setText("ann.example.org");
        ValidationObject result = submit(activity);
        assertFalse(result.getValid());
        assertEquals(activity.getString(R.string.please_enter_a_valid_email), result.getValidationStatus());

        activity = open(new String[]{"badge", "number", "number", ",\"pattern\":\"[0-9]{4}\",\"validationMessage\":\"Four digits\""});
        ((EditText) field("badge").findViewById(R.id.edit_text_edit_mode)).setText("123");
        result = submit(activity);
        assertFalse(result.getValid());
        assertEquals("Four digits", result.getValidationStatus());

        activity = open(new String[]{"photo", "object", "multimedia", ",\"multimediaType\":\"image\"", "required"});
        result = submit(activity);
        assertFalse(result.getValid());
        assertEquals(activity.getString(R.string.this_field_mandatory), result.getValidationStatus());
    }

    /** The texts a user sees in the view, in order: each shown text view's text, or its hint when empty. */
    static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return texts;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the shown dialog's list row at the position, then its OK button when it has one. */
    static void pickInDialog(int position) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = Home.find(dialog.getWindow().getDecorView(), android.widget.ListView.class);
        list.performItemClick(list.getChildAt(position), position, position);
        android.widget.Button ok = ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        if (ok != null && ok.getVisibility() == View.VISIBLE) {
            ok.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h800dp")
    public void eachFieldShowsItsTitleAndInputOnTheFirstScreen() throws Exception {
        Map<String, Object> picks = FormSubmitTest.field("picks", "Equipment", "array", "string_list");
        picks.putAll(Map.of("enum", List.of("Radio", "Torch"), "items", Map.of("type", "string")));
        Map<String, Object> file = FormSubmitTest.field("file", "Report", "object", "multimedia");
        file.put("multimediaType", "document");
        Map<String, Object> post = FormSubmitTest.schema("Post", FormSubmitTest.field("station", "Station", "string", "textfield"));
        post.putAll(Map.of("key", "post", "description", "section", "layout", "accordian",
                "items", Map.of("order", post.get("order"), "properties", post.get("properties"))));
        // Remarks sits beside its title: 30 % of the row for the title, 5 % gap, the rest for the value.
        Map<String, Object> remarks = FormSubmitTest.field("remarks", "Remarks", "string", "textfield");
        remarks.put("fillModeConfiguration", Map.of("titleConfiguration", Map.of(), "displayOrientation", Map.of(
                "titleAndValueArrangement", "sideBySide", "titleHorizontalPercentage", "30", "spaceBetweenTitleAndValuePercentage", "5")));
        com.callevik.android.ui.form.SubmitFormActivity duty = openDuty(FormSubmitTest.field("name", "Name", "string", "textfield"),
                picks, file, post, remarks);
        View screen = duty.getFormFragment().scrollView;
        for (String key : List.of("name", "picks", "file", "post", "remarks")) {
            View field = FormSubmitTest.field(duty, key);
            assertTrue(key + " is laid out on the first screen", field.getHeight() > 0 && field.getBottom() <= screen.getHeight());
        }
        assertEquals(List.of("Name", "Enter text here"), shownTexts(FormSubmitTest.field(duty, "name")));
        assertEquals(List.of("Report", "Document"), shownTexts(FormSubmitTest.field(duty, "file")));
        View title = FormSubmitTest.field(duty, "remarks").findViewById(R.id.title_mandatory_layout);
        View value = FormSubmitTest.field(duty, "remarks").findViewById(R.id.containerForField);
        assertEquals(List.of(title.getTop(), 30, 65), List.of(value.getTop(), title.getWidth() * 100 / screen.getWidth(), value.getWidth() * 100 / screen.getWidth()));
        assertEquals(List.of("Remarks", "Enter text here"), shownTexts(FormSubmitTest.field(duty, "remarks")));

        FormSubmitTest.field(duty, "picks").findViewById(R.id.text_view_arrow_view).performClick();
        ShadowLooper.idleMainLooper();
        pickInDialog(1);
        assertEquals(List.of("Torch"), com.callevik.android.ui.form.SubmitFormActivity.formAnswer.getAnswer().get("picks"));
        assertEquals(List.of("Equipment", "1 of 2 selected", "Torch"), shownTexts(FormSubmitTest.field(duty, "picks")));
    }

    @Test
    public void aPickedValueIsTakenOutWithTheDeleteIconOnItsRow() throws Exception {
        Map<String, Object> picks = FormSubmitTest.field("picks", "Equipment", "array", "string_list");
        picks.putAll(Map.of("enum", List.of("Radio", "Torch"), "items", Map.of("type", "string")));
        com.callevik.android.ui.form.SubmitFormActivity duty = openDuty(picks);
        FormSubmitTest.field(duty, "picks").findViewById(R.id.text_view_arrow_view).performClick();
        ShadowLooper.idleMainLooper();
        pickInDialog(1);
        View delete = FormSubmitTest.field(duty, "picks").findViewById(R.id.deleteItemImage);
        assertTrue(delete.isShown());
        delete.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(shownTexts(FormSubmitTest.field(duty, "picks")).contains("Torch"));
        assertEquals(null, com.callevik.android.ui.form.SubmitFormActivity.formAnswer.getAnswer().get("picks"));
    }

    /** Picks the place field's location on its map screen, where the device's fix is the given point. */
    private static void pickPlace(com.callevik.android.ui.form.SubmitFormActivity duty, double latitude, double longitude) {
        FormSubmitTest.field(duty, "place").findViewById(R.id.image_view_map).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(duty).getNextStartedActivityForResult();
        AttachLocationOnFormFieldActivity screen = Robolectric.buildActivity(AttachLocationOnFormFieldActivity.class, picker.intent).setup().get();
        // The map and the device's fix arrive as Google Maps and the location updates hand them over.
        shadowOf(ApplicationProvider.<Application>getApplicationContext()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        screen.onMapReady(MapStandIn.map());
        Robolectric.buildActivity(DexterActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        android.location.Location fix = new android.location.Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        screen.onLocationChanged(fix);
        screen.findViewById(R.id.button_continue).performClick();
        shadowOf(duty).receiveResult(picker.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The group's form "Duty" holding the given fields (a field marked "required" goes on the form's required list), opened by a member from the logged-in home. */
    @SafeVarargs
    private com.callevik.android.ui.form.SubmitFormActivity openDuty(java.util.Map<String, Object>... fields) throws Exception {
        backend.Store.Group patrol = patrolWithAsha();
        backend.Store store = server.store();
        List<Object> required = new ArrayList<>();
        for (Map<String, Object> f : fields) {
            if (f.remove("required") != null) {
                required.add(f.get("key"));
            }
        }
        Map<String, Object> schema = FormSubmitTest.schema("Duty", fields);
        schema.put("required", required);
        backend.FormEndpoints.addForm(store, patrol, "Duty", schema);
        return FormSubmitTest.openForm(Home.open(store.company("acme"), asha), "Duty");
    }

    /** Asha, a member of the company's group "Patrol", on a fresh backend; the form screen runs as the logged-in app runs it (FormSubmitTest): only the io scheduler in line. */
    private backend.Store.Group patrolWithAsha() throws Exception {
        RxAndroidPlugins.reset();
        RxJavaHooks.reset();
        server = Backend.start();
        backend.Store store = server.store();
        backend.Store.Company acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", "+15550100", "secret-pass");
        backend.Store.Group patrol = store.addGroup(acme, "Patrol");
        store.addMember(patrol, asha);
        return patrol;
    }

    /** A document an answer holds on the device only, tapped where the answer is read, opens in a viewer that is handed the file through the app's provider. */
    @Test
    public void aReadAnswersDocumentHeldOnTheDeviceOpensInAViewer() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File pdf = new File(app.getCacheDir(), "statement.pdf");
        Files.write(pdf.toPath(), new byte[]{1, 2, 3});
        Map<String, Object> file = FormSubmitTest.field("file", "Report", "object", "multimedia");
        file.put("multimediaType", "document");
        backend.Store.Group patrol = patrolWithAsha();
        backend.Store store = server.store();
        backend.Store.Company acme = store.company("acme");
        Map<String, Object> duty = backend.FormEndpoints.addForm(store, patrol, "Duty", FormSubmitTest.schema("Duty", file));
        backend.Store.User ravi = store.addUser(acme, "Ravi", "ravi@acme.test", "+15550101", "secret-pass");
        store.addMember(patrol, ravi);
        // The first sync after login brings the member's answer, its document held at a path on the device.
        backend.Store.FormAnswer stored = backend.FormEndpoints.addAnswer(store, duty, ravi,
                new java.util.LinkedHashMap<>(Map.of("file", Map.of("localUri", pdf.getPath(), "name", "statement.pdf", "size", 3, "contentType", "application/pdf"))));
        Home.open(acme, asha);
        Home.await(() -> di.AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(stored.answerId) != null);
        com.callevik.android.ui.dashboard.DashboardActivity dashboard = Robolectric.buildActivity(com.callevik.android.ui.dashboard.DashboardActivity.class,
                new Intent(app, com.callevik.android.ui.dashboard.DashboardActivity.class)
                        .putExtra("groupId", patrol.groupId.toString()).putExtra("formId", (String) duty.get("formId"))).setup().get();
        androidx.recyclerview.widget.RecyclerView cards = dashboard.findViewById(R.id.filter_form_recycler_view);
        ShadowLooper.idleMainLooper();
        ConversationTest.layout(cards);
        cards.getChildAt(0).findViewById(R.id.filteredFormCardView).performClick();
        com.callevik.android.ui.form.SubmitFormActivity answer = Home.follow(dashboard, com.callevik.android.ui.form.SubmitFormActivity.class);
        Home.await(() -> FormSubmitTest.fieldCount(answer) > 0);

        FormSubmitTest.findText(FormSubmitTest.field(answer, "file"), "statement.pdf").performClick();
        Intent viewer = shadowOf(answer).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".provider", viewer.getData().getAuthority());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(3, app.getContentResolver().openInputStream(viewer.getData()).readAllBytes().length);
    }

    @Test
    public void aRequiredFieldLeftEmptySaysSoUnderIt() throws Exception {
        Map<String, Object> name = FormSubmitTest.field("name", "Name", "string", "textfield");
        name.put("required", true);
        com.callevik.android.ui.form.SubmitFormActivity duty = openDuty(name, FormSubmitTest.field("remarks", "Remarks", "string", "textfield"));
        assertEquals(List.of("Name", "*", "Enter text here"), shownTexts(FormSubmitTest.field(duty, "name")));
        FormSubmitTest.type(duty, "remarks", "Gate left open");
        duty.findViewById(R.id.button_submit_form).performClick();
        Home.await(() -> shownTexts(FormSubmitTest.field(duty, "name")).contains(duty.getString(R.string.this_field_mandatory)));
        assertEquals(List.of("Remarks", "Gate left open"), shownTexts(FormSubmitTest.field(duty, "remarks")));
    }

    @Test
    public void aSubmitStoppedByItsValidationHidesTheProgressBarAgain() throws Exception {
        Map<String, Object> name = FormSubmitTest.field("name", "Name", "string", "textfield");
        name.put("required", true);
        com.callevik.android.ui.form.SubmitFormActivity duty = openDuty(name, FormSubmitTest.field("remarks", "Remarks", "string", "textfield"));
        FormSubmitTest.type(duty, "remarks", "Gate left open");
        duty.findViewById(R.id.button_submit_form).performClick();
        Home.await(() -> shownTexts(FormSubmitTest.field(duty, "name")).contains(duty.getString(R.string.this_field_mandatory)));
        assertEquals(View.GONE, duty.progressbar.getVisibility());
    }

    @Test
    public void anEmailOutsideTheFieldsPatternSaysSoUnderIt() throws Exception {
        Map<String, Object> mail = FormSubmitTest.field("mail", "Email", "string", "email");
        mail.putAll(Map.of("pattern", "[a-z.]+@acme[.]test", "validationMessage", "Use your acme address"));
        com.callevik.android.ui.form.SubmitFormActivity duty = openDuty(mail);
        FormSubmitTest.type(duty, "mail", "ravi@mail.test");
        duty.findViewById(R.id.button_submit_form).performClick();
        Home.await(() -> shownTexts(FormSubmitTest.field(duty, "mail")).contains("Use your acme address"));
        assertTrue(server.store().formAnswers.isEmpty());
    }

    @Test
    public void aPlaceOutsideTheCircleButWithinItsToleranceIsSubmitted() throws Exception {
        Map<String, Object> place = FormSubmitTest.field("place", "Place", "object", "location");
        place.put("pickManually", true);
        place.put("predicates", List.of(Map.of("action", "GEO_FENCE", "actionConfig", Map.of(
                "geoFencePredicateConfig", Map.of("geoFenceFieldKey", "beat"), "errorMessage", "Outside the beat"))));
        // A beat of 250 m around its centre, with 100 m of tolerance.
        Map<String, Object> beat = FormSubmitTest.field("beat", "Beat", "object", "geofence");
        beat.put("accessMatrix", Map.of("answer", Map.of("type", "circle", "radius", 250.0, "toleranceInMeters", 100,
                "fencePoints", List.of(Map.of("lat", 12.97, "lng", 77.6)))));
        com.callevik.android.ui.form.SubmitFormActivity duty = openDuty(place, beat);
        // About 280 m north of the centre.
        pickPlace(duty, 12.9725, 77.6);

        FormSubmitTest.tapSubmit(duty);
        FormSubmitTest.answer(duty, duty.getString(R.string.yes));
        Home.await(() -> server.store().formAnswers.size() == 1);
    }

    @Test
    public void aPlaceFieldStopsFollowingTheDeviceOnceItsFormIsClosed() throws Exception {
        com.callevik.android.ui.form.SubmitFormActivity duty = followPlace();
        // The form is closed and the system ends its screen.
        duty.finish();
        new android.app.Instrumentation().callActivityOnDestroy(duty);
        duty.getWindowManager().removeViewImmediate(duty.getWindow().getDecorView());
        android.location.LocationManager gps = duty.getSystemService(android.location.LocationManager.class);
        assertEquals(List.of(), shadowOf(gps).getLocationUpdateListeners());
    }

    /** The form "Duty" with a place field left to the device's position, once it shows the device's fix. */
    private com.callevik.android.ui.form.SubmitFormActivity followPlace() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager gps = app.getSystemService(android.location.LocationManager.class);
        shadowOf(gps).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        com.callevik.android.ui.form.SubmitFormActivity duty = openDuty(FormSubmitTest.field("place", "Place", "object", "location"));
        Robolectric.buildActivity(DexterActivity.class, shadowOf(duty).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9758);
        fix.setLongitude(77.6045);
        shadowOf(gps).simulateLocation(fix);
        TextView shown = FormSubmitTest.field(duty, "place").findViewById(R.id.text_view_latitude_longitude);
        Home.await(() -> "12.9758 77.6045".equals(shown.getText().toString()));
        return duty;
    }

    @Test
    public void aRequiredCheckBoxFieldWithEveryBoxUntickedSaysSoUnderIt() throws Exception {
        Map<String, Object> kit = FormSubmitTest.field("kit", "Kit", "array", "string_list");
        kit.putAll(Map.of("enum", List.of("Radio", "Torch"), "items", Map.of("type", "string"), "layout", "radio", "required", true));
        com.callevik.android.ui.form.SubmitFormActivity duty = openDuty(kit, FormSubmitTest.field("remarks", "Remarks", "string", "textfield"));
        FormSubmitTest.type(duty, "remarks", "Gate left open");
        View torch = FormSubmitTest.findText(FormSubmitTest.field(duty, "kit"), "Torch");
        torch.setPressed(true);
        torch.performClick();
        torch.performClick();
        duty.findViewById(R.id.button_submit_form).performClick();
        Home.await(() -> shownTexts(FormSubmitTest.field(duty, "kit")).contains(duty.getString(R.string.this_field_mandatory)));
    }

    @Test
    public void aMemberOfTheFormsGroupIsPickedIntoTheField() throws Exception {
        com.callevik.android.ui.form.SubmitFormActivity duty = openDuty(FormSubmitTest.field("officer", "Officer", "object", "group_member"));
        FormSubmitTest.field(duty, "officer").findViewById(R.id.arrowView).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Asha"), shownTexts(Home.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class)));
        pickInDialog(0);
        Object picked = com.callevik.android.ui.form.SubmitFormActivity.formAnswer.getAnswer().get("officer");
        assertTrue(String.valueOf(picked), String.valueOf(ApplicationFile.getInstance().getObjectMapper().convertValue(picked, java.util.Map.class)).contains(asha.userId.toString()));
        assertEquals("Asha", ((TextView) FormSubmitTest.field(duty, "officer").findViewById(R.id.syncTextView)).getText().toString());
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsShownInTheImageField() throws Exception {
        Map<String, Object> photo = FormSubmitTest.field("photo", "Scene", "object", "multimedia");
        photo.put("multimediaType", "image");
        com.callevik.android.ui.form.SubmitFormActivity duty = openDuty(photo);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickFromGallery(duty);
        MediaAnswer answer = (MediaAnswer) com.callevik.android.ui.form.SubmitFormActivity.formAnswer.getAnswer().get("photo");
        assertTrue(new File(answer.getLocalUri()).length() > 0);
        assertEquals(List.of("Scene", answer.getName(), answer.getDisplaySize() + " • JPG", "Caption"), shownTexts(FormSubmitTest.field(duty, "photo")));
    }

    /** Taps the image field's gallery option, answers the permission screens on the way, picks a picture and crops it. */
    static void pickFromGallery(com.callevik.android.ui.form.SubmitFormActivity duty) throws Exception {
        FormSubmitTest.field(duty, "photo").findViewById(R.id.upload_from_gallery_view).performClick();
        ShadowLooper.idleMainLooper();
        Intent toGallery;
        while ((toGallery = shadowOf(duty).getNextStartedActivity()).getComponent().getClassName().equals(DexterActivity.class.getName())) {
            Robolectric.buildActivity(DexterActivity.class, toGallery).setup();
            ShadowLooper.idleMainLooper();
        }
        // The gallery's pick goes through the crop screen; the cropped picture is the field's.
        Activity gallery = Robolectric.buildActivity(com.tangxiaolv.telegramgallery.GalleryActivity.class, toGallery).setup().get();
        File scene = new File(gallery.getCacheDir(), "scene.png");
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.OutputStream out = new java.io.FileOutputStream(scene)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(scene)));
        shadowOf(duty).receiveResult(toGallery, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        org.robolectric.shadows.ShadowActivity.IntentForResult toCrop = shadowOf(duty).getNextStartedActivityForResult();
        Activity crop = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, toCrop.intent).setup().get();
        shadowOf(duty).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPhotoWhoseLocationIsMandatoryIsGeoTaggedInItsDialogBeforeTheFieldTakesIt() throws Exception {
        Map<String, Object> photo = FormSubmitTest.field("photo", "Scene", "object", "multimedia");
        photo.putAll(Map.of("multimediaType", "image", "locationMandatory", true));
        com.callevik.android.ui.form.SubmitFormActivity duty = openDuty(photo);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager gps = app.getSystemService(android.location.LocationManager.class);
        shadowOf(gps).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        pickFromGallery(duty);

        // The picture opens in the geo-tag dialog, which asks for the location and waits for its fix.
        com.callevik.android.ui.form.GeoLocationDialogFragment geo = (com.callevik.android.ui.form.GeoLocationDialogFragment)
                duty.getSupportFragmentManager().findFragmentByTag("SubmitFormActivity");
        Robolectric.buildActivity(DexterActivity.class, shadowOf(duty).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        // A mock location is refused with the dialog's own message.
        android.location.Location mock = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        mock.setMock(true);
        shadowOf(gps).simulateLocation(mock);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.please_disable_your_mock_location), ShadowToast.getTextOfLatestToast());
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9758);
        fix.setLongitude(77.6045);
        fix.setElapsedRealtimeNanos(60_000_000_000L);
        shadowOf(gps).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        assertEquals("12.9758   77.6045", ((TextView) geo.getDialog().findViewById(R.id.gps_details_text_view)).getText().toString());
        geo.getDialog().findViewById(R.id.continue_btn).performClick();
        ShadowLooper.idleMainLooper();

        MediaAnswer answer = (MediaAnswer) com.callevik.android.ui.form.SubmitFormActivity.formAnswer.getAnswer().get("photo");
        assertEquals(List.of(12.9758, 77.6045), List.of(answer.getLatitude(), answer.getLongitude()));
        assertEquals(List.of("Scene", answer.getName(), answer.getDisplaySize() + " • JPG", "Caption"), shownTexts(FormSubmitTest.field(duty, "photo")));
        // The picked media's row is laid out and its thumbnail shows the picture loaded from the file.
        android.widget.ImageView thumb = FormSubmitTest.field(duty, "photo").findViewById(R.id.image_view_thumb_image);
        Home.await(() -> thumb.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(thumb.getWidth() > 0 && thumb.getHeight() > 0 && thumb.isShown());
    }

    @Test
    public void aLocationPickedOnTheMapBecomesTheFieldsAnswerAndAFenceIsShown() throws Exception {
        java.util.Map<String, Object> place = FormSubmitTest.field("place", "Place", "object", "location");
        place.put("pickManually", true);
        // The beat's fence comes with the field, as an assigned task's access matrix holds it.
        java.util.Map<String, Object> beat = FormSubmitTest.field("beat", "Beat", "object", "geofence");
        beat.put("accessMatrix", java.util.Map.of("answer", java.util.Map.of("type", "circle", "radius", 250.0,
                "fencePoints", List.of(java.util.Map.of("lat", 12.97, "lng", 77.6)))));
        java.util.Map<String, Object> photo = FormSubmitTest.field("photo", "Scene", "object", "multimedia");
        photo.put("multimediaType", "image");
        com.callevik.android.ui.form.SubmitFormActivity duty = openDuty(place, beat, photo);
        // A picture is given first: the place then picked is the place field's, the picture stays.
        shadowOf(ApplicationProvider.<Application>getApplicationContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickFromGallery(duty);
        pickPlace(duty, 12.9758, 77.6045);
        java.util.Map<?, ?> answer = (java.util.Map<?, ?>) com.callevik.android.ui.form.SubmitFormActivity.formAnswer.getAnswer().get("place");
        assertEquals(List.of(77.6045, 12.9758), answer.get("lonlat"));
        assertEquals("12.9758 77.6045", ((TextView) FormSubmitTest.field(duty, "place").findViewById(R.id.text_view_latitude_longitude)).getText().toString());
        assertTrue(com.callevik.android.ui.form.SubmitFormActivity.formAnswer.getAnswer().get("photo") instanceof MediaAnswer);

        View fence = FormSubmitTest.field(duty, "beat");
        String shown = ((TextView) fence.findViewById(R.id.geoFenceDetails)).getText().toString();
        assertTrue(shown, shown.contains("circle") && shown.contains("250.0 m"));
        fence.findViewById(R.id.image_view_map).performClick();
        AttachLocationOnFormFieldActivity map = Robolectric.buildActivity(AttachLocationOnFormFieldActivity.class, shadowOf(duty).getNextStartedActivity()).setup().get();
        map.onMapReady(MapStandIn.map());
        assertEquals("Beat", map.getSupportActionBar().getTitle());
    }
}
