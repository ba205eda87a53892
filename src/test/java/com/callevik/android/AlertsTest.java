package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelChat;

import com.callevik.android.Fragments.MapFragment;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.alerts.NotificationFragment;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer;
import backend.Store;
import device.MapStandIn;
import di.AppComponent;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The alerts tab on home lists the user's alerts from the server, newest first, and a tap
 * on an alert's status marks it read on the server and in the stored copy.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    private BackendServer server;
    private Store store;
    private Store.Company acme;
    private Store.User asha;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", "+14155550123", "secret-pass");
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private Map<String, Object> alert(long createdOn, String status) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("alertId", UUID.randomUUID().toString());
        a.put("createdOn", createdOn);
        a.put("status", status);
        store.alerts(asha).add(a);
        return a;
    }

    @Test
    public void theAlertsTabListsAlertsAndMarksOneRead() throws Exception {
        long now = System.currentTimeMillis();
        alert(now - 7_200_000L, "READ");
        Map<String, Object> newest = alert(now - 60_000L, "UNREAD");
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        // The inbox changes its list in its background step and tells the screen in the next one;
        // both run in turn here, so no layout pass falls between them.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());

        Home.find(home.getWindow().getDecorView(), BottomNavigationView.class).setSelectedItemId(3);
        Home.await(() -> home.currentFragment instanceof NotificationFragment && home.currentFragment.getView() != null);
        NotificationFragment alerts = (NotificationFragment) home.currentFragment;
        RecyclerView list = alerts.getView().findViewById(R.id.rv_notification_fragment);
        Home.await(() -> list.getChildCount() == 2);
        assertEquals(home.getString(R.string.alert), home.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, alerts.getView().findViewById(R.id.no_alerts_layout).getVisibility());
        assertEquals(newest.get("alertId"), alerts.getAlerts().get(0).getAlertId().toString());

        // The status of the newest (unread) alert is tapped: the server and the stored copy mark it read.
        TextView status = statusOf(list.getChildAt(0));
        assertEquals("UNREAD", status.getText().toString());
        status.performClick();
        Home.await(() -> "READ".equals(newest.get("status")));
        Home.await(() -> "READ".equals(statusOf(list.getChildAt(0)).getText().toString()));
        ModelAlert stored = AppComponent.Companion.getInstance().getAlertDao().getAlertById(UUID.fromString((String) newest.get("alertId")));
        assertEquals("READ", stored.getStatus());
    }

    /**
     * A colleague's direct chat arrives on the notification socket and is shown as a
     * notification with its actions; its inline reply is sent to the colleague, and "Mark as read"
     * clears the notification and marks the chat seen.
     */
    @Test
    public void aChatNotificationsReplyIsSentAndMarkAsReadClearsIt() throws Exception {
        Store.User ravi = store.addUser(acme, "Ravi", "ravi@acme.test", "+14155550188", "secret-pass");
        Home.open(acme, asha);
        Home.await(() -> server.notificationSocket().connected(asha));
        HomeTest.send(server, ravi, "api/core/chat", "{\"toUserId\":\"" + asha.userId + "\",\"text\":\"On my way\",\"type\":\"TEXT\",\"hash\":\"" + UUID.randomUUID() + "\"}");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Home.await(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(n -> NotificationCompat.getActionCount(n) > 0));
        Notification shown = shadowOf(nm).getAllNotifications().stream().filter(n -> NotificationCompat.getActionCount(n) > 0).findFirst().get();

        NotificationCompat.Action reply = action(shown, "Reply");
        Intent typed = new Intent();
        Bundle text = new Bundle();
        text.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), "Copy that");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        reply.getActionIntent().send(RuntimeEnvironment.getApplication(), 0, typed);
        ShadowLooper.idleMainLooper();
        Home.await(() -> store.chats.stream().anyMatch(c -> "Copy that".equals(c.get("text"))
                && asha.userId.toString().equals(c.get("fromUserId")) && ravi.userId.toString().equals(c.get("toUserId"))));

        action(shown, "Mark as read").getActionIntent().send();
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(nm).size());
        ModelChat chat = AppComponent.Companion.getInstance().getChatDao().getChatsForContact(ravi.userId).stream()
                .filter(c -> "On my way".equals(c.getText())).findFirst().get();
        assertFalse(chat.isUnseen());
    }

    private static NotificationCompat.Action action(Notification notification, String title) {
        for (int i = 0; i < NotificationCompat.getActionCount(notification); i++) {
            if (title.contentEquals(NotificationCompat.getAction(notification, i).getTitle())) {
                return NotificationCompat.getAction(notification, i);
            }
        }
        throw new AssertionError("no " + title + " button");
    }

    /**
     * An admin picks a member (listed by name) and a day on a tracker's screen (nothing in
     * the app opens it; it is started with the group its code reads); the member's samples of that
     * day come from the server, the map opens on their heat map in time order, and the route map
     * shows the distance along the points (the Directions API's stand-in measures each leg).
     */
    @Test
    public void anAdminSeesAMembersTrackedPointsOfADay() throws Exception {
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        // Ten minutes apart, 1.5 km north, east, north (the day before: left out); sent out of order.
        double[][] points = {{12.9851, 77.5946}, {12.9716, 77.5946}, {12.9851, 77.6084}, {12.9986, 77.6084}, {12.9716, 77.5946}};
        long[] times = {noon.getTimeInMillis() + 600_000L, noon.getTimeInMillis(), noon.getTimeInMillis() + 1_200_000L,
                noon.getTimeInMillis() + 1_800_000L, noon.getTimeInMillis() - 86_400_000L};
        ActivityTrackerInfo screen = openRavisDay(points, times);

        MapFragment map = (MapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.trackerLayout);
        map.onMapReady(MapStandIn.map());
        assertEquals("Ravi", screen.getSupportActionBar().getTitle().toString());
        assertEquals(4, map.getTrackerData().size());
        assertEquals(String.valueOf(times[1]), map.getTrackerData().get(0).getDeviceTime());
        assertEquals(String.valueOf(times[3]), map.getTrackerData().get(3).getDeviceTime());
        assertEquals(View.GONE, map.requireView().findViewById(R.id.showLessCheckBox).getVisibility());

        assertEquals("Distance Covered : 4.50  Km", routeDistance(map));
    }

    /**
     * Two of the day's samples jump kilometres off the way (the second two minutes after a good
     * one); the route leaves both out and measures the walk 4.5 km north.
     */
    @Test
    public void theRouteLeavesOutSamplesThatJumpAway() throws Exception {
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        long t = noon.getTimeInMillis();
        double[][] points = {{12.9716, 77.5946}, {12.9851, 77.5946}, {13.1516, 77.5946}, {12.9986, 77.5946}, {12.9986, 77.6406}, {13.0121, 77.5946}};
        long[] times = {t, t + 600_000L, t + 900_000L, t + 1_200_000L, t + 1_320_000L, t + 1_800_000L};
        MapFragment map = (MapFragment) openRavisDay(points, times).getSupportFragmentManager().findFragmentById(R.id.trackerLayout);
        map.onMapReady(MapStandIn.map());

        assertEquals("Distance Covered : 4.50  Km", routeDistance(map));
    }

    /** The report's screen is built anew from its saved state (turned, or back after the app's process was ended): its map opens on an empty heat map, and its route is empty. */
    @Test
    public void aRebuiltReportShowsAnEmptyHeatMapAndRoute() throws Exception {
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        ActivityTrackerInfo screen = openRavisDay(new double[][]{{12.9716, 77.5946}}, new long[]{noon.getTimeInMillis()});
        Bundle saved = new Bundle();
        new android.app.Instrumentation().callActivityOnSaveInstanceState(screen, saved);
        ActivityTrackerInfo rebuilt = Robolectric.buildActivity(ActivityTrackerInfo.class, screen.getIntent()).setup(saved).get();
        MapFragment map = (MapFragment) rebuilt.getSupportFragmentManager().findFragmentById(R.id.trackerLayout);
        map.onMapReady(MapStandIn.map());
        assertEquals(View.GONE, map.requireView().findViewById(R.id.showLessCheckBox).getVisibility());
        assertEquals("Distance Covered : 0.00  Km", routeDistance(map));
    }

    /** Ravi's samples on Patrol's tracker; Asha, its admin, opens the tracker's screen and picks Ravi and today. */
    private ActivityTrackerInfo openRavisDay(double[][] points, long[] times) throws Exception {
        Store.Group patrol = store.addGroup(acme, "Patrol");
        Store.User ravi = store.addUser(acme, "Ravi", "ravi@acme.test", "+14155550188", "secret-pass");
        patrol.adminIds.add(asha.userId);
        store.addMember(patrol, asha);
        store.addMember(patrol, ravi);
        Home.open(acme, asha);
        UUID trackerId = UUID.randomUUID();
        PushTest.push("TRACKER_ADDED", "{\"trackerId\":\"" + trackerId + "\",\"groupId\":\"" + patrol.groupId
                + "\",\"name\":\"Beat route\",\"trackerState\":\"OFF\",\"starttime\":\"0900\",\"endtime\":\"1800\",\"frequency\":5}");
        for (int i = 0; i < times.length; i++) {
            Map<String, Object> sample = new LinkedHashMap<>();
            sample.put("deviceTime", String.valueOf(times[i]));
            sample.put("latitude", points[i][0]);
            sample.put("longitude", points[i][1]);
            sample.put("userId", ravi.userId.toString());
            sample.put("groupId", patrol.groupId.toString());
            sample.put("trackerId", trackerId.toString());
            store.trackerData.add(sample);
        }

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityTrackerInfo.class).putExtra("bundleModelGroup",
                ApplicationFile.getInstance().getObjectMapper().writeValueAsString(AppComponent.Companion.getInstance().getGroupDao().getGroup(patrol.groupId)));
        ActivityTrackerInfo screen = Robolectric.buildActivity(ActivityTrackerInfo.class, open).setup().get();
        View memberPicker = screen.findViewById(R.id.selectedGroupMemberLayout);
        View dayPicker = screen.findViewById(R.id.datePickerLayout);
        assertTrue(memberPicker.getHeight() > 0 && dayPicker.getHeight() > 0);
        memberPicker.performClick();
        ShadowLooper.idleMainLooper();
        ListView members = Home.find(screen.groupMemberDialog.getDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < members.getChildCount(); i++) {
            if ("Ravi".equals(((TextView) members.getChildAt(i)).getText().toString())) {
                members.performItemClick(members.getChildAt(i), i, i);
            }
        }
        dayPicker.performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog day = (DatePickerDialog) ((DialogFragment) screen.getFragmentManager().findFragmentByTag("datePicker")).getDialog();
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.trackerLayout) instanceof MapFragment);

        return screen;
    }

    /** Switches the map to the route and gives the distance it shows. */
    private static String routeDistance(MapFragment map) throws Exception {
        map.requireView().findViewById(R.id.showRouteMap).performClick();
        TextView distance = map.requireView().findViewById(R.id.distanceCoveredTextView);
        Home.await(() -> distance.getVisibility() == View.VISIBLE);
        return distance.getText().toString();
    }

    /**
     * An alert pushed while the alerts tab is open is listed at its top, and its
     * notification opens the alert's screen, whose button marks the alert read on the server and
     * closes the screen.
     */
    @Test
    public void aPushedAlertIsListedAndAcknowledgedFromItsNotification() throws Exception {
        alert(System.currentTimeMillis() - 60_000L, "READ");
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        // The inbox works on background threads, as on a device (run in turn on the main thread,
        // its list would change in a step before the screen is told, with a layout pass between).
        RxJavaPlugins.reset();
        Home.find(home.getWindow().getDecorView(), BottomNavigationView.class).setSelectedItemId(3);
        Home.await(() -> home.currentFragment instanceof NotificationFragment && home.currentFragment.getView() != null);
        RecyclerView list = home.currentFragment.getView().findViewById(R.id.rv_notification_fragment);
        // The first page's server fetch is done once its loading row has gone.
        Home.await(() -> list.getChildCount() == 1 && ((NotificationFragment) home.currentFragment).getAlerts().size() == 1);

        Map<String, Object> alarm = alert(System.currentTimeMillis(), "UNREAD");
        alarm.put("title", "Fire drill");
        alarm.put("message", "Leave by the east stairs");
        PushTest.push("ALERT_RECEIVED", new ObjectMapper().writeValueAsString(alarm));
        Home.await(() -> list.getChildCount() == 2);
        assertEquals(alarm.get("alertId"), ((NotificationFragment) home.currentFragment).getAlerts().get(0).getAlertId().toString());
        assertEquals("UNREAD", statusOf(list.getChildAt(0)).getText().toString());

        PushTest.notification("Fire drill").contentIntent.send();
        ShadowLooper.idleMainLooper();
        RealTimeAlertsActivity screen = Robolectric.buildActivity(RealTimeAlertsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ViewGroup shown = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Fire drill", ((TextView) shown.getChildAt(0)).getText().toString());
        assertEquals("Leave by the east stairs", ((TextView) shown.getChildAt(1)).getText().toString());
        shown.getChildAt(2).performClick();
        Home.await(() -> "READ".equals(alarm.get("status")));
        Home.await(screen::isFinishing);
    }

    /** The status text sits deepest in the row (the last view of its innermost layout). */
    private static TextView statusOf(View row) {
        View v = row;
        while (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            v = g.getChildAt(g.getChildCount() - 1);
        }
        return (TextView) v;
    }
}
