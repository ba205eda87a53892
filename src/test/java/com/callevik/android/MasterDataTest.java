package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.main.task.MasterCardFragment;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import backend.BackendServer;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Form master data: a form that arrives with the notification sync and has a field backed by a
 * master brings the master's rows into the local store in the background (the form's master-data
 * job on WorkManager), for the form's offline lookups.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterDataTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    private static Map<String, Object> row(String station, String district) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("station", station);
        data.put("district", district);
        return data;
    }

    @Test
    public void aNewFormsMastersAreSyncedInTheBackground() throws Exception {
        Store store = server.store();
        Store.Company acme = Home.company(store);
        Store.User asha = store.addUser(acme, "Asha", "asha@acme.test", "+15550100", "secret-pass-1");
        Store.Group patrol = store.addGroup(acme, "Patrol");
        store.addMember(patrol, asha);
        UUID masterId = UUID.randomUUID();
        UUID otherMaster = UUID.randomUUID();
        store.addMasterRow(masterId, 100L, row("North", "Hill"));
        store.addMasterRow(masterId, 200L, row("South", "Coast"));
        store.addMasterRow(otherMaster, 300L, row("Elsewhere", "None"));

        UUID formId = UUID.randomUUID();
        String form = "{\"formId\":\"" + formId + "\",\"groupId\":\"" + patrol.groupId + "\",\"name\":\"Station report\","
                + "\"public\":false,\"schema\":{\"type\":\"object\",\"order\":[\"station\"],\"properties\":{"
                + "\"station\":{\"title\":\"Station\",\"type\":\"string\",\"description\":\"string_list\","
                + "\"masterId\":\"" + masterId + "\",\"columnKey\":\"station\"}}}}";
        Map<String, Object> notification = new LinkedHashMap<>();
        notification.put("notificationId", UUID.randomUUID());
        notification.put("type", "FORM_ADDED");
        notification.put("from", asha.userId);
        notification.put("data", "{\"groupId\":\"" + patrol.groupId + "\",\"form\":" + form + "}");
        notification.put("timestamp", System.currentTimeMillis());
        asha.notifications.add(notification);

        // The job waits for a connected network: the device is online, with a validated connection.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(network, validated);

        Home.open(acme, asha);
        Home.await(() -> {
            for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
                callback.onCapabilitiesChanged(network, validated);
            }
            return AppComponent.Companion.getInstance().getMasterDataDao().findByMasterId(masterId).size() == 2;
        });
        List<MasterDataPojo> rows = AppComponent.Companion.getInstance().getMasterDataDao().findByMasterId(masterId);
        assertEquals(List.of("North", "South"), rows.stream().map(r -> r.getData().get("station")).sorted().collect(Collectors.toList()));
        assertTrue(AppComponent.Companion.getInstance().getMasterDataDao().findByMasterId(otherMaster).isEmpty());
        assertTrue(server.received().stream().anyMatch(r -> r.contains("/api/search/master/data/" + masterId + "/" + patrol.groupId + "/" + formId)));
    }

    /** A master section's searchable key opens its master cards, each showing its row's values; the card searched and picked fills the section's fields. */
    @Test
    public void aMasterCardPickedFillsTheSectionsFields() throws Exception {
        Store store = server.store();
        Store.Company acme = Home.company(store);
        Store.User asha = store.addUser(acme, "Asha", "asha@acme.test", "+15550100", "secret-pass-1");
        Store.Group patrol = store.addGroup(acme, "Patrol");
        store.addMember(patrol, asha);
        UUID masterId = UUID.randomUUID();
        store.addMasterRow(masterId, 100L, row("North", "Hill"));
        store.addMasterRow(masterId, 200L, row("South", "Coast"));
        Map<String, Object> station = FormSubmitTest.field("station", "Station", "string", "string_list");
        station.put("columnKey", "station");
        Map<String, Object> district = FormSubmitTest.field("district", "District", "string", "textfield");
        district.put("columnKey", "district");
        // A section's rows are walked by the form's predicates through its items.
        Map<String, Object> post = FormSubmitTest.schema("Post", station, district);
        post.putAll(Map.of("key", "post", "description", "section", "layout", "accordian", "masterId", masterId.toString(),
                "enableOnlineSearchableMaster", true, "searchableKeys", List.of("station"),
                "items", Map.of("order", post.get("order"), "properties", post.get("properties"))));
        backend.FormEndpoints.addForm(store, patrol, "Station report", FormSubmitTest.schema("Station report", post));

        SubmitFormActivity form = FormSubmitTest.openForm(Home.open(acme, asha), "Station report");
        FormSubmitTest.field(form, "post").findViewById(R.id.title_heading_layout).performClick();
        Home.await(() -> form.getFormFragment().fieldContainer.findViewWithTag("post.station") != null);
        FormSubmitTest.field(form, "post.station").findViewById(R.id.select_form_textView).performClick();
        ShadowLooper.idleMainLooper();
        MasterCardFragment card = (MasterCardFragment) form.getFormFragment().getChildFragmentManager().findFragmentByTag("MasterCardFragment");
        Home.await(() -> card.mRecyclerView.getAdapter().getItemCount() == 2);
        card.searchEditText.setText("sou");
        android.view.View shown = card.getDialog().getWindow().getDecorView();
        Home.await(() -> card.mRecyclerView.getChildCount() == 1);
        assertEquals(List.of("sou", "South", "Station", "South", "District", "Coast"), FormFieldsTest.shownTexts(shown));
        card.mRecyclerView.getChildAt(0).findViewById(R.id.parent_layout).performClick();
        Home.await(() -> FormFieldsTest.shownTexts(shown).contains(card.getString(R.string.continue_small)));
        card.selectAndContinueButton.performClick();
        Home.await(() -> "Coast".equals(form.getFormFragment().getAnswerFor("post.district")));
        assertEquals("South", form.getFormFragment().getAnswerFor("post.station"));
    }
}
