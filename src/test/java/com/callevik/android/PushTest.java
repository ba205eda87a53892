package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * P13.01: a push (a RemoteMessage handed to the messaging service the manifest lists) is routed by
 * its type to its handler, which applies it to the local data and tells the user.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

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
    }

    /** Hands a push of the given type and payload to the app's messaging service. */
    static void push(String type, String data) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("notificationId", UUID.randomUUID().toString());
        m.put("type", type);
        m.put("data", data);
        push(m);
    }

    static void push(Map<String, String> data) {
        SPGCMListenerService service = Robolectric.buildService(SPGCMListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build());
        ShadowLooper.idleMainLooper();
    }

    static Notification lastNotification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().isEmpty() ? null
                : shadowOf(nm).getAllNotifications().get(shadowOf(nm).getAllNotifications().size() - 1);
    }

    @Test
    public void pushesOfEachKindAreAppliedToTheStoredData() throws Exception {
        Store.Group patrol = store.addGroup(acme, "Patrol");
        store.addMember(patrol, asha);
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);

        // GROUP_UPDATED: the stored group takes the new name.
        push("GROUP_UPDATED", "{\"groupId\":\"" + patrol.groupId + "\",\"name\":\"Night patrol\",\"type\":\"GROUP\"}");
        ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(patrol.groupId);
        assertEquals("Night patrol", group.getName());

        // MEMBER_ADDED: the member is stored and the user is told.
        UUID ravi = UUID.randomUUID();
        push("MEMBER_ADDED", "{\"groupId\":\"" + patrol.groupId + "\",\"userId\":\"" + ravi + "\",\"userName\":\"Ravi\",\"role\":\"MEMBER\"}");
        assertNotNull(AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(patrol.groupId, ravi));
        assertEquals("Ravi was added to the group", lastNotification().extras.getString(Notification.EXTRA_TEXT));

        // NEW_ALARM: the alarm is shown with its title and message.
        push("NEW_ALARM", "{\"title\":\"Fire drill\",\"message\":\"Leave by the east stairs\"}");
        assertEquals("Fire drill", lastNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Leave by the east stairs", lastNotification().extras.getString(Notification.EXTRA_TEXT));
    }
}
