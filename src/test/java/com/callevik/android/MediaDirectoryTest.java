package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.mediaDirectory.AddDirectoryActivity;
import com.callevik.android.mediaDirectory.MediaActivity;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.ui.createDirectory.ActivityCreateDirectory;
import com.callevik.android.ui.media.PhotoViewActivity;
import com.callevik.android.ui.createDirectory.ImportDirectoryActivity;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.policeERP.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A group's media directories (learning center): list, create and delete them, import a
 * shared one, browse a directory's media.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDirectoryTest {

    private BackendServer server;
    private Store store;
    private Store.User asha;
    private Store.Group patrol;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        Store.Company acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", "+14155550123", "secret-pass");
        patrol = store.addGroup(acme, "Patrol");
        patrol.type = "CLOSED";
        store.addMember(patrol, asha);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /**
     * Logs in, makes Asha the group's super admin as the member sync stores it, and opens the
     * learning center from the group's conversation, its media directory button.
     */
    private AddDirectoryActivity openLearningCenter() throws Exception {
        ActivityChatScreen chat = openConversation();
        chat.findViewById(R.id.media_directory_icon).performClick();
        return Home.follow(chat, AddDirectoryActivity.class);
    }

    private ActivityChatScreen openConversation() throws Exception {
        store.details(patrol).superAdminIds.add(asha.userId);
        ActivityAssociatedUserAndGroupList home = Home.open(store.company("acme"), asha);
        RecyclerView groups = home.findViewById(R.id.listview);
        ConversationTest.layout(groups);
        groups.getChildAt(0).performClick();
        return Home.follow(home, ActivityChatScreen.class);
    }

    @Test
    public void superAdminCreatesAndDeletesADirectory() throws Exception {
        AddDirectoryActivity screen = openLearningCenter();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout_media_fragment).getVisibility());
        screen.findViewById(R.id.empty_button).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().getFragments().get(0);
        android.app.Dialog box = dialog.getDialog();
        ((EditText) box.findViewById(R.id.editText)).setText("Training guides");
        box.findViewById(R.id.positive_btn_layout).performClick();
        RecyclerView list = screen.findViewById(R.id.mediaDirectoryList);

        Home.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, store.directories().size());
        assertEquals("Training guides", store.directories().get(0).name);
        assertTrue(store.directories().get(0).groupIds.contains(patrol.groupId));

        // A long press offers Delete; picking it removes the directory on the server and here.
        ConversationTest.layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mediaNameLayout);
        assertTrue(row.getHeight() > 0);
        row.performLongClick();
        ShadowLooper.idleMainLooper();
        android.app.DialogFragment picker = (android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag("optionsList");
        android.widget.ListView options = Home.find(picker.getDialog().getWindow().getDecorView(), android.widget.ListView.class);
        assertEquals(screen.getString(R.string.delete), options.getAdapter().getItem(0).toString());
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);

        Home.await(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(store.directories().get(0).groupIds.isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout_media_fragment).getVisibility());
    }

    @Test
    public void aDirectoryRowOpensItsMediaFromTheServer() throws Exception {
        Store.Directory guides = store.addDirectory(patrol.companyId, "Training guides");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", "Handbook.pdf");
        info.put("url", "https://docs.acme.test/handbook.pdf");
        info.put("contentType", "application/pdf");
        Map<String, Object> media = new LinkedHashMap<>();
        media.put("mediaId", UUID.randomUUID().toString());
        media.put("directoryId", guides.directoryId.toString());
        media.put("groupId", patrol.groupId.toString());
        media.put("type", "DOCUMENT");
        media.put("mediaInfo", info);
        guides.media.add(media);
        MediaActivity directory = openDirectory(guides);
        RecyclerView mediaList = directory.findViewById(R.id.recycler_view);
        Home.await(() -> mediaList.getAdapter() != null && mediaList.getAdapter().getItemCount() == 1);
        List<ModelMedia> stored = AppComponent.Companion.getInstance().getMediaDao().getMediaByDirectoryId(guides.directoryId.toString());
        assertEquals("Handbook.pdf", stored.get(0).getMediaAnswer().getName());
        assertEquals("Refresh", ((androidx.appcompat.widget.Toolbar) directory.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.refresh_button_media_fragment).getTitle().toString());

        // A super admin adds a link from the add menu; the server's preview names it.
        String link = "https://docs.acme.test/rules.html";
        store.linkPreviews.put(link, new LinkedHashMap<>(Map.of("title", "Traffic rules", "description", "Speed limits")));
        assertEquals(View.INVISIBLE, directory.findViewById(R.id.fragment_media_fab_link).getVisibility());
        directory.findViewById(R.id.fab).performClick();
        directory.findViewById(R.id.fragment_media_fab_link).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) directory.getSupportFragmentManager().findFragmentByTag("");
        ((EditText) dialog.getDialog().findViewById(R.id.editText)).setText(link);
        dialog.getDialog().findViewById(R.id.positive_btn_layout).performClick();
        Home.await(() -> guides.media.size() == 2 && mediaList.getAdapter().getItemCount() == 2);
        assertEquals("Traffic rules", ((Map<?, ?>) guides.media.get(1).get("mediaInfo")).get("name"));
    }

    /** Opens the directory from its row in the learning center (the server shared it with the group before the login). */
    private MediaActivity openDirectory(Store.Directory directory) throws Exception {
        store.shareDirectory(directory, patrol, null);
        AddDirectoryActivity screen = openLearningCenter();
        RecyclerView list = screen.findViewById(R.id.mediaDirectoryList);
        Home.await(() -> list.getAdapter().getItemCount() == 1);
        ConversationTest.layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mediaNameLayout);
        assertTrue(row.getHeight() > 0);
        assertEquals(directory.name, ((android.widget.TextView) row.findViewById(R.id.mediaDirectoryName)).getText().toString());
        row.performClick();
        return Home.follow(screen, MediaActivity.class);
    }

    /**
     * A super admin adds an audio file from the add menu: the picked file, named in the dialog, is
     * uploaded by the upload job (upload target, bytes, then the directory's new media) and listed.
     */
    @Test
    public void superAdminUploadsAnAudioFileToTheDirectory() throws Exception {
        Store.Directory guides = store.addDirectory(patrol.companyId, "Training guides");
        MediaActivity directory = openDirectory(guides);
        RecyclerView mediaList = directory.findViewById(R.id.recycler_view);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] bytes = {73, 68, 51, 4};
        android.app.Dialog named = pickAudio(directory, "briefing.mp3", bytes);
        ((EditText) named.findViewById(R.id.edFileName)).setText("Morning briefing.mp3");
        named.findViewById(R.id.okBtn).performClick();
        Home.await(() -> guides.media.size() == 1);
        Map<?, ?> info = (Map<?, ?>) guides.media.get(0).get("mediaInfo");
        assertEquals("Morning briefing.mp3", info.get("name"));
        String url = (String) info.get("url");
        org.junit.Assert.assertArrayEquals(bytes, store.blobs.get(url.substring(url.lastIndexOf('/') + 1)));
        String mediaId = String.valueOf(guides.media.get(0).get("mediaId"));
        Home.await(() -> mediaList.getAdapter().getItemCount() == 1 && AppComponent.Companion.getInstance().getMediaDao()
                .getMediaByDirectoryId(guides.directoryId.toString()).get(0).getMediaId().equals(mediaId));

        // A second file under the name of the first is refused in the dialog; under its own name it is added.
        android.app.Dialog second = pickAudio(directory, "debrief.mp3", new byte[]{73, 68, 51, 3});
        ((EditText) second.findViewById(R.id.edFileName)).setText("Morning briefing.mp3");
        second.findViewById(R.id.okBtn).performClick();
        assertTrue(second.isShowing());
        assertEquals(directory.getString(R.string.already_exists), ((android.widget.TextView) second.findViewById(R.id.same_name_error)).getText().toString());
        assertTrue(second.findViewById(R.id.same_name_error).isShown());
        ((EditText) second.findViewById(R.id.edFileName)).setText("Evening debrief.mp3");
        second.findViewById(R.id.okBtn).performClick();
        Home.await(() -> guides.media.size() == 2);
        assertEquals("Evening debrief.mp3", ((Map<?, ?>) guides.media.get(1).get("mediaInfo")).get("name"));
        Home.await(() -> mediaList.getAdapter().getItemCount() == 2);
    }

    /** The audio button of the directory's menu, a file picked and its name dialog shown. */
    private static android.app.Dialog pickAudio(MediaActivity directory, String name, byte[] bytes) throws Exception {
        directory.findViewById(R.id.fab).performClick();
        directory.findViewById(R.id.fragment_media_fab_audio).performClick();
        ShadowLooper.idleMainLooper();
        for (Intent next; (next = shadowOf(directory).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(com.karumi.dexter.DexterActivity.class.getName())) {
                Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, next).setup();
                ShadowLooper.idleMainLooper();
            }
        }
        Intent picker = shadowOf(directory).getNextStartedActivityForResult().intent;
        java.io.File audio = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        java.nio.file.Files.write(audio.toPath(), bytes);
        shadowOf(directory).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(audio)));
        ShadowLooper.idleMainLooper();
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /**
     * A file another member adds to the directory Asha has open reaches her on the server's socket
     * (MEDIA_ADDED) and shows in her list; its removal (MEDIA_REMOVED) takes it out again.
     */
    @Test
    public void aFileAnotherMemberAddsOrRemovesShowsInTheOpenDirectory() throws Exception {
        Store.User ravi = store.addUser(store.company("acme"), "Ravi", "ravi@acme.test", "+14155550124", "secret-pass");
        store.addMember(patrol, ravi);
        Store.Directory guides = store.addDirectory(patrol.companyId, "Training guides");
        MediaActivity directory = openDirectory(guides);
        RecyclerView mediaList = directory.findViewById(R.id.recycler_view);
        Home.await(() -> mediaList.getAdapter() != null && server.notificationSocket().connected(asha));

        assertEquals(200, call(ravi, "POST", "api/core/directory/media", "{\"directoryId\":\"" + guides.directoryId
                + "\",\"groupId\":\"" + patrol.groupId + "\",\"type\":\"DOCUMENT\",\"addedBy\":\"" + ravi.userId
                + "\",\"mediaInfo\":{\"name\":\"Duty roster.pdf\",\"contentType\":\"application/pdf\"}}"));
        Home.await(() -> mediaList.getAdapter().getItemCount() == 1);
        ConversationTest.layout(mediaList);
        android.widget.TextView caption = Home.find(mediaList.getChildAt(0), android.widget.TextView.class);
        assertEquals("Duty roster.pdf", caption.getText().toString());
        assertTrue(caption.getHeight() > 0);

        assertEquals(200, call(ravi, "DELETE", "api/core/directory/media/" + patrol.groupId + "/" + guides.directoryId
                + "/" + guides.media.get(0).get("mediaId"), null));
        Home.await(() -> mediaList.getAdapter().getItemCount() == 0);
    }

    /** Calls a route of the stand-in as the user's app does, with a session of the user. */
    private int call(Store.User user, String method, String path, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("auth", store.openSession(user));
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }

    @Test
    public void anImportableDirectoryOfTheCompanyIsImportedIntoTheGroup() throws Exception {
        Store.Directory rules = store.addDirectory(patrol.companyId, "Traffic rules");
        rules.importable = true;
        store.addDirectory(patrol.companyId, "Private notes");
        ActivityChatScreen chat = openConversation();
        assertEquals("Import directory", ((androidx.appcompat.widget.Toolbar) chat.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.importdir).getTitle().toString());
        shadowOf(chat).clickMenuItem(R.id.importdir);
        ImportDirectoryActivity screen = Home.follow(chat, ImportDirectoryActivity.class);
        RecyclerView list = screen.findViewById(R.id.groupMemberList);
        Home.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Traffic rules", ((android.widget.TextView) row.findViewById(R.id.userNameTextView)).getText().toString());
        row.performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Do you wish to import Traffic rules directory?",
                ((android.widget.TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Home.await(screen::isFinishing);
        assertTrue(rules.groupIds.contains(patrol.groupId));
        assertEquals("Traffic rules", AppComponent.Companion.getInstance().getMediaDirectoryDao()
                .getDirectoriesByGroupId(patrol.groupId).get(0).getName());
    }

    /** Name checks, then an importable directory (the screen has no opener in the app). */
    @Test
    public void createDirectoryScreenChecksTheNameAndCreatesAnImportableDirectory() throws Exception {
        Home.open(store.company("acme"), asha);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCreateDirectory.class)
                .putExtra("groupId", patrol.groupId.toString());
        ActivityCreateDirectory screen = Robolectric.buildActivity(ActivityCreateDirectory.class, intent).setup().get();
        screen.submitButton.performClick();
        assertEquals(screen.getString(R.string.please_enter_media_name), ShadowToast.getTextOfLatestToast());
        screen.nameEditText.setText("Twenty-one characters");
        screen.submitButton.performClick();
        assertEquals(screen.getString(R.string.directory_editname_should_contain_less_than_20_characters),
                ShadowToast.getTextOfLatestToast());
        assertTrue(store.directories().isEmpty());

        screen.nameEditText.setText("Traffic rules");
        ((android.widget.Switch) screen.findViewById(R.id.switchAccess)).setChecked(true);
        screen.submitButton.performClick();
        Home.await(screen::isFinishing);
        assertEquals(20001, shadowOf(screen).getResultCode());
        Store.Directory created = store.directories().get(0);
        assertTrue(created.importable);
        assertTrue(created.groupIds.contains(patrol.groupId));
        assertEquals("Traffic rules", AppComponent.Companion.getInstance().getMediaDirectoryDao()
                .getDirectoriesByGroupId(patrol.groupId).get(0).getName());
    }

    /** The photo shows, and a super admin deletes it (the viewer has no opener in the app). */
    @Test
    public void superAdminDeletesADirectoryPhotoFromItsViewer() throws Exception {
        Store.Directory guides = store.addDirectory(patrol.companyId, "Training guides");
        guides.groupIds.add(patrol.groupId);
        String mediaId = UUID.randomUUID().toString();
        guides.media.add(new LinkedHashMap<>(Map.of("mediaId", mediaId, "directoryId", guides.directoryId.toString(),
                "groupId", patrol.groupId.toString(), "type", "IMAGE")));
        store.details(patrol).superAdminIds.add(asha.userId);
        Home.open(store.company("acme"), asha);
        ModelMedia local = new ModelMedia();
        local.setMediaId(mediaId);
        local.setDirectoryId(guides.directoryId.toString());
        local.setGroupId(patrol.groupId.toString());
        AppComponent.Companion.getInstance().getMediaDao().getDao().create(local);
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "gate.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putExtra("imageUri", photo.getAbsolutePath())
                .putExtra("directoryId", guides.directoryId.toString())
                .putExtra("groupId", patrol.groupId.toString())
                .putExtra("mediaId", mediaId);
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        Home.await(() -> ((android.widget.ImageView) viewer.findViewById(R.id.image_view)).getDrawable() != null);
        View delete = viewer.findViewById(R.id.deleteBtn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Home.await(viewer::isFinishing);
        assertTrue(shadowOf(viewer).getResultIntent().getBooleanExtra("mediaDeleted", false));
        assertTrue(guides.media.isEmpty());
        assertTrue(AppComponent.Companion.getInstance().getMediaDao().getMediaByDirectoryId(guides.directoryId.toString()).isEmpty());
    }
}
