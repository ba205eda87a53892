package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;

import actions.OpenGroupClickListener;
import app.databinding.GroupMemberBindingBase;
import backend.BackendServer;
import di.AppComponent;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A click on a group chat's title opens the group's details (ActivityGroupMembers), which binds
 * its layout through DataBindingUtil and shows the stored group: its name and about text in the
 * bound views, its type, and the settings card a super admin of the group gets.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void chatTitleOpensTheStoredGroupsDetails() throws Exception {
        UUID userId = UUID.randomUUID();
        UUID groupId = UUID.randomUUID();
        ApplicationFile.getInstance().getSession().setLoggedInUserId(userId);
        ModelGroup group = ApplicationFile.getInstance().getObjectMapper().readValue(
                "{\"groupId\":\"" + groupId + "\",\"name\":\"Night patrol\",\"about\":\"Shift reports\",\"type\":\"CLOSED\"}",
                ModelGroup.class);
        AppComponent.Companion.getInstance().getGroupDao().saveGroup(group);
        Home.member(groupId, userId, "Ann", "SUPERADMIN");

        // The chat screen's title click (OpenGroupClickListener) with the chat's copy of the group.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        new OpenGroupClickListener(chat, group).onClick(null);
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(ActivityGroupMembers.class.getName(), open.getComponent().getClassName());

        ActivityGroupMembers members = Robolectric.buildActivity(ActivityGroupMembers.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        GroupMemberBindingBase binding = DataBindingUtil.findBinding(members.findViewById(R.id.groupMemberToolbar));
        assertEquals("Night patrol", binding.groupNameTextView.getText().toString());
        assertEquals("Shift reports", binding.aboutTextView.getText().toString());
        assertEquals(members.getString(R.string.this_is_a_closed_group),
                ((TextView) members.findViewById(R.id.activity_group_member_tv_group_type)).getText().toString());
        assertEquals(View.VISIBLE, members.findViewById(R.id.feature_visibility_settings_card_view).getVisibility());
    }
}
