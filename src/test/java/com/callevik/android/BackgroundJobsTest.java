package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.callevik.android.TrackerManager;
import com.callevik.android.analytics.logger.CallevikLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer;
import backend.ChatEndpoints;
import backend.FormEndpoints;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's background work: what a device start (boot broadcast) queues, the client log upload,
 * and location tracking.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private BackendServer server;
    private Store store;
    private Store.Company acme;
    private Store.User asha;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        PushTest.deviceOnline();
        store = server.store();
        acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", "+14155550123", "secret-pass");
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /**
     * After the device starts, the boot receiver queues the app's background
     * work; the log worker uploads what the app logged (here: the notifications the first sync
     * applied) to the server.
     */
    @Test
    public void afterABootTheAppsLogsAreUploaded() throws Exception {
        // The app's logger writes under the files of the app it was made for; the host keeps the
        // first one made in its run, so this test's app gets its own, as a new process does.
        Field logger = CallevikLogger.class.getDeclaredField("sSoleInstance");
        logger.setAccessible(true);
        logger.set(null, null);
        store.addMember(store.addGroup(acme, "Patrol"), asha);
        Home.open(acme, asha);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Home.await(() -> store.clientLogs.containsKey(asha.userId));
        assertTrue(store.clientLogs.get(asha.userId).get(0).contains("Notification Type: GROUP_CREATED"));
    }

    /**
     * Answers submitted to a group in bulk are announced by a push; the job it queues
     * brings the chats that carry them, with their answers, from the server.
     */
    @Test
    public void answersSubmittedInBulkAreBroughtToTheDevice() throws Exception {
        Store.Group patrol = store.addGroup(acme, "Patrol");
        Store.User ravi = store.addUser(acme, "Ravi", "ravi@acme.test", "+14155550188", "secret-pass");
        store.addMember(patrol, asha);
        store.addMember(patrol, ravi);
        Map<String, Object> report = FormEndpoints.addForm(store, patrol, "Incident report", FormSubmitTest.schema("Incident report"));
        Home.open(acme, asha);
        Map<String, Object> first = ChatEndpoints.addFormChat(store, patrol, ravi, report, new LinkedHashMap<>());
        Map<String, Object> second = ChatEndpoints.addFormChat(store, patrol, ravi, report, new LinkedHashMap<>());

        PushTest.push("BULK_ANSWER_SUBMISSION", "{\"groupId\":\"" + patrol.groupId + "\",\"answerIds\":[\""
                + first.get("chatId") + "\",\"" + second.get("chatId") + "\"]}");
        for (Map<String, Object> chat : Arrays.asList(first, second)) {
            UUID id = UUID.fromString((String) chat.get("chatId"));
            Home.await(() -> AppComponent.Companion.getInstance().getChatDao().getChat(id) != null);
            assertEquals("FORM", AppComponent.Companion.getInstance().getChatDao().getChat(id).getType());
            assertTrue(AppComponent.Companion.getInstance().getFormAnswerDao().getDao().idExists(id));
        }
    }

    /**
     * The running tracker's notification has a Stop button where the user may switch the
     * tracker, which switches it off and clears the notification, and a button to the location
     * settings.
     */
    @Test
    public void aTrackerIsStoppedFromItsNotification() throws Exception {
        Store.Group patrol = store.addGroup(acme, "Patrol");
        store.addMember(patrol, asha);
        Home.open(acme, asha);
        UUID trackerId = UUID.randomUUID();
        PushTest.push("TRACKER_ADDED", "{\"trackerId\":\"" + trackerId + "\",\"groupId\":\"" + patrol.groupId
                + "\",\"name\":\"Beat route\",\"trackerState\":\"ON\",\"enableManualSwitch\":true,\"starttime\":\"0000\",\"endtime\":\"2359\",\"frequency\":5}");
        Notification shown = PushTest.notification("Beat route");

        action(shown, "Stop").send();
        ShadowLooper.idleMainLooper();
        assertNull(PushTest.notification("Beat route"));
        assertEquals("OFF", AppComponent.Companion.getInstance().getTrackerDao().findTracker(patrol.groupId, trackerId).getTrackerState());
        action(shown, "Location settings").send();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    static PendingIntent action(Notification notification, String title) {
        for (int i = 0; i < NotificationCompat.getActionCount(notification); i++) {
            if (title.contentEquals(NotificationCompat.getAction(notification, i).getTitle())) {
                return NotificationCompat.getAction(notification, i).getActionIntent();
            }
        }
        throw new AssertionError("no " + title + " button");
    }

    /**
     * A tracker switched on for the user's group arrives by push; the app starts sampling
     * the location (the tracker's notification tells the user so), and a location fix is stored
     * and sent to the server in a batch; when the tracker is stopped, the day's route distance
     * (Google's Directions API, here its stand-in) is sent.
     */
    @Test
    public void aRunningTrackerSendsTheLocationItSamples() throws Exception {
        Store.Group patrol = store.addGroup(acme, "Patrol");
        store.addMember(patrol, asha);
        Home.open(acme, asha);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        UUID trackerId = UUID.randomUUID();
        PushTest.push("TRACKER_ADDED", "{\"trackerId\":\"" + trackerId + "\",\"groupId\":\"" + patrol.groupId
                + "\",\"name\":\"Beat route\",\"trackerState\":\"ON\",\"onDemand\":true,\"frequency\":1,\"submitFrequency\":0}");
        assertEquals("Location tracking is on for Patrol", PushTest.notification("Beat route").extras.getString(Notification.EXTRA_TEXT));
        org.robolectric.android.controller.ServiceController<TrackerManager.TrackerService> service =
                Robolectric.buildService(TrackerManager.TrackerService.class, trackerService(app)).create().startCommand(0, 1);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9716);
        fix.setLongitude(77.5946);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(fix);
        ShadowLooper.idleMainLooper();

        Home.await(() -> !store.trackerData.isEmpty());
        Map<String, Object> sample = store.trackerData.get(0);
        assertEquals(trackerId.toString(), sample.get("trackerId"));
        assertEquals(12.9716, ((Number) sample.get("latitude")).doubleValue(), 1e-6);
        assertEquals(77.5946, ((Number) sample.get("longitude")).doubleValue(), 1e-6);
        Home.await(() -> {
            try {
                return AppComponent.Companion.getInstance().getTrackerDataDao().getDao().queryForEq("sent", true).size() == 1;
            } catch (Exception e) {
                return false;
            }
        });

        // A second point 2.6 km on; when the admin stops the tracker, the day's distance is measured along the route.
        Location next = new Location(LocationManager.GPS_PROVIDER);
        next.setLatitude(12.9900);
        next.setLongitude(77.5800);
        next.setTime(fix.getTime() + 600000);
        next.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 600000000000L);
        shadowOf(gps).simulateLocation(next);
        ShadowLooper.idleMainLooper();
        PushTest.push("TRACKER_STOPPED", "{\"trackerId\":\"" + trackerId + "\",\"groupId\":\"" + patrol.groupId + "\"}");
        service.withIntent(trackerService(app)).startCommand(0, 2);
        Home.await(() -> !store.trackerDistances.isEmpty());
        assertEquals(2.586, ((Number) store.trackerDistances.get(0).get("distance")).doubleValue(), 1e-3);
    }

    /** The next intent the app sent to the tracker's service. */
    private static Intent trackerService(Application app) {
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!TrackerManager.TrackerService.class.getName().equals(started.getComponent().getClassName()));
        return started;
    }
}
