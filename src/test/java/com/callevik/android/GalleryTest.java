package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.media.ImageAnnotationActivity;
import com.callevik.android.ui.media.ImageSelectionActivity;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import actions.OpenGroupClickListener;
import backend.BackendServer;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The media sent in a group's chats show in the group details' media card; its
 * gallery lays them out as a grid, and a tap opens them full screen at the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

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

    private static MediaAnswer photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaAnswer answer = new MediaAnswer();
        answer.setName(name);
        answer.setContentType("image/png");
        answer.setLocalUri(file.getAbsolutePath());
        answer.setLocalMediaId(UUID.randomUUID().toString());
        return answer;
    }

    @Test
    public void groupMediaOpenInTheGalleryAndFullScreen() throws Exception {
        UUID userId = UUID.randomUUID();
        UUID groupId = UUID.randomUUID();
        ApplicationFile.getInstance().getSession().setLoggedInUserId(userId);
        ModelGroup group = ApplicationFile.getInstance().getObjectMapper().readValue(
                "{\"groupId\":\"" + groupId + "\",\"name\":\"Night patrol\",\"type\":\"OPEN\"}", ModelGroup.class);
        AppComponent.Companion.getInstance().getGroupDao().saveGroup(group);
        Home.member(groupId, userId, "Ann", "MEMBER");
        for (String name : new String[]{"gate.png", "car.png"}) {
            ModelChat chat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), userId, groupId, "", "MEDIA");
            chat.setMedia(new ArrayList<>(java.util.Collections.singletonList(photo(name))));
            chat.setLocalTimestamp(System.currentTimeMillis());
            AppComponent.Companion.getInstance().getChatDao().saveChat(chat);
        }

        Activity chatScreen = Robolectric.buildActivity(Activity.class).setup().get();
        new OpenGroupClickListener(chatScreen, group).onClick(null);
        ActivityGroupMembers details = Home.follow(chatScreen, ActivityGroupMembers.class);
        ShadowLooper.idleMainLooper();
        assertEquals("2", ((android.widget.TextView) details.findViewById(R.id.count_media)).getText().toString());
        View mediaRow = details.findViewById(R.id.media_text_layout);
        ConversationTest.layout(details.getWindow().getDecorView());
        assertTrue(mediaRow.getHeight() > 0);
        mediaRow.performClick();
        GalleryActivity gallery = Home.follow(details, GalleryActivity.class);
        RecyclerView grid = Home.find(gallery.getWindow().getDecorView(), RecyclerView.class);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        GalleryInFullScreenActivity fullScreen = Home.follow(gallery, GalleryInFullScreenActivity.class);
        ViewPager pager = Home.find(fullScreen.getWindow().getDecorView(), ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ConversationTest.layout(pager);
        assertEquals(pager.getHeight(), Home.find(pager, com.callevik.android.widgets.TouchImageView.class).getHeight());
    }

    private backend.Store.Group patrol;

    /** Logs Asha in and hands the selection screen a photo picked for her group, as the gallery picker does. */
    private ImageSelectionActivity pickForPatrol(String name) throws Exception {
        backend.Store store = server.store();
        backend.Store.Company acme = Home.company(store);
        backend.Store.User asha = store.addUser(acme, "Asha", "asha@acme.test", "+14155550123", "secret-pass");
        patrol = store.addGroup(acme, "Patrol");
        store.addMember(patrol, asha);
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        // From here the app's background work runs off the main thread, as the job queue requires.
        RxJavaPlugins.reset();
        ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(patrol.groupId);
        EasyImage.openSelectionForGroup(home, group, new ArrayList<>(java.util.Collections.singletonList(photo(name).getLocalUri())), null,
                new ArrayList<>(), "GALLERY");
        return Home.follow(home, ImageSelectionActivity.class);
    }

    /** Picked photos are previewed with a caption and sent to the group as a chat. */
    @Test
    public void pickedPhotoIsPreviewedCaptionedAndSentToTheGroup() throws Exception {
        ImageSelectionActivity preview = pickForPatrol("gate.png");
        String picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gate.png").getAbsolutePath();
        ViewPager pager = preview.findViewById(R.id.imageViewPager);
        assertEquals(1, pager.getAdapter().getCount());
        // The picked photo fills the preview.
        ConversationTest.layout(pager);
        assertEquals(pager.getWidth(), pager.findViewById(R.id.image_view).getWidth());
        ((android.widget.EditText) preview.findViewById(R.id.edit_selection_caption)).setText("North gate");
        preview.findViewById(R.id.selection_action_send).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Home.await(preview::isFinishing);
        ModelChat sent = AppComponent.Companion.getInstance().getChatDao().getChatsForGroup(patrol.groupId).stream()
                .filter(c -> c.getMedia() != null && !c.getMedia().isEmpty()).findFirst().get();
        assertEquals("North gate", sent.getText());
        assertEquals(picked, sent.getMedia().get(0).getLocalUri());
    }

    /** A photo sent to the group, opened full screen from the group's media, stays shown when the screen turns. */
    @Test
    public void aSentPhotoOpenedFullScreenStaysShownWhenTheScreenTurns() throws Exception {
        ImageSelectionActivity preview = pickForPatrol("gate.png");
        preview.findViewById(R.id.selection_action_send).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Home.await(preview::isFinishing);
        new OpenGroupClickListener(preview, AppComponent.Companion.getInstance().getGroupDao().getGroup(patrol.groupId)).onClick(null);
        ActivityGroupMembers details = Home.follow(preview, ActivityGroupMembers.class);
        ShadowLooper.idleMainLooper();
        details.findViewById(R.id.media_text_layout).performClick();
        GalleryActivity gallery = Home.follow(details, GalleryActivity.class);
        RecyclerView grid = Home.find(gallery.getWindow().getDecorView(), RecyclerView.class);
        ConversationTest.layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        org.robolectric.android.controller.ActivityController<GalleryInFullScreenActivity> fullScreen =
                Robolectric.buildActivity(GalleryInFullScreenActivity.class, shadowOf(gallery).getNextStartedActivity()).setup();
        fullScreen.recreate();
        ViewPager pager = Home.find(fullScreen.get().getWindow().getDecorView(), ViewPager.class);
        ConversationTest.layout(pager);
        assertEquals(pager.getHeight(), Home.find(pager, com.callevik.android.widgets.TouchImageView.class).getHeight());
    }

    /** The annotate button opens the drawing screen; a stroke in the brush's colour lands in the photo sent and uploaded. */
    @Test
    public void annotatedPhotoReplacesThePickedOne() throws Exception {
        ImageSelectionActivity preview = pickForPatrol("gate.png");
        preview.findViewById(R.id.image_annotation_selection).performClick();
        Intent annotate = shadowOf(preview).getNextStartedActivityForResult().intent;
        ImageAnnotationActivity drawing = Robolectric.buildActivity(ImageAnnotationActivity.class, annotate).setup().visible().get();
        android.view.ViewGroup buttons = (android.view.ViewGroup) ((android.view.ViewGroup) drawing.findViewById(android.R.id.content)).getChildAt(0);
        android.view.ViewGroup row = (android.view.ViewGroup) buttons.getChildAt(1);
        row.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment brush = (androidx.fragment.app.DialogFragment) drawing.getSupportFragmentManager().findFragmentByTag("brush");
        RecyclerView colours = brush.requireView().findViewById(R.id.recycler_color);
        colours.measure(0, 0);
        colours.layout(0, 0, 480, 100);
        colours.findViewHolderForAdapterPosition(5).itemView.performClick();
        ((android.widget.SeekBar) brush.requireView().findViewById(R.id.seekbar_opacity)).setProgress(100);
        brush.dismiss();
        View canvas = buttons.getChildAt(0);
        canvas.layout(0, 0, 80, 80);
        long t = android.os.SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, 40, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 80, 40, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 80, 40, 0));
        row.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(drawing).getResultCode());

        shadowOf(preview).receiveResult(annotate, Activity.RESULT_OK, shadowOf(drawing).getResultIntent());
        String annotated = android.net.Uri.parse(shadowOf(drawing).getResultIntent().getStringExtra("final_annotated_image")).getPath();
        assertTrue(new java.io.File(annotated).length() > 0);
        preview.findViewById(R.id.selection_action_send).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Home.await(preview::isFinishing);
        Home.await(() -> backend.ChatEndpoints.groupChats(server.store(), patrol).size() == 1);
        Map<String, Object> media = ((List<Map<String, Object>>) backend.ChatEndpoints.groupChats(server.store(), patrol).get(0).get("media")).get(0);
        assertEquals("image/jpeg", media.get("contentType"));
        org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(new File(annotated).toPath()),
                backend.ChatEndpoints.blob(server.store(), (String) media.get("url")));
    }

    /** The selection screen's pick button offers the sources; photos picked in the gallery join the attachments. */
    @Test
    public void galleryPickAddsThePickedPhotosToTheAttachments() throws Exception {
        UUID userId = UUID.randomUUID();
        ApplicationFile.getInstance().getSession().setLoggedInUserId(userId);
        ModelGroup group = ApplicationFile.getInstance().getObjectMapper().readValue(
                "{\"groupId\":\"" + UUID.randomUUID() + "\",\"name\":\"Night patrol\",\"type\":\"OPEN\"}", ModelGroup.class);
        Home.member(group.getGroupId(), userId, null, "MEMBER");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class)
                .putExtra("Images", ApplicationFile.getInstance().getObjectMapper()
                        .writeValueAsString(java.util.Collections.singletonList(new MediaAnswer(photo("gate.png").getLocalUri()))))
                .putExtra("groupId", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(group));
        ImageSelectionActivity preview = Robolectric.buildActivity(ImageSelectionActivity.class, open).setup().visible().get();

        preview.findViewById(R.id.image_pick_attachment).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.GridView sources = Home.find(preview.getWindow().getDecorView(), android.widget.GridView.class);
        int gallery = -1;
        for (int i = 0; i < sources.getAdapter().getCount(); i++) {
            if (preview.getString(R.string.gallery).equals(sources.getAdapter().getItem(i))) {
                gallery = i;
            }
        }
        sources.performItemClick(sources.getAdapter().getView(gallery, null, sources), gallery, gallery);
        // The storage permission, granted on the permission library's screen.
        shadowOf(ApplicationFile.getInstance()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent prompt = shadowOf(ApplicationFile.getInstance()).getNextStartedActivity();
        Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, prompt).setup();
        ShadowLooper.idleMainLooper();

        org.robolectric.shadows.ShadowActivity.IntentForResult toGallery = shadowOf(preview).getNextStartedActivityForResult();
        com.tangxiaolv.telegramgallery.GalleryActivity picker =
                Robolectric.buildActivity(com.tangxiaolv.telegramgallery.GalleryActivity.class, toGallery.intent).setup().get();
        Intent documents = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(documents, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new java.io.File(photo("car.png").getLocalUri()))));
        shadowOf(preview).receiveResult(toGallery.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ViewPager pager = preview.findViewById(R.id.imageViewPager);
        assertEquals(2, pager.getAdapter().getCount());

        // The strip under the preview shows both; a tap on the second turns the preview to it.
        RecyclerView strip = preview.findViewById(R.id.horizontal_recycler_view);
        ConversationTest.layout(strip);
        View second = strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linear_selecter);
        assertTrue(second.getHeight() > 0);
        second.performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
