package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import app.holders.UuidPairAlt;
import backend.BackendServer;
import backend.ChatEndpoints;
import backend.FormEndpoints;
import backend.Store;
import de.greenrobot.event.EventBus;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A push (a RemoteMessage handed to the messaging service the manifest lists) is routed by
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
        deviceOnline();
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
     * The app runs in its default process, named after its package as on a device (WorkManager
     * runs work only there; the host leaves the name unset), with a WorkManager of this test's app
     * (the library keeps the first one it made for the whole run), and the device is online (a
     * validated internet connection, which the app's background work asks for).
     */
    static void deviceOnline() {
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        Configuration config = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor())));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
    }

    /** Hands a push of the given type and payload to the app's messaging service. */
    static void push(String type, String data) throws InterruptedException {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("notificationId", UUID.randomUUID().toString());
        m.put("type", type);
        m.put("data", data);
        push(m);
    }

    static void push(Map<String, String> data) throws InterruptedException {
        SPGCMListenerService service = Robolectric.buildService(SPGCMListenerService.class).create().get();
        onFcmThread(() -> service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build()));
        ShadowLooper.idleMainLooper();
    }

    /** Firebase calls the messaging service on a thread of its own, not on the main thread. */
    static void onFcmThread(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
    }

    /** The notification shown with the given title. */
    static Notification notification(String title) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    /** The texts of every notification shown under the title (one may stand beside another). */
    static java.util.List<String> texts(String title) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                texts.add(n.extras.getString(Notification.EXTRA_TEXT));
            }
        }
        return texts;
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
        assertTrue(texts("Night patrol").contains("Ravi was added to the group"));

        // MEMBER_LEFT: the member is removed and the user is told who left.
        push("MEMBER_LEFT", "{\"groupId\":\"" + patrol.groupId + "\",\"userId\":\"" + ravi + "\"}");
        assertNull(AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(patrol.groupId, ravi));
        assertTrue(texts("Night patrol").contains("Ravi left the group"));

        // NEW_ALARM: the alarm is shown with its title and message.
        push("NEW_ALARM", "{\"title\":\"Fire drill\",\"message\":\"Leave by the east stairs\"}");
        assertEquals("Leave by the east stairs", notification("Fire drill").extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * Asha is told she was added to a group whose details have not come yet, then that she was
     * removed from it: her membership goes and the open screens are told of the removal.
     */
    @Test
    public void aRemovalFromAGroupNotYetStoredIsToldToTheScreens() throws Exception {
        Home.open(acme, asha);
        Store.Group traffic = store.addGroup(acme, "Traffic");
        push("MEMBER_ADDED", "{\"groupId\":\"" + traffic.groupId + "\",\"userId\":\"" + asha.userId + "\",\"userName\":\"Asha\",\"role\":\"MEMBER\"}");
        assertNotNull(AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(traffic.groupId, asha.userId));
        assertNull(AppComponent.Companion.getInstance().getGroupDao().getGroup(traffic.groupId));

        Removals removals = new Removals();
        EventBus.getDefault().register(removals);
        try {
            push("MEMBER_REMOVED", "{\"groupId\":\"" + traffic.groupId + "\",\"userId\":\"" + asha.userId + "\"}");
        } finally {
            EventBus.getDefault().unregister(removals);
        }
        assertNull(AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(traffic.groupId, asha.userId));
        assertEquals(java.util.List.of(traffic.groupId + "/" + asha.userId), removals.seen);
    }

    /** An admin removes Ravi from Patrol: Asha, still in it, keeps the group's forms. */
    @Test
    public void anotherMembersRemovalLeavesTheGroupsForms() throws Exception {
        Store.Group patrol = store.addGroup(acme, "Patrol");
        Store.User ravi = store.addUser(acme, "Ravi", "ravi@acme.test", "+14155550124", "secret-pass");
        store.addMember(patrol, asha);
        store.addMember(patrol, ravi);
        Map<String, Object> report = FormEndpoints.addForm(store, patrol, "Incident report", FormSubmitTest.schema("Incident report",
                FormSubmitTest.field("place", "Place", "string", "textfield")));
        UUID formId = UUID.fromString((String) report.get("formId"));
        Home.open(acme, asha);
        Home.await(() -> AppComponent.Companion.getInstance().getFormDao().findByFormId(formId) != null);

        push("MEMBER_REMOVED", "{\"groupId\":\"" + patrol.groupId + "\",\"userId\":\"" + ravi.userId + "\"}");
        assertNull(AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(patrol.groupId, ravi.userId));
        assertNotNull(AppComponent.Companion.getInstance().getFormDao().findByFormId(formId));
    }

    /** Records the removals the screens are told of (group/user). */
    public static class Removals {
        final java.util.List<String> seen = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void onEvent(UuidPairAlt removal) {
            seen.add(removal.getFirstUuid() + "/" + removal.getSecondUuid());
        }
    }

    /**
     * The login opens the server's notification socket; a notification the server pushes
     * on it (the group renamed) is applied to the stored data.
     */
    @Test
    public void aNotificationOnTheSocketIsAppliedToTheStoredData() throws Exception {
        Store.Group patrol = store.addGroup(acme, "Patrol");
        store.addMember(patrol, asha);
        Home.open(acme, asha);
        Home.await(() -> server.notificationSocket().connected(asha));

        Map<String, Object> renamed = new LinkedHashMap<>();
        renamed.put("notificationId", UUID.randomUUID());
        renamed.put("type", "GROUP_UPDATED");
        renamed.put("data", "{\"groupId\":\"" + patrol.groupId + "\",\"name\":\"Night patrol\",\"type\":\"GROUP\"}");
        server.notificationSocket().push(asha, renamed);
        Home.await(() -> "Night patrol".equals(AppComponent.Companion.getInstance().getGroupDao().getGroup(patrol.groupId).getName()));
    }

    /**
     * A push that makes the user an admin of a group gives the stored member the role and
     * clears the group's stored chats (DeleteChatsOnRoleUpdateJob), which the new role sees anew.
     */
    @Test
    public void becomingAnAdminClearsTheGroupsStoredChats() throws Exception {
        Store.Group patrol = store.addGroup(acme, "Patrol");
        Store.User ravi = store.addUser(acme, "Ravi", "ravi@acme.test", "+14155550124", "secret-pass");
        store.addMember(patrol, asha);
        store.addMember(patrol, ravi);
        Home.open(acme, asha);
        Map<String, Object> chat = ChatEndpoints.addGroupChat(store, patrol, ravi, "Gate 2 is closed");
        push("GROUP_CHAT", new ObjectMapper().writeValueAsString(chat));
        UUID chatId = UUID.fromString((String) chat.get("chatId"));
        Home.await(() -> AppComponent.Companion.getInstance().getChatDao().getChat(chatId) != null);

        push("NEW_ADMIN", "{\"groupId\":\"" + patrol.groupId + "\",\"userId\":\"" + asha.userId + "\"}");
        assertEquals("ADMIN", AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(patrol.groupId, asha.userId).getRole());
        Home.await(() -> AppComponent.Companion.getInstance().getChatDao().getChat(chatId) == null);
    }

    /**
     * Firebase hands the service a new token (on a device it has stored it first, where
     * the messaging library keeps it); the queued job registers it with the server.
     */
    @Test
    public void aNewTokenIsRegisteredWithTheServer() throws Exception {
        Home.open(acme, asha);
        Context app = RuntimeEnvironment.getApplication();
        String version = String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        // The library keeps the token store of the first app it met for the whole run: it is made
        // anew for this test's app (a new store clears what it finds, as after a restore).
        Method clearStore = FirebaseMessaging.class.getDeclaredMethod("clearStoreForTest");
        clearStore.setAccessible(true);
        clearStore.invoke(null);
        Method getStore = FirebaseMessaging.class.getDeclaredMethod("getStore", Context.class);
        getStore.setAccessible(true);
        getStore.invoke(null, app);
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|000000000000|*", "{\"token\":\"fcm-token-1\",\"appVersion\":\"" + version
                        + "\",\"timestamp\":" + System.currentTimeMillis() + "}")
                .commit();

        SPGCMListenerService service = Robolectric.buildService(SPGCMListenerService.class).create().get();
        onFcmThread(() -> service.onNewToken("fcm-token-1"));
        // The stand-in makes the user's list before it adds the token to it.
        Home.await(() -> store.pushTokens.containsKey(asha.userId) && !store.pushTokens.get(asha.userId).isEmpty());
        Map<String, Object> token = store.pushTokens.get(asha.userId).get(0);
        assertEquals("fcm-token-1", token.get("token"));
        assertEquals("ANDROID", token.get("deviceType"));
    }

    /**
     * A push that tells the app to catch up schedules the notification sync, which brings
     * what the server queued since the last sync (here: the user was added to a group).
     */
    @Test
    public void aSyncPushBringsWhatTheServerQueued() throws Exception {
        Home.open(acme, asha);
        Store.Group traffic = store.addGroup(acme, "Traffic");
        store.addMember(traffic, asha);
        assertNull(AppComponent.Companion.getInstance().getGroupDao().getGroup(traffic.groupId));

        push("GROUP_MEMBERS_UPDATED", "{\"groupId\":\"" + traffic.groupId + "\"}");
        Home.await(() -> AppComponent.Companion.getInstance().getGroupDao().getGroup(traffic.groupId) != null);
        assertEquals("Traffic", AppComponent.Companion.getInstance().getGroupDao().getGroup(traffic.groupId).getName());
    }
}
