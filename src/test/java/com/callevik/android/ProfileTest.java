package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.profile.ProfileActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** P08.12: the logged-in user's own profile, opened from home's menu. */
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
    public void homeMenuOpensMyProfileWithMyDetails() throws Exception {
        Store store = server.store();
        Store.Company acme = Home.company(store);
        Store.User ann = store.addUser(acme, "Ann", "ann@acme.test", "+15550101", "secret-pass");
        ann.companyProfiles.put(acme.companyId, Map.of("companyDefinedRoles", List.of("Dispatcher")));
        ActivityAssociatedUserAndGroupList home = Home.open(acme, ann);
        shadowOf(home).clickMenuItem(15);
        ProfileActivity profile = Home.follow(home, ProfileActivity.class);
        ShadowLooper.idleMainLooper();

        assertEquals("Ann", ((TextView) profile.findViewById(R.id.user_name_text_view)).getText().toString());
        assertEquals("ann@acme.test", ((TextView) profile.findViewById(R.id.email_text_view)).getText().toString());
        // The company's roles of the user come from the server; their row and the photo button are on screen.
        View roles = profile.findViewById(R.id.view_roles_layout);
        Home.await(roles::hasOnClickListeners);
        assertTrue(roles.getGlobalVisibleRect(new Rect()));
        assertTrue(profile.findViewById(R.id.camera_actions_image).getGlobalVisibleRect(new Rect()));
    }
}
