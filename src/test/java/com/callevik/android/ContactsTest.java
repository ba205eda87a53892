package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract;
import android.widget.ListView;

import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Store;
import device.DeviceContactsProvider;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** P08.09: inviting a person from the phone's contacts, from home's contacts menu. */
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
}
