package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.CommonFormFieldView;
import com.callevik.android.ui.form.fields.ReportFormField;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer;
import backend.FormEndpoints;
import backend.ReportEndpoints;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A form's report field opens the report of its navigation node (ReportDataDialog), which
 * the server computes from the stored answers, narrowed by the values typed in the form.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private BackendServer server;
    private Store store;
    private Store.Company acme;
    private Store.User asha;
    private Store.Node byPlace;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", "+15550100", "secret-pass");
        Store.Group patrol = store.addGroup(acme, "Patrol");
        store.addMember(patrol, asha);
        byPlace = store.addNode(acme, null, "Incidents at this place", "REPORT");
        Map<String, Object> form = FormEndpoints.addForm(store, patrol, "Incident report", FormSubmitTest.schema("Incident report",
                FormSubmitTest.field("place", "Place", "string", "textfield"),
                FormSubmitTest.field("details", "Details", "string", "textfield"),
                reportField("incidents", byPlace.nodeId),
                reportField("archive", UUID.randomUUID())));
        UUID formId = UUID.fromString((String) form.get("formId"));
        ReportEndpoints.addReport(store, byPlace, formId);
        ReportEndpoints.addAnswer(store, asha, formId, answer("North gate", "Broken lock"));
        ReportEndpoints.addAnswer(store, asha, formId, answer("South gate", "Graffiti"));
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    private static Map<String, Object> reportField(String key, UUID reportId) {
        Map<String, Object> field = FormSubmitTest.field(key, "Earlier incidents", "string", "report");
        Map<String, Object> display = new LinkedHashMap<>();
        display.put("mode", "view");
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("reportId", reportId.toString());
        config.put("reportDisplayConfiguration", display);
        field.put("formReportConfiguration", config);
        return field;
    }

    private static Map<String, Object> answer(String place, String details) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("place", place);
        answer.put("details", details);
        return answer;
    }

    private SubmitFormActivity openForm() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        Home.await(() -> AppComponent.Companion.getInstance().getNavigationNodeDao().findByNodeId(byPlace.nodeId) != null);
        return FormSubmitTest.openForm(home, "Incident report");
    }

    /** The report field the form shows for the key (inside its CommonFormFieldView). */
    private static View reportField(SubmitFormActivity form, String key) {
        CommonFormFieldView row = (CommonFormFieldView) form.getFormFragment().fieldContainer.findViewWithTag(key);
        assertTrue(row.formField instanceof ReportFormField);
        return row.formField;
    }

    @Test
    public void aReportFieldShowsTheReportOfTheAnswersAtTheTypedPlace() throws Exception {
        SubmitFormActivity form = openForm();
        FormSubmitTest.type(form, "place", "North gate");
        reportField(form, "incidents").performClick();
        ShadowLooper.idleMainLooper();

        ReportDataDialog dialog = (ReportDataDialog) form.getSupportFragmentManager().findFragmentByTag("ReportDataFragment");
        assertNotNull(dialog);
        RecyclerView reports = dialog.getDialog().findViewById(R.id.reportContainerRecyclerView);
        Home.await(() -> reports.getAdapter() != null && reports.getAdapter().getItemCount() == 1);
        reports.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        reports.layout(0, 0, 1000, 2000);
        View report = reports.getChildAt(0);
        assertEquals("Incidents at this place", ((TextView) report.findViewById(R.id.titleHeaderForReportTextView)).getText().toString());
        assertNotNull(HomeTest.withText(report, "Details"));
        assertNotNull(HomeTest.withText(report, "Broken lock"));
        assertNull(HomeTest.withText(report, "Graffiti"));
        assertEquals(1, AppComponent.Companion.getInstance().getReportDataDao().getReportsByNodeId(byPlace.nodeId).size());
    }

    @Test
    public void aReportFieldWhoseNodeIsNotOnTheDeviceSaysSo() throws Exception {
        SubmitFormActivity form = openForm();
        reportField(form, "archive").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(form.getString(R.string.text_report_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(form.getSupportFragmentManager().findFragmentByTag("ReportDataFragment"));
    }
}
