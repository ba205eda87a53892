package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.profile.ProfileActivity;
import com.callevik.policeERP.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** the logged-in user's own profile, opened from home's menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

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

    @Test
    public void homeMenuOpensMyProfileWithMyDetailsAndANewPhotoBecomesMyPicture() throws Exception {
        Store store = server.store();
        Store.Company acme = Home.company(store);
        Store.User ann = store.addUser(acme, "Ann", "ann@acme.test", "+15550101", "secret-pass");
        store.addProfile(ann, Map.of("designation", "Inspector", "companyDefinedRoles", List.of("Dispatcher")));
        ActivityAssociatedUserAndGroupList home = Home.open(acme, ann);
        shadowOf(home).clickMenuItem(15);
        ProfileActivity profile = Home.follow(home, ProfileActivity.class);
        ShadowLooper.idleMainLooper();

        assertEquals("Ann", ((TextView) profile.findViewById(R.id.user_name_text_view)).getText().toString());
        assertEquals("ann@acme.test", ((TextView) profile.findViewById(R.id.email_text_view)).getText().toString());
        assertEquals("Inspector", ((TextView) profile.findViewById(R.id.designation_text_view)).getText().toString());
        // The company's roles of the user come from the server; their row and the photo button are on screen.
        View roles = profile.findViewById(R.id.view_roles_layout);
        Home.await(roles::hasOnClickListeners);
        assertTrue(roles.getGlobalVisibleRect(new Rect()));
        assertTrue(profile.findViewById(R.id.camera_actions_image).getGlobalVisibleRect(new Rect()));

        // A photo from the gallery, cropped, is uploaded and becomes my picture on the server and on screen.
        shadowOf(ApplicationFile.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Dexter.isRequestOngoing()) {
            Robolectric.buildActivity(DexterActivity.class).setup();
        }
        profile.findViewById(R.id.camera_actions_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(DexterActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        File photo = new File(profile.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Home.await(() -> ann.imageUrl != null);

        byte[] uploaded = store.blobs.get(ann.imageUrl.substring(ann.imageUrl.lastIndexOf('/') + 1));
        Bitmap square = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(square.getWidth(), square.getHeight());
        Home.await(() -> profile.getString(R.string.profile_image_updated).equals(ShadowToast.getTextOfLatestToast()));
        ImageView avatar = profile.findViewById(R.id.image_view);
        Home.await(() -> avatar.getVisibility() == View.VISIBLE && avatar.getDrawable() != null);
        assertEquals(View.GONE, profile.findViewById(R.id.text_view).getVisibility());
    }
}
