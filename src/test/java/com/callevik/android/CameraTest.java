package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.camera.CameraFragment;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.media.ImageSelectionActivity;
import com.callevik.policeERP.R;
import com.google.mlkit.vision.face.Face;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.karumi.dexter.DexterActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.ChatEndpoints;
import backend.FormEndpoints;
import device.CameraStandIn;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The in-app camera (CameraFragment), with the phone's camera a stand-in whose lens sees the
 * picture a test holds to it. A form's QR field scans a code into the field,
 * and the camera's plain view, which holds none, leaves the field as it was;
 * a photo taken from the conversation's attachment menu is cropped and sent to the group,
 * and one taken for a form's image field becomes the field's answer; a form holding a picture
 * from the gallery and one from the camera is sent with both, each uploaded once;
 * a field's face-detecting camera takes a face held to it once the face meets the field's rules,
 * with the face's embedding.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest extends PatrolSetUp {

    public CameraTest() {
        super("CLOSED");
    }

    @Before
    public void setUp() {
        patrol.adminIds.add(asha.userId);
        shadowOf(ApplicationFile.getInstance()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        CameraStandIn.show(null);
    }

    @Test
    public void aQrCodeHeldToTheCameraFillsTheFormsField() throws Exception {
        FormEndpoints.addForm(server.store(), patrol, "Checkpoint", FormSubmitTest.schema("Checkpoint",
                FormSubmitTest.field("tag", "Gate tag", "string", "qrcode")));
        SubmitFormActivity form = FormSubmitTest.openForm(Home.open(acme, asha), "Checkpoint");
        EditText tag = FormSubmitTest.field(form, "tag").findViewById(R.id.edit_text_edit_mode);
        tag.setText("GATE-6");
        FormSubmitTest.field(form, "tag").findViewById(R.id.image_capture_qr_code_or_bar_code).performClick();
        View camera = camera(form);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.qr_surface_image).getVisibility());
        TextView hint = camera.findViewById(R.id.qr_code_text_view);
        assertEquals(form.getString(R.string.camera_scan_hint), hint.getText().toString());
        assertTrue(hint.getHeight() > 0 && camera.findViewById(R.id.viewFinder).getHeight() > 0);
        // The camera's plain view holds no code: the field keeps what was typed and the camera stays open.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals("GATE-6", tag.getText().toString());
        assertTrue(camera.isAttachedToWindow());

        CameraStandIn.show(qrCode("GATE-7"));
        Home.await(() -> "GATE-7".equals(SubmitFormActivity.formAnswer.getAnswer().get("tag")));
        assertEquals("GATE-7", tag.getText().toString());
        // The scan closes the camera.
        Home.await(() -> !camera.isAttachedToWindow());
    }

    @Test
    public void aPhotoTakenInTheConversationIsSentToTheGroup() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        RxJavaPlugins.setIoSchedulerHandler(null);
        RecyclerView groups = home.findViewById(R.id.listview);
        ConversationTest.layout(groups);
        groups.getChildAt(0).performClick();
        ActivityChatScreen chat = Home.follow(home, ActivityChatScreen.class);
        openCamera(chat);
        takePhoto(chat);
        ImageSelectionActivity preview = Home.follow(chat, ImageSelectionActivity.class);
        preview.findViewById(R.id.selection_action_send).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        Home.await(() -> ChatEndpoints.groupChats(server.store(), patrol).size() == 1);
        Map<String, Object> media = ((List<Map<String, Object>>) ChatEndpoints.groupChats(server.store(), patrol).get(0).get("media")).get(0);
        assertTrue(ChatEndpoints.blob(server.store(), (String) media.get("url")) != null);
        ChatAttachmentsTest.sentPicture(chat);
        // Back in the conversation no camera is left open, and the next tap opens one.
        assertEquals(0, cameras(chat));
        openCamera(chat);
        camera(chat);
        assertEquals(1, cameras(chat));
    }

    /** Taps Camera in the conversation's attachment menu. */
    private static void openCamera(ActivityChatScreen chat) {
        chat.findViewById(R.id.attachment_icon).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rvMenu);
        ConversationTest.layout(items);
        FormSubmitTest.findText(items, chat.getString(R.string.camera)).performClick();
    }

    private static long cameras(FragmentActivity screen) {
        return screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CameraFragment).count();
    }

    @Test
    public void aPhotoTakenForAFormsImageFieldBecomesItsAnswer() throws Exception {
        Map<String, Object> photo = FormSubmitTest.field("photo", "Photo", "object", "multimedia");
        photo.put("multimediaType", "image");
        FormEndpoints.addForm(server.store(), patrol, "Checkpoint", FormSubmitTest.schema("Checkpoint", photo));
        SubmitFormActivity form = FormSubmitTest.openForm(Home.open(acme, asha), "Checkpoint");
        FormSubmitTest.field(form, "photo").findViewById(R.id.click_from_camera_view).performClick();
        takePhoto(form);

        Home.await(() -> SubmitFormActivity.formAnswer.getAnswer().get("photo") instanceof MediaAnswer);
        assertTrue(new File(((MediaAnswer) SubmitFormActivity.formAnswer.getAnswer().get("photo")).getLocalUri()).length() > 0);
        // The field's thumbnail opens the photo taken.
        FormSubmitTest.field(form, "photo").findViewById(R.id.image_view_thumb_image).performClick();
        assertEquals(GalleryInFullScreenActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFormWithAPictureFromTheGalleryAndOneFromTheCameraIsSentWithBoth() throws Exception {
        Map<String, Object> scene = FormSubmitTest.field("photo", "Scene", "object", "multimedia");
        scene.put("multimediaType", "image");
        Map<String, Object> gate = FormSubmitTest.field("shot", "Gate", "object", "multimedia");
        gate.put("multimediaType", "image");
        FormEndpoints.addForm(server.store(), patrol, "Checkpoint", FormSubmitTest.schema("Checkpoint", scene, gate));
        ActivityChatScreen chat = ConversationTest.openFirstGroup(acme, asha);
        Home.await(() -> chat.findViewById(R.id.actionOptionLayout).isShown());
        chat.findViewById(R.id.actionOptionLayout).performClick();
        SubmitFormActivity form = FormSubmitTest.openForm(chat, "Checkpoint", null);
        // The user reads the form a moment first: the drafts its opening starts have passed.
        long read = System.currentTimeMillis() + 2000;
        Home.await(() -> System.currentTimeMillis() > read);
        FormFieldsTest.pickFromGallery(form);
        FormSubmitTest.field(form, "shot").findViewById(R.id.click_from_camera_view).performClick();
        takePhoto(form);
        Home.await(() -> SubmitFormActivity.formAnswer.getAnswer().get("shot") instanceof MediaAnswer);
        FormSubmitTest.tapSubmit(form);
        FormSubmitTest.answer(form, form.getString(R.string.yes));

        Home.await(() -> server.store().formAnswers.size() == 1);
        Map<String, Object> sent = server.store().formAnswers.values().iterator().next().answer();
        for (String key : List.of("photo", "shot")) {
            assertTrue(key, ChatEndpoints.blob(server.store(), (String) ((Map<?, ?>) sent.get(key)).get("url")) != null);
        }
        assertEquals(List.of(2L, 2L), List.of(server.received().stream().filter(r -> r.startsWith("POST /api/core/media/group")).count(),
                server.received().stream().filter(r -> r.startsWith("PUT /blob/")).count()));
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> {
            ConversationTest.layout(chats);
            View status = chats.findViewById(R.id.imgVwStatusForm);
            return status != null && status.isShown();
        });
        // Both pictures are counted uploaded: no count of uploads is left beside the tick.
        assertFalse(chats.findViewById(R.id.media_progress_count_text_view).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFaceDetectingCameraTakesTheFaceHeldWithItsEmbedding() throws Exception {
        SubmitFormActivity form = openFaceForm(true);
        View camera = camera(form);
        // The embedding waits on the face detector, which the app does off the main thread.
        RxJavaPlugins.setIoSchedulerHandler(null);
        CameraStandIn.show(facePicture(), new Face(new Rect(160, 80, 480, 400), new PointF(240, 200), new PointF(400, 200), 0.9f, 0.9f, 0.2f));
        View shutter = camera.findViewById(R.id.camera_capture_button);
        Home.await(() -> {
            if (shutter.getVisibility() == View.VISIBLE) {
                shutter.performClick();
            }
            return shadowOf(form).peekNextStartedActivity() != null;
        });
        Intent crop = shadowOf(form).getNextStartedActivity();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(form).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Home.await(() -> SubmitFormActivity.formAnswer.getAnswer().get("photo") instanceof MediaAnswer);
        // The face, grey 0x71 (-0.113 to the model), is what the embedding is computed from, not the blue around it.
        List<Float> embedding = ((MediaAnswer) SubmitFormActivity.formAnswer.getAnswer().get("photo")).getFaceEncodings();
        assertEquals(192, embedding.size());
        for (float value : embedding) {
            assertEquals((0x71 - 127.5f) / 128f, value, 0.02f);
        }
    }

    @Test
    public void aFaceDetectingCameraAsksForABiggerFaceAndOpenEyes() throws Exception {
        View camera = camera(openFaceForm(false));
        CameraStandIn.show(facePicture(), new Face(new Rect(280, 200, 360, 280), new PointF(300, 230), new PointF(340, 230), 0.9f, 0.9f, 0.2f));
        awaitMessage(camera, "Please bring your face near to camera");
        CameraStandIn.show(facePicture(), new Face(new Rect(160, 80, 480, 400), new PointF(240, 200), new PointF(400, 200), 0.1f, 0.9f, 0.2f));
        awaitMessage(camera, "Please open Left Eye properly");
    }

    /** A field's camera kept to the front lens offers no flip to the back lens. */
    @Test
    public void aFrontOnlyCameraOffersNoFlipToTheBackLens() throws Exception {
        Map<String, Object> photo = FormSubmitTest.field("photo", "Photo", "object", "multimedia");
        photo.put("multimediaType", "image");
        photo.put("multimediaConfig", Map.of("useFrontCameraOnly", true, "detectFace", true,
                "faceDetectionConfig", Map.of("minFaceToCameraAreaRatio", 0.2)));
        FormEndpoints.addForm(server.store(), patrol, "Visitor", FormSubmitTest.schema("Visitor", photo));
        SubmitFormActivity form = FormSubmitTest.openForm(Home.open(acme, asha), "Visitor");
        FormSubmitTest.field(form, "photo").findViewById(R.id.click_from_camera_view).performClick();
        View camera = camera(form);
        // The message on the small face shows the lens is bound and its frames analysed.
        CameraStandIn.show(facePicture(), new Face(new Rect(280, 200, 360, 280), new PointF(300, 230), new PointF(340, 230), 0.9f, 0.9f, 0.2f));
        awaitMessage(camera, "Please bring your face near to camera");
        assertFalse(camera.findViewById(R.id.flip_camera_button).isEnabled());
    }

    /** Opens a form whose photo field's camera wants a face a fifth of the picture, with both eyes open. */
    private SubmitFormActivity openFaceForm(boolean embedding) throws Exception {
        Map<String, Object> photo = FormSubmitTest.field("photo", "Photo", "object", "multimedia");
        photo.put("multimediaType", "image");
        photo.put("multimediaConfig", Map.of("detectFace", true, "faceDetectionConfig", Map.of("leftEyeMandatoryOpen", true,
                "rightEyeMandatoryOpen", true, "minFaceToCameraAreaRatio", 0.2, "prepareEncodingAtClient", embedding)));
        FormEndpoints.addForm(server.store(), patrol, "Visitor", FormSubmitTest.schema("Visitor", photo));
        SubmitFormActivity form = FormSubmitTest.openForm(Home.open(acme, asha), "Visitor");
        FormSubmitTest.field(form, "photo").findViewById(R.id.click_from_camera_view).performClick();
        return form;
    }

    /** A grey face on a blue ground, 640 x 480, its face a square from (160, 80) to (480, 400). */
    private static Bitmap facePicture() {
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        int[] skin = new int[320 * 320];
        Arrays.fill(skin, 0xFF717171);
        picture.setPixels(skin, 0, 320, 160, 80, 320, 320);
        return picture;
    }

    /** Taps the shutter until the camera's message is the one given. */
    private static void awaitMessage(View camera, String message) throws Exception {
        Home.await(() -> {
            camera.findViewById(R.id.camera_capture_button).performClick();
            return message.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** Holds a picture to the camera the tap opened, takes it and hands the screen the crop screen's answer. */
    private static void takePhoto(FragmentActivity screen) throws Exception {
        View camera = camera(screen);
        Bitmap gate = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        gate.eraseColor(0xFF3366CC);
        CameraStandIn.show(gate);
        camera.findViewById(R.id.camera_capture_button).performClick();
        Intent[] crop = new Intent[1];
        Home.await(() -> (crop[0] = shadowOf(screen).getNextStartedActivity()) != null && crop[0].getComponent().getClassName().equals(UCropActivity.class.getName()));
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop[0]).setup().get();
        shadowOf(screen).receiveResult(crop[0], shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The camera screen the tap opened, once the permission library has checked the camera's permission. */
    private static View camera(FragmentActivity screen) throws Exception {
        ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(DexterActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        DialogFragment[] shown = new DialogFragment[1];
        Home.await(() -> (shown[0] = (DialogFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CameraFragment).findFirst().orElse(null)) != null);
        View root = shown[0].getDialog().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        return root;
    }

    private static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap code = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                code.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return code;
    }
}
