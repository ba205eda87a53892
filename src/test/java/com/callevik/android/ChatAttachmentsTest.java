package com.callevik.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jobs.JobDownloadGIF;
import com.callevik.android.Jobs.JobDownloadMedia;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.Contacts.ViewSharedContactActivity;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.location.LocationAttachmentActivity;
import com.callevik.android.ui.media.ImageSelectionActivity;
import com.callevik.android.ui.poll.PollViewActivity;
import com.callevik.android.ui.poll.ShowResultActivity;
import com.callevik.policeERP.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.holders.ChatCarrierAlt;
import app.location.LocationShareDialog;
import backend.ChatEndpoints;
import backend.Store;
import device.DeviceContactsProvider;
import device.MapStandIn;
import di.AppComponent;
import eventbus.AppEventBus;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * From the conversation's attachment menu: a document the picker hands
 * back is previewed, uploaded to the file store and sent as a media chat, and so is a GIF found by
 * the GIF picker's search. The device's fix is sent as a location chat (the map is handed
 * over as Google Maps would), and so is a place picked from the nearby list or found by name, as
 * Google's Places API gives them.
 * A picked phone contact is sent as a contact chat; its bubble opens the card. A
 * poll made on the poll screen is sent and a member's vote is counted; its creator stops it from
 * its bubble and lists its voters.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentsTest extends PatrolSetUp {

    public ChatAttachmentsTest() {
        super("OPEN");
    }

    @Test
    public void aPickedDocumentIsUploadedAndSentAsMedia() throws Exception {
        ActivityChatScreen chat = openPatrol();
        Intent picker = pick(chat, R.string.document).intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        File report = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
        Files.write(report.toPath(), "%PDF-1.4 shift report".getBytes());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));

        ImageSelectionActivity preview = Home.follow(chat, ImageSelectionActivity.class);
        preview.findViewById(R.id.selection_action_send).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Home.await(() -> ChatEndpoints.groupChats(server.store(), patrol).size() == 1);
        Map<String, Object> sent = ChatEndpoints.groupChats(server.store(), patrol).get(0);
        Map<String, Object> media = ((List<Map<String, Object>>) sent.get("media")).get(0);
        assertEquals("report.pdf", media.get("name"));
        String url = (String) media.get("url");
        assertTrue(url, ChatEndpoints.blob(server.store(), url) != null);
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(chats, R.id.topicTitleTextView).contains("report.pdf"));
        assertTrue(ConversationTest.inBubble(chats.getChildAt(0).findViewById(R.id.topicTitleTextView)));
    }

    /** A document another app hands over under a name with a slash in it is sent under the name's last part. */
    @Test
    public void aDocumentFromAnotherAppNamedWithASlashIsSent() throws Exception {
        ActivityChatScreen chat = openPatrol();
        Intent picker = pick(chat, R.string.document).intent;
        Uri shared = Uri.parse("content://com.example.drive/documents/7");
        RoboCursor named = new RoboCursor();
        named.setColumnNames(List.of(OpenableColumns.DISPLAY_NAME));
        named.setResults(new Object[][]{{"June/July rota.pdf"}});
        shadowOf(chat.getContentResolver()).setCursor(shared, named);
        shadowOf(chat.getContentResolver()).registerInputStream(shared, new ByteArrayInputStream("%PDF-1.4 rota".getBytes()));
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(shared));

        Home.follow(chat, ImageSelectionActivity.class).findViewById(R.id.selection_action_send).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Home.await(() -> ChatEndpoints.groupChats(server.store(), patrol).size() == 1);
        Map<String, Object> media = ((List<Map<String, Object>>) ChatEndpoints.groupChats(server.store(), patrol).get(0).get("media")).get(0);
        assertEquals("July rota.pdf", media.get("name"));
    }

    /** A chat's upload shows its progress with Stop; Stop takes the notification away and the file is not sent. */
    @Test
    public void anUploadStoppedFromItsNotificationIsNotSent() throws Exception {
        ActivityChatScreen chat = openPatrol();
        Intent picker = pick(chat, R.string.document).intent;
        File report = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
        Files.write(report.toPath(), new byte[64 * 1024]);
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        HeldUpload held = new HeldUpload();
        Disposable holding = AppEventBus.getInstance().toObservable().ofType(ChatCarrierAlt.class).subscribe(held::onEvent);
        Home.follow(chat, ImageSelectionActivity.class).findViewById(R.id.selection_action_send).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Home.await(() -> PushTest.notification("Uploading report.pdf") != null);

        BackgroundJobsTest.action(PushTest.notification("Uploading report.pdf"), chat.getString(R.string.stop)).send();
        ShadowLooper.idleMainLooper();
        Thread.sleep(1000); // the job queue marks the running upload cancelled on its own thread
        held.release.countDown();
        Home.await(() -> "SUBMISSION_FAILED".equals(held.last.getStatus()));
        holding.dispose();
        assertNull(PushTest.notification("Uploading report.pdf"));
        assertTrue(ChatEndpoints.groupChats(server.store(), patrol).isEmpty());
    }

    /** Holds the upload on its thread once its notification shows, until the test lets it go on. */
    public static class HeldUpload {
        final CountDownLatch release = new CountDownLatch(1);
        volatile ModelChat last;

        void onEvent(ChatCarrierAlt handle) throws InterruptedException {
            last = handle.getChat();
            if (Looper.myLooper() != Looper.getMainLooper() && PushTest.notification("Uploading report.pdf") != null) {
                release.await(5, TimeUnit.SECONDS);
            }
        }
    }

    /** In the preview of a picture picked for the group, "@" in the caption offers the group's members; the one picked goes with the picture. */
    @Test
    public void aMemberMentionedInAPicturesCaptionIsSentWithIt() throws Exception {
        Store.User ravi = server.store().addUser(acme, "Ravi", "ravi@acme.test", "+14155550124", "secret-pass");
        server.store().addMember(patrol, ravi);
        ActivityChatScreen chat = openPatrol();
        chat.findViewById(R.id.newChatOptionsLinearLayout).performClick();
        ShadowActivity.IntentForResult gallery = pick(chat, R.string.gallery);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gate.png");
        Files.write(photo.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("PHOTOS", new ArrayList<>(List.of(photo.getPath()))));

        ImageSelectionActivity preview = Home.follow(chat, ImageSelectionActivity.class);
        EditText caption = preview.findViewById(R.id.edit_selection_caption);
        for (char c : "North gate @Ra".toCharArray()) {
            caption.getText().append(c);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView members = Home.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), RecyclerView.class);
        ConversationTest.layout(members);
        assertEquals("Ravi", ((TextView) members.getChildAt(0).findViewById(R.id.groupMemberName)).getText().toString());
        members.getChildAt(0).performClick();
        preview.findViewById(R.id.selection_action_send).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Home.await(() -> ChatEndpoints.groupChats(server.store(), patrol).size() == 1);
        Map<String, Object> sent = ChatEndpoints.groupChats(server.store(), patrol).get(0);
        assertEquals(1, ((List<?>) sent.get("media")).size());
        assertTrue(sent.get("text").toString().startsWith("North gate @Ravi"));
        assertEquals(ravi.userId.toString(), ((Map<?, ?>) ((List<?>) ((Map<?, ?>) sent.get("formattedText")).get("tokens")).get(0)).get("key"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGifFoundInThePickerIsSentAsAnImage() throws Exception {
        byte[] gif = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");
        server.store().blobs.put("salute", gif);
        server.store().gifs.add(new LinkedHashMap<>(Map.of("title", "Salute", "blobId", "salute")));
        // The second GIF's file is gone from Giphy's store.
        server.store().gifs.add(new LinkedHashMap<>(Map.of("title", "Salute wave", "blobId", "lost")));
        server.store().gifs.add(new LinkedHashMap<>(Map.of("title", "Thumbs up", "blobId", "thumbs")));
        // The device is on Wi-Fi, where the conversation downloads chats' media by itself.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityChatScreen chat = openPatrol();
        pickGif(chat, "salute", "Salute wave");
        Home.await(() -> chat.getString(R.string.some_error_occurred_please_try_again).equals(ShadowToast.getTextOfLatestToast()));
        pickGif(chat, "salute", "Salute");

        Intent[] next = new Intent[1];
        Home.await(() -> (next[0] = shadowOf(chat).getNextStartedActivity()) != null);
        ImageSelectionActivity preview = Robolectric.buildActivity(ImageSelectionActivity.class, next[0]).setup().get();
        List<Job> downloads = downloadsQueued();
        preview.findViewById(R.id.selection_action_send).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Home.await(() -> ChatEndpoints.groupChats(server.store(), patrol).size() == 1);
        Map<String, Object> media = ((List<Map<String, Object>>) ChatEndpoints.groupChats(server.store(), patrol).get(0).get("media")).get(0);
        assertTrue(((String) media.get("name")).startsWith("Salute.gif"));
        assertTrue(Arrays.equals(gif, ChatEndpoints.blob(server.store(), (String) media.get("url"))));
        assertFalse(media.containsKey("localUri") || media.containsKey("uploaded"));
        // On her device it shows as sent, with its GIF mark, and no download of her own file was queued.
        assertEquals(View.VISIBLE, sentPicture(chat).findViewById(R.id.gifView).getVisibility());
        assertTrue(downloads.isEmpty());
    }

    @Test
    public void aGifWhoseFileIsGoneShowsTheErrorOnce() throws Exception {
        server.store().gifs.add(new LinkedHashMap<>(Map.of("title", "Salute wave", "blobId", "lost")));
        server.store().gifs.add(new LinkedHashMap<>(Map.of("title", "Salute", "blobId", "lost")));
        ActivityChatScreen chat = openPatrol();
        CountDownLatch ended = new CountDownLatch(1);
        ApplicationFile.getInstance().getJobQueue().addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onJobCancelled(Job job, boolean byCancelRequest, Throwable throwable) {
                if (job instanceof JobDownloadGIF) ended.countDown();
            }
        });
        int toasts = ShadowToast.shownToastCount();
        pickGif(chat, "salute", "Salute wave");
        assertTrue(ended.await(30, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(chat.getString(R.string.some_error_occurred_please_try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** The media downloads the app's job queue takes from now on. */
    static List<Job> downloadsQueued() {
        List<Job> downloads = new CopyOnWriteArrayList<>();
        ApplicationFile.getInstance().getJobQueue().addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onJobAdded(Job job) {
                if (job instanceof JobDownloadMedia) downloads.add(job);
            }
        });
        return downloads;
    }

    /** The bubble of the picture the user sent, once it shows as sent: no ring over it, and a tap opens it. */
    static View sentPicture(ActivityChatScreen chat) throws Exception {
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> {
            ConversationTest.layout(chats);
            return chats.getChildAt(chats.getChildCount() - 1).findViewById(R.id.downloadProgressView).getVisibility() == View.GONE;
        });
        View sent = chats.getChildAt(chats.getChildCount() - 1);
        sent.findViewById(R.id.image_view).performClick();
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        return sent;
    }

    /** Opens the GIF picker from the attachment menu, searches the term and taps the GIF of that title among those found. */
    private void pickGif(ActivityChatScreen chat, String term, String title) throws Exception {
        pick(chat, R.string.gif);
        View picker = chat.getSupportFragmentManager().findFragmentByTag("giphy_dialog").requireView();
        EditText search = Home.find(picker, EditText.class);
        search.setText(term);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView gifs = Home.find(picker, ListView.class);
        Home.await(() -> gifs.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            if (title.contentEquals(((TextView) gifs.getAdapter().getView(i, null, gifs)).getText())) {
                gifs.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theCurrentLocationIsSentAsALocationChat() throws Exception {
        ActivityChatScreen chat = openPatrol();
        ShadowActivity.IntentForResult picker = pick(chat, R.string.location);
        LocationAttachmentActivity screen = locate(picker, 12.9758, 77.6045);
        screen.findViewById(R.id.sendCurrentLocation).performClick();
        ShadowLooper.idleMainLooper();
        View sheet = shareSheet(screen);
        sheet.findViewById(R.id.shareLocation).performClick();
        shadowOf(chat).receiveResult(picker.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        Home.await(() -> ChatEndpoints.groupChats(server.store(), patrol).size() == 1);
        Map<String, Object> sent = ChatEndpoints.groupChats(server.store(), patrol).get(0);
        assertEquals("LOCATION", sent.get("type"));
        Map<?, ?> place = new ObjectMapper().readValue((String) sent.get("text"), Map.class);
        assertEquals(List.of(77.6045, 12.9758), place.get("lonlat"));
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ChatToolsTest.row(chats, R.id.location_image_view) != null);
        assertTrue(ConversationTest.inBubble(ChatToolsTest.row(chats, R.id.location_image_view).findViewById(R.id.location_image_view)));
    }

    /** On a slow network the screen follows the fix while the place's address is looked up, and shows it once it comes. */
    @Test
    @Config(shadows = SlowGeocoder.class)
    public void theLocationScreenShowsTheAddressOnceTheSlowLookupAnswers() throws Exception {
        ActivityChatScreen chat = openPatrol();
        ShadowActivity.IntentForResult picker = pick(chat, R.string.location);
        LocationAttachmentActivity screen = locate(picker, 12.9758, 77.6045);
        TextView name = screen.findViewById(R.id.locationName);
        assertEquals(screen.getString(R.string.fetching_address), name.getText().toString());
        SlowGeocoder.answer.countDown();
        Home.await(() -> "MG Road, Bengaluru".contentEquals(name.getText()));
    }

    /** The device's geocoder on a slow network: it names the place only once the test lets it answer. */
    @Implements(Geocoder.class)
    public static class SlowGeocoder {
        static final CountDownLatch answer = new CountDownLatch(1);

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            try {
                answer.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            Address found = new Address(Locale.getDefault());
            found.setAddressLine(0, "MG Road, Bengaluru");
            return List.of(found);
        }
    }

    @Test
    public void theLocationSheetComesBackWithItsPlaceWhenTheScreenIsRebuilt() throws Exception {
        ActivityChatScreen chat = openPatrol();
        ShadowActivity.IntentForResult picker = pick(chat, R.string.location);
        LocationAttachmentActivity screen = locate(picker, 12.9758, 77.6045);
        screen.findViewById(R.id.sendCurrentLocation).performClick();
        ShadowLooper.idleMainLooper();
        View shown = shareSheet(screen);
        // The system keeps the screen's state and builds it anew, as after a turn or once the app's process was ended.
        android.os.Bundle saved = new android.os.Bundle();
        new android.app.Instrumentation().callActivityOnSaveInstanceState(screen, saved);
        LocationAttachmentActivity rebuilt = Robolectric.buildActivity(LocationAttachmentActivity.class, picker.intent).setup(saved).get();
        ShadowLooper.idleMainLooper();
        View sheet = shareSheet(rebuilt);
        assertEquals(((TextView) shown.findViewById(R.id.locationAddress)).getText().toString(),
                ((TextView) sheet.findViewById(R.id.locationAddress)).getText().toString());
        sheet.findViewById(R.id.shareLocation).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(rebuilt).getResultCode());
        assertEquals(List.of(77.6045, 12.9758), ((Map<?, ?>) shadowOf(rebuilt).getResultIntent().getSerializableExtra("HashMap")).get("lonlat"));
    }

    @Test
    public void aPlaceNearbyOrFoundByNameIsSentAsALocationChat() throws Exception {
        server.store().places.add(new LinkedHashMap<>(Map.of("name", "Cubbon Park", "address", "Kasturba Road", "lat", 12.9763, "lng", 77.5929)));
        server.store().places.add(new LinkedHashMap<>(Map.of("name", "Nandi Hills", "address", "Chikkaballapur", "lat", 13.3702, "lng", 77.6835)));
        ActivityChatScreen chat = openPatrol();
        ShadowActivity.IntentForResult picker = pick(chat, R.string.location);
        LocationAttachmentActivity screen = locate(picker, 12.9758, 77.6045);
        RecyclerView places = screen.findViewById(R.id.nearByPlacesRecyclerView);
        // Only the place within the search's 1500 m is listed.
        Home.await(() -> ConversationTest.rows(places, R.id.nearByPlaceTextView).equals(List.of("Cubbon Park")));
        assertTrue(places.getChildAt(0).findViewById(R.id.nearByLocationLinearLayout).getHeight() > 0);
        // The bar's search finds a place farther off by its name.
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        EditText search = Home.find(screen.findViewById(R.id.search_view), EditText.class);
        search.setText("hills");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Home.await(() -> ConversationTest.rows(places, R.id.nearByPlaceAddress).equals(List.of("Chikkaballapur")));
        assertEquals(List.of("Nandi Hills"), ConversationTest.rows(places, R.id.nearByPlaceTextView));
        places.getChildAt(0).findViewById(R.id.nearByLocationLinearLayout).performClick();
        ShadowLooper.idleMainLooper();
        View sheet = shareSheet(screen);
        sheet.findViewById(R.id.shareLocation).performClick();
        shadowOf(chat).receiveResult(picker.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        Home.await(() -> ChatEndpoints.groupChats(server.store(), patrol).size() == 1);
        Map<?, ?> place = new ObjectMapper().readValue((String) ChatEndpoints.groupChats(server.store(), patrol).get(0).get("text"), Map.class);
        assertEquals(List.of(77.6835, 13.3702), place.get("lonlat"));
    }

    @Test
    public void aPlaceIsFoundByNameBeforeTheDeviceHasAFix() throws Exception {
        server.store().places.add(new LinkedHashMap<>(Map.of("name", "Nandi Hills", "address", "Chikkaballapur", "lat", 13.3702, "lng", 77.6835)));
        ActivityChatScreen chat = openPatrol();
        ShadowActivity.IntentForResult picker = pick(chat, R.string.location);
        LocationAttachmentActivity screen = Robolectric.buildActivity(LocationAttachmentActivity.class, picker.intent).setup().get();
        screen.onMapReady(MapStandIn.map());
        Robolectric.buildActivity(DexterActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        EditText search = Home.find(screen.findViewById(R.id.search_view), EditText.class);
        search.setText("hills");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView places = screen.findViewById(R.id.nearByPlacesRecyclerView);
        Home.await(() -> ConversationTest.rows(places, R.id.nearByPlaceTextView).equals(List.of("Nandi Hills")));
    }

    @Test
    public void theLocationScreenAsksForTheDevicesLocationWhileItIsOff() throws Exception {
        ActivityChatScreen chat = openPatrol();
        ShadowActivity.IntentForResult picker = pick(chat, R.string.location);
        shadowOf(chat.getSystemService(LocationManager.class)).setLocationEnabled(false);
        LocationAttachmentActivity screen = locate(picker, 12.9758, 77.6045);
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // Back from the settings with the location still off, the screen says why it needs it.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        ConfirmBoxDialogFragment why = (ConfirmBoxDialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(FormFieldsTest.shownTexts(why.getDialog().getWindow().getDecorView()).contains(screen.getString(R.string.why_we_need_location_for_this_field)));
    }

    @Test
    public void aPickedPhoneContactIsSentAndItsBubbleOpensTheCard() throws Exception {
        DeviceContactsProvider.clear();
        DeviceContactsProvider.add("Cara Diaz", "+14155550199");
        Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY);
        ActivityChatScreen chat = openPatrol();
        Intent picker = pick(chat, R.string.contact).intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, "person1")));

        Home.await(() -> ChatEndpoints.groupChats(server.store(), patrol).size() == 1);
        Map<String, Object> sent = ChatEndpoints.groupChats(server.store(), patrol).get(0);
        assertEquals("CONTACT", sent.get("type"));
        assertTrue((String) sent.get("text"), ((String) sent.get("text")).contains("+14155550199"));
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(chats, R.id.topicTitleName).contains("Cara Diaz"));
        assertEquals("[+14155550199]", ConversationTest.rows(chats, R.id.mobile_number).toString());
        assertTrue(ConversationTest.inBubble(chats.getChildAt(0).findViewById(R.id.topicTitleName)));
        chats.getChildAt(0).performClick();
        ViewSharedContactActivity card = Home.follow(chat, ViewSharedContactActivity.class);
        assertEquals("Cara Diaz", card.getSupportActionBar().getTitle().toString());
        DeviceContactsProvider.clear();
    }

    @Test
    public void addingASharedContactWithOnlyAFirstNameSavesThatName() throws Exception {
        Map<String, Object> shared = ChatEndpoints.addGroupChat(server.store(), patrol, asha,
                "[{\"firstName\":\"Cara\",\"phoneNumbers\":[{\"type\":\"2\",\"value\":\"+14155550199\"}]}]");
        shared.put("type", "CONTACT");
        ActivityChatScreen chat = openPatrol();
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(chats, R.id.topicTitleName).contains("Cara"));
        chats.getChildAt(0).findViewById(R.id.addContact).performClick();
        Intent insert = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Cara", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
    }

    @Test
    public void aPollMadeFromTheAttachmentMenuIsSentAndTakesAMembersVote() throws Exception {
        ActivityChatScreen chat = openPatrol();
        menu(chat, R.string.Poll);
        PollViewActivity screen = Home.follow(chat, PollViewActivity.class);
        ((TextView) screen.findViewById(R.id.poll_question_edit_text)).setText("Shift swap on Friday?");
        ViewGroup options = screen.findViewById(R.id.poll_options_layout);
        screen.findViewById(R.id.add_poll_option_button).performClick();
        List<String> answers = List.of("Yes", "No", "Later");
        for (int i = 0; i < answers.size(); i++) {
            ((TextView) options.getChildAt(i)).setText(answers.get(i));
        }
        screen.findViewById(R.id.create_poll_button).performClick();
        assertTrue(screen.isFinishing());

        Home.await(() -> ChatEndpoints.groupChats(server.store(), patrol).size() == 1);
        Map<String, Object> sent = ChatEndpoints.groupChats(server.store(), patrol).get(0);
        assertEquals("POLL", sent.get("type"));
        Map<?, ?> poll = (Map<?, ?>) sent.get("poll");
        assertEquals(List.of("Yes", "No", "Later"), poll.get("options"));
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ChatToolsTest.row(chats, R.id.question_text) != null
                && ((TextView) ChatToolsTest.row(chats, R.id.question_text).findViewById(R.id.radioBtn_2)).getText().toString().equals("No"));
        View bubble = ChatToolsTest.row(chats, R.id.question_text);
        bubble.findViewById(R.id.radioBtn_2).performClick();
        bubble.findViewById(R.id.submit_button).performClick();

        Home.await(() -> List.of(1).equals(server.store().pollVotes.getOrDefault(String.valueOf(poll.get("pollId")), Map.of()).get(asha.userId)));
        Home.await(() -> ConversationTest.rows(chats, R.id.total_votes_casted_count).equals(List.of("1 votes in all")));
        assertTrue(ConversationTest.inBubble(ChatToolsTest.row(chats, R.id.question_text).findViewById(R.id.total_votes_casted_count)));

        // The vote is changed from the bubble; the results follow it.
        View voted = ChatToolsTest.row(chats, R.id.question_text);
        voted.findViewById(R.id.radioBtn_3).performClick();
        voted.findViewById(R.id.update_button).performClick();
        Home.await(() -> List.of(2).equals(server.store().pollVotes.get(String.valueOf(poll.get("pollId"))).get(asha.userId)));
        Home.await(() -> FormSubmitTest.findText(ChatToolsTest.row(chats, R.id.question_text), "Later: 1 votes (100%)") != null);
        assertTrue(((RadioButton) ChatToolsTest.row(chats, R.id.question_text).findViewById(R.id.radioBtn_3)).isChecked());
    }

    @Test
    public void theCreatorStopsTheirPollAndListsItsVoters() throws Exception {
        Store.User ravi = server.store().addUser(acme, "Ravi", "ravi@acme.test", "+14155550124", "secret-pass");
        server.store().addMember(patrol, ravi);
        Map<String, Object> poll = ChatEndpoints.addGroupChat(server.store(), patrol, asha, "Shift swap on Friday?");
        String pollId = UUID.randomUUID().toString();
        poll.put("type", "POLL");
        poll.put("poll", new LinkedHashMap<>(Map.of("pollId", pollId, "stopPoll", false, "options", List.of("Yes", "No"))));
        server.store().pollVotes.put(pollId, new LinkedHashMap<>(Map.of(ravi.userId, List.of(0))));
        ActivityChatScreen chat = openPatrol();
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(chats, R.id.question_text).contains("Shift swap on Friday?"));

        ChatActionsTest.pickOption(chat, chats.getChildAt(0).findViewById(R.id.bubble_background), R.string.stop);
        Home.await(() -> Boolean.TRUE.equals(((Map<?, ?>) poll.get("poll")).get("stopPoll")));
        Home.await(() -> AppComponent.Companion.getInstance().getChatDao().getChat(UUID.fromString((String) poll.get("chatId"))).getPoll().isStopPoll());
        // The stopped poll takes no more votes: its bubble says so and offers no vote.
        Home.await(() -> ConversationTest.rows(chats, R.id.expire_time_poll).equals(List.of(chat.getString(R.string.poll_stopped))));
        assertFalse(chats.getChildAt(0).findViewById(R.id.submit_button).isShown());

        ChatActionsTest.pickOption(chat, chats.getChildAt(0).findViewById(R.id.bubble_background), R.string.show_all_votes);
        Intent[] results = new Intent[1];
        Home.await(() -> (results[0] = shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(ShowResultActivity.class.getName(), results[0].getComponent().getClassName());
        ShowResultActivity voters = Robolectric.buildActivity(ShowResultActivity.class, results[0]).setup().get();
        ListView names = Home.find(voters.getWindow().getDecorView(), ListView.class);
        assertEquals("Ravi", ((TextView) names.getAdapter().getView(0, null, names)).getText().toString());
    }

    /** Opens the attachment menu and taps the option. */
    private static void menu(ActivityChatScreen chat, int option) {
        chat.findViewById(R.id.attachment_icon).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView items = menu.getContentView().findViewById(R.id.rvMenu);
        ConversationTest.layout(items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().equals(chat.getString(option))) {
                items.getChildAt(i).performClick();
            }
        }
    }

    /** Opens the attachment menu, taps the option and grants the permission it asks; returns the picker started. */
    private ShadowActivity.IntentForResult pick(ActivityChatScreen chat, int option) {
        menu(chat, option);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(DexterActivity.class, prompt).setup();
        ShadowLooper.idleMainLooper();
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    /** Opens the location screen with its map (handed over as Google Maps does); the device's location then comes to this fix. */
    /** The share sheet the location screen shows for the place picked. */
    private static View shareSheet(LocationAttachmentActivity screen) {
        return ((LocationShareDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LocationShareDialog).findFirst().get()).requireView();
    }

    private LocationAttachmentActivity locate(ShadowActivity.IntentForResult picker, double lat, double lng) {
        LocationAttachmentActivity screen = Robolectric.buildActivity(LocationAttachmentActivity.class, picker.intent).setup().get();
        screen.onMapReady(MapStandIn.map());
        Robolectric.buildActivity(DexterActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf(screen.getSystemService(LocationManager.class)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Asha, told by the server that she is the group's admin, logs in and taps its row on home; the conversation's background work then runs off the main thread. */
    private ActivityChatScreen openPatrol() throws Exception {
        patrol.adminIds.add(asha.userId);
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        Home.await(() -> AppComponent.Companion.getInstance().getGroupMemberDao().getAdmins(patrol.groupId).size() == 1);
        RxJavaPlugins.setIoSchedulerHandler(null);
        RecyclerView groups = home.findViewById(R.id.listview);
        ConversationTest.layout(groups);
        groups.getChildAt(0).performClick();
        return Home.follow(home, ActivityChatScreen.class);
    }
}
