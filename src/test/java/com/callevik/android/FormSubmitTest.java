package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer;
import backend.FormEndpoints;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A group's form, sent to its members' devices, is filled and submitted from the chat's form menu
 * (ChatActionsBottomSheet), and the stand-in stores the answer.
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
        store.addMember(patrol, asha);
        memberAdded(asha, patrol, "MEMBER");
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
        form.findViewById(R.id.button_submit_form).performClick();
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

    /** Opens the chat's form menu for the group and taps the form's tile. */
    static SubmitFormActivity openForm(ActivityAssociatedUserAndGroupList home, String formName) throws Exception {
        UUID groupId = AppComponent.Companion.getInstance().getGroupDao().getDao().queryForAll().get(0).getGroupId();
        ChatActionsBottomSheet.show(AppComponent.Companion.getInstance(), home, groupId, (form, answer) -> { });
        ShadowLooper.idleMainLooper();
        ChatActionsBottomSheet sheet = (ChatActionsBottomSheet) home.getSupportFragmentManager().findFragmentByTag("BottomSheetFragment");
        RecyclerView list = sheet.requireView().findViewById(R.id.recycler_view_action_chats);
        Home.await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View tile = list.getChildAt(0);
        assertEquals(formName, ((android.widget.TextView) tile.findViewById(R.id.formName)).getText().toString());
        tile.findViewById(R.id.formNameLinearLayout).performClick();
        SubmitFormActivity form = Home.follow(home, SubmitFormActivity.class);
        Home.await(() -> form.getFormFragment() != null && form.getFormFragment().fieldContainer != null
                && form.getFormFragment().fieldContainer.getChildCount() > 0);
        return form;
    }

    static void type(SubmitFormActivity form, String key, String text) throws Exception {
        BaseFormField field = (BaseFormField) form.getFormFragment().fieldContainer.findViewWithTag(key);
        assertNotNull("no field " + key, field);
        EditText input = findEditText(field);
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

    private static View findText(View v, String text) {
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

    /** The MEMBER_ADDED notification the server sends a user's devices when the user joins a group. */
    static void memberAdded(Store.User user, Store.Group group, String role) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("notificationId", UUID.randomUUID());
        n.put("type", "MEMBER_ADDED");
        n.put("data", "{\"groupId\":\"" + group.groupId + "\",\"userId\":\"" + user.userId
                + "\",\"userName\":\"" + user.name + "\",\"role\":\"" + role + "\"}");
        n.put("timestamp", System.currentTimeMillis());
        user.notifications.add(n);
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
