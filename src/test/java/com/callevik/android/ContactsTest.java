package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.UsersAndGroupList.ActivityInvitations;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer;
import backend.Store;
import device.DeviceContactsProvider;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Inviting a person from the phone's contacts, from home's contacts menu; the invitations and friends lists. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private static final String CARA_PHONE = "+14155550199";

    private BackendServer server;
    private Store store;
    private Store.Company acme;
    private Store.User ann;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        acme = Home.company(store);
        ann = store.addUser(acme, "Ann", "ann@acme.test", "+15550101", "secret-pass");
        DeviceContactsProvider.clear();
        DeviceContactsProvider.add("Cara", CARA_PHONE);
        DeviceContactsProvider.add("Dan");
        Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
        DeviceContactsProvider.clear();
    }

    private ActivityContactsList openContacts() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(acme, ann);
        shadowOf(home).clickMenuItem(12);
        ActivityContactsList contacts = Home.follow(home, ActivityContactsList.class);
        ShadowLooper.idleMainLooper();
        return contacts;
    }

    /** Ann's invitations, opened once she has invited the first contact the list offers. */
    private ActivityInvitations invitationsAfterPicking() throws Exception {
        pick(openContacts(), 0);
        Home.await(() -> server.notificationSocket().connected(ann) && !AppComponent.Companion.getInstance().getContactDao().getAll().isEmpty());
        return Robolectric.buildActivity(ActivityInvitations.class).setup().get();
    }

    private static void pick(ActivityContactsList contacts, int position) {
        ListView list = contacts.findViewById(android.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickedContactIsInvitedByPhone() throws Exception {
        ActivityContactsList contacts = openContacts();
        ListView list = contacts.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        pick(contacts, 0);
        Home.await(() -> store.invites.containsKey(ann.userId));

        assertEquals(Arrays.asList(CARA_PHONE), store.invites.get(ann.userId));
        Home.await(() -> !AppComponent.Companion.getInstance().getContactDao().getAll().isEmpty());
        List<ModelContact> saved = AppComponent.Companion.getInstance().getContactDao().getAll();
        assertEquals(CARA_PHONE, saved.get(0).getPhone());
        assertEquals("SENT_INVITE", saved.get(0).getType());
    }

    @Test
    public void aSecondInviteToTheSamePhoneIsRefusedWithTheScreensMessage() throws Exception {
        ActivityContactsList contacts = openContacts();
        pick(contacts, 0);
        Home.await(() -> !AppComponent.Companion.getInstance().getContactDao().getAll().isEmpty());
        int requests = server.received().size();

        pick(contacts, 0);
        assertEquals(contacts.getString(R.string.you_have_already_sent_request), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.received().size());
        assertEquals(1, store.invites.get(ann.userId).size());
    }

    private static ModelContact contact(Store.User user, String type) throws Exception {
        ModelContact contact = new ModelContact();
        contact.setUserId(user.userId);
        contact.setName(user.name);
        contact.setPhone(user.phone);
        contact.setType(type);
        AppComponent.Companion.getInstance().getContactDao().saveContact(contact);
        return contact;
    }

    private static List<View> rows(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    // Nothing in the app opens the invitations and all-contacts screens; the tests start
    // them with the plain intent their code expects (no extras).

    /** Calls a route of the stand-in as the user's app on their own phone does, under a session of the user. */
    private int call(Store.User user, String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("auth", store.openSession(user));
        return c.getResponseCode();
    }

    @Test
    public void anInvitationIsAcceptedAndAnotherDeclinedFromTheListAndTheInvitersAreTold() throws Exception {
        Store.User bob = store.addUser(acme, "Bob", "bob@acme.test", "+15550102", "secret-pass");
        Store.User cara = store.addUser(acme, "Cara", "cara@acme.test", CARA_PHONE, "secret-pass");
        Home.open(acme, ann);
        Home.await(() -> server.notificationSocket().connected(ann));
        // Bob and Cara invite Ann from their phones.
        assertEquals(200, call(bob, "POST", "api/core/invite/%2B15550101"));
        assertEquals(200, call(cara, "POST", "api/core/invite/%2B15550101"));
        Home.await(() -> PushTest.notification("Cara") != null);
        assertEquals(Arrays.asList("Bob has sent you an invitation"), PushTest.texts("Bob"));

        ActivityInvitations invitations = Robolectric.buildActivity(ActivityInvitations.class).setup().get();
        List<View> rows = rows(invitations.findViewById(R.id.invitationList));
        assertEquals(2, rows.size());
        View bobRow = rows.get(((TextView) rows.get(0).findViewById(R.id.nameContactInfo)).getText().toString().equals("Bob") ? 0 : 1);
        View caraRow = rows.get(rows.indexOf(bobRow) == 0 ? 1 : 0);
        assertEquals(CARA_PHONE, ((TextView) caraRow.findViewById(R.id.phoneContactInfo)).getText().toString());
        bobRow.findViewById(R.id.acceptBtn).performClick();
        Home.await(() -> invitations.invitations.size() == 1);
        caraRow.findViewById(R.id.cancelBtn).performClick();
        Home.await(() -> invitations.invitations.isEmpty());
        assertTrue(store.friends.get(ann.userId).contains(bob.userId));
        assertTrue(store.invites.get(cara.userId).isEmpty());
        Map<String, Object> declined = cara.notifications.get(cara.notifications.size() - 1);
        assertEquals(Arrays.asList("CANCEL_INVITATION", "{\"userId\":\"" + ann.userId + "\"}"), Arrays.asList(declined.get("type"), declined.get("data")));

        // The phone is handed to Bob: the server logs Ann out, and Bob's first sync brings her answer.
        server.notificationSocket().push(ann, Map.of("notificationId", UUID.randomUUID(), "type", "FORCED_LOGOUT", "data", "{}",
                "timestamp", System.currentTimeMillis()));
        LoginTest.awaitLogoutScreen(invitations);
        Home.open(acme, bob);
        Home.await(() -> PushTest.notification("Ann") != null);
        assertEquals(Arrays.asList("Ann has accepted your invitation"), PushTest.texts("Ann"));
        ActivityAllContacts all = Robolectric.buildActivity(ActivityAllContacts.class).setup().get();
        List<View> friends = rows(all.findViewById(R.id.contactsListView));
        assertEquals("Ann", ((TextView) friends.get(0).findViewById(R.id.userNameTxt)).getText().toString());
    }

    @Test
    public void aDeclinedInvitationLeavesTheInvitersOpenList() throws Exception {
        Store.User cara = store.addUser(acme, "Cara", "cara@acme.test", CARA_PHONE, "secret-pass");
        ActivityInvitations invitations = invitationsAfterPicking();
        assertEquals(1, rows(invitations.findViewById(R.id.invitationList)).size());

        // Cara declines on her phone; Ann's open list drops it.
        assertEquals(200, call(cara, "DELETE", "api/core/invite/" + ann.userId));
        Home.await(() -> invitations.invitations.isEmpty());
        assertEquals(0, rows(invitations.findViewById(R.id.invitationList)).size());
    }

    @Test
    public void theListSaysSoWhenItsLastInvitationIsDeclined() throws Exception {
        Store.User cara = store.addUser(acme, "Cara", "cara@acme.test", CARA_PHONE, "secret-pass");
        ActivityInvitations invitations = invitationsAfterPicking();
        assertEquals(View.INVISIBLE, invitations.findViewById(R.id.noInvitationFoundTxt).getVisibility());

        assertEquals(200, call(cara, "DELETE", "api/core/invite/" + ann.userId));
        Home.await(() -> invitations.invitations.isEmpty());
        assertEquals(View.VISIBLE, invitations.findViewById(R.id.noInvitationFoundTxt).getVisibility());
    }

    @Test
    public void allContactsListsTheFriendsAndATapOpensTheirChat() throws Exception {
        Store.User bob = store.addUser(acme, "Bob", "bob@acme.test", "+15550102", "secret-pass");
        Store.User cara = store.addUser(acme, "Cara", "cara@acme.test", CARA_PHONE, "secret-pass");
        Home.open(acme, ann);
        contact(bob, "FRIEND");
        contact(cara, "SENT_INVITE");

        ActivityAllContacts all = Robolectric.buildActivity(ActivityAllContacts.class).setup().get();
        ListView list = all.findViewById(R.id.contactsListView);
        List<View> rows = rows(list);
        assertEquals(1, rows.size());
        assertEquals("Bob", ((TextView) rows.get(0).findViewById(R.id.userNameTxt)).getText().toString());
        list.performItemClick(rows.get(0), 0, 0);

        Intent chat = shadowOf(all).getNextStartedActivity();
        assertEquals(ActivityChatScreen.class.getName(), chat.getComponent().getClassName());
        ModelContact opened = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getStringExtra("infoContact"), ModelContact.class);
        assertEquals(bob.userId, opened.getUserId());

        ActivityChatScreen screen = Robolectric.buildActivity(ActivityChatScreen.class, chat).setup().get();
        assertEquals(Arrays.asList("Call"), ConversationTest.offered(screen));
    }
}
