package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.callevik.android.ui.groups.ActivityTagGroupDetail;
import com.callevik.android.ui.groups.ActivityUpdateGroupName;
import com.callevik.android.ui.profile.UserProfileActivity;
import com.callevik.android.staging.NewChatActivity;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import app.navigation.ActivityNavigator;
import backend.BackendServer;
import backend.Store;
import di.AppComponent;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A group's details screen, opened from the group's chat title after the login,
 * and what its admins change there: the name, the feature settings, the members' roles, tags; a
 * member an admin removes elsewhere loses the group on their device.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailsTest {

    private BackendServer server;
    private Store store;
    private Store.Company acme;
    private Store.User ann;
    private Store.User bob;
    private Store.Group patrol;
    private ActivityAssociatedUserAndGroupList home;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        acme = Home.company(store);
        ann = store.addUser(acme, "Ann", "ann@acme.test", "+15550101", "secret-pass");
        bob = store.addUser(acme, "Bob", "bob@acme.test", "+15550102", "secret-pass");
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Ann and Bob are members of a group with the tags that the server holds; Ann logs in, taps the
     * group on home and, in its chat, the title, which opens the group's details.
     */
    /** Opens the create-tag dialog from the group's details and returns its view. */
    private static android.view.View openTagDialog(ActivityGroupMembers details) {
        details.findViewById(R.id.createTagCardLayout).performClick();
        ShadowLooper.idleMainLooper();
        return details.getSupportFragmentManager().findFragmentByTag("spinnerFragment").requireView();
    }

    private ActivityGroupMembers openDetails(String annRole, String... tags) throws Exception {
        patrol = store.addGroup(acme, "Night patrol");
        patrol.type = "CLOSED";
        if ("SUPERADMIN".equals(annRole)) {
            store.details(patrol).superAdminIds.add(ann.userId);
        } else if ("ADMIN".equals(annRole)) {
            patrol.adminIds.add(ann.userId);
        }
        store.details(patrol).about = "Harbour shifts";
        store.details(patrol).tags.addAll(Arrays.asList(tags));
        store.addMember(patrol, ann);
        store.addMember(patrol, bob);
        home = Home.open(acme, ann);
        RecyclerView groups = home.findViewById(R.id.listview);
        ConversationTest.layout(groups);
        groups.getChildAt(0).performClick();
        ActivityChatScreen chat = Home.follow(home, ActivityChatScreen.class);
        ShadowLooper.idleMainLooper();
        chat.findViewById(R.id.conversationWithTxt).performClick();
        return Home.follow(chat, ActivityGroupMembers.class);
    }

    private String storedRole(Store.User user) {
        return AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(patrol.groupId, user.userId).getRole();
    }

    @Test
    public void chatTitleOpensTheDetailsWithTheGroupAndItsMembersAsTheServerHoldsThem() throws Exception {
        ActivityGroupMembers details = openDetails("SUPERADMIN");

        assertEquals("Night patrol", ((TextView) details.findViewById(R.id.groupTitleTextView)).getText().toString());
        assertEquals("Harbour shifts", ((TextView) details.findViewById(R.id.aboutGroupInfoTextView)).getText().toString());
        assertEquals(details.getString(R.string.this_group_belongs_to, "Acme"),
                ((TextView) details.findViewById(R.id.activity_group_member_tv_company_info)).getText().toString());
        assertEquals(details.getString(R.string.this_is_a_closed_group),
                ((TextView) details.findViewById(R.id.activity_group_member_tv_group_type)).getText().toString());
        RecyclerView members = details.findViewById(R.id.groupMemberList);
        assertEquals(2, members.getChildCount());
        assertEquals("Bob", ((TextView) members.getChildAt(1).findViewById(R.id.groupMemberName)).getText().toString());
        assertTrue(members.getChildAt(1).getHeight() > 0);
        assertEquals(android.view.View.VISIBLE, details.findViewById(R.id.feature_visibility_settings_card_view).getVisibility());
    }

    /** On a 360x640 dp phone, as its window lays it out: the bar, the group's header under it, the member rows. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void theHeaderAndTheMembersShowUnderTheToolbar() throws Exception {
        ActivityGroupMembers details = openDetails("SUPERADMIN");
        ShadowLooper.idleMainLooper();
        int bar = windowTop(details.findViewById(R.id.groupMemberToolbar)) + details.findViewById(R.id.groupMemberToolbar).getHeight();
        assertTrue(windowTop(details.findViewById(R.id.imgView)) >= bar);
        assertTrue(windowTop(details.findViewById(R.id.groupTitleTextView)) >= bar);
        assertTrue(windowTop(details.findViewById(R.id.aboutGroupInfoTextView)) >= bar);
        RecyclerView members = details.findViewById(R.id.groupMemberList);
        assertTrue(windowTop(members) >= bar);
        android.view.View bob = members.getChildAt(1);
        assertEquals("Bob", ((TextView) bob.findViewById(R.id.groupMemberName)).getText().toString());
        assertTrue(windowTop(bob) + bob.getHeight() <= details.getWindow().getDecorView().getHeight());
    }

    private static int windowTop(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void adminRenamesTheGroup() throws Exception {
        ActivityGroupMembers details = openDetails("ADMIN");
        Home.await(() -> server.notificationSocket().connected(ann));
        details.findViewById(R.id.editButton).performClick();
        ActivityUpdateGroupName rename = Home.follow(details, ActivityUpdateGroupName.class);
        ((EditText) rename.findViewById(R.id.enter_group_name)).setText("Day patrol");
        rename.findViewById(R.id.ok_button).performClick();
        Home.await(rename::isFinishing);
        ShadowLooper.idleMainLooper();

        assertEquals("Day patrol", patrol.name);
        assertEquals("Day patrol", ((TextView) details.findViewById(R.id.groupTitleTextView)).getText().toString());
        // The server tells the members' devices (GROUP_UPDATED): home's row takes the new name.
        RecyclerView groups = home.findViewById(R.id.listview);
        Home.await(() -> {
            ShadowLooper.idleMainLooper();
            ConversationTest.layout(groups);
            return HomeTest.rowTitles(groups).equals(java.util.List.of("Day patrol"));
        });
    }

    /** A rename the server refused is sent again when OK is tapped again. */
    @Test
    public void aRefusedRenameIsSentAgainOnTheNextTap() throws Exception {
        ActivityGroupMembers details = openDetails("ADMIN");
        details.findViewById(R.id.editButton).performClick();
        ActivityUpdateGroupName rename = Home.follow(details, ActivityUpdateGroupName.class);
        patrol.adminIds.remove(ann.userId);
        ((EditText) rename.findViewById(R.id.enter_group_name)).setText("Day patrol");
        android.view.View ok = rename.findViewById(R.id.ok_button);
        ok.performClick();
        Home.await(ok::isEnabled);
        assertEquals("Night patrol", patrol.name);

        patrol.adminIds.add(ann.userId);
        ok.performClick();
        Home.await(rename::isFinishing);
        assertEquals("Day patrol", patrol.name);
    }

    @Test
    public void aPlainMemberGetsNeitherRenameNorSettingsNorMemberActions() throws Exception {
        ActivityGroupMembers details = openDetails("USER");

        assertEquals(android.view.View.GONE, details.findViewById(R.id.editButton).getVisibility());
        assertEquals(android.view.View.GONE, details.findViewById(R.id.feature_visibility_settings_card_view).getVisibility());
        Dialog menu = memberMenu(details, 1);
        assertEquals(android.view.View.GONE, menu.findViewById(R.id.setAsAdminBtn).getVisibility());
        assertEquals(android.view.View.GONE, menu.findViewById(R.id.buttonRemovingGroupMember).getVisibility());
        assertEquals(android.view.View.VISIBLE, menu.findViewById(R.id.view_profile_text_view).getVisibility());
    }

    @Test
    public void superAdminSavesTheFeatureSettings() throws Exception {
        ActivityGroupMembers details = openDetails("SUPERADMIN");
        TextView edit = details.findViewById(R.id.editSettings);
        edit.performClick();
        ((CheckBox) details.findViewById(R.id.show_poll_options_switch)).setChecked(true);
        edit.performClick();
        Home.await(() -> store.details(patrol).settings != null);

        Map<?, ?> visibility = (Map<?, ?>) store.details(patrol).settings.get("groupFeatureVisibilityConfiguration");
        assertEquals(Boolean.TRUE, visibility.get("poll"));
        assertEquals(details.getString(R.string.edit), edit.getText().toString());
    }

    /** Settings the server refuses (her super admin role was taken elsewhere) show as they were. */
    @Test
    public void refusedFeatureSettingsShowAsTheyWere() throws Exception {
        ActivityGroupMembers details = openDetails("SUPERADMIN");
        store.details(patrol).superAdminIds.remove(ann.userId);
        TextView edit = details.findViewById(R.id.editSettings);
        edit.performClick();
        CheckBox poll = details.findViewById(R.id.show_poll_options_switch);
        poll.setChecked(true);
        edit.performClick();
        Home.await(() -> server.received().stream().anyMatch(r -> r.startsWith("PUT /api/core/groups")) && edit.getVisibility() == android.view.View.VISIBLE);

        assertNull(store.details(patrol).settings);
        assertFalse(poll.isChecked());
    }

    @Test
    public void superAdminMakesAMemberAdminFromTheMemberMenu() throws Exception {
        ActivityGroupMembers details = openDetails("SUPERADMIN");
        Dialog menu = memberMenu(details, 1);
        assertEquals("(Bob)", ((TextView) menu.findViewById(R.id.groupMemberTxt)).getText().toString());
        menu.findViewById(R.id.setAsAdminBtn).performClick();
        Home.await(() -> "ADMIN".equals(storedRole(bob)));

        assertTrue(patrol.adminIds.contains(bob.userId));
        assertFalse(menu.isShowing());
        // The member list shows Bob's new role at once.
        RecyclerView members = details.findViewById(R.id.groupMemberList);
        members.measure(0, 0);
        members.layout(0, 0, 1000, 2000);
        assertEquals(android.view.View.VISIBLE, members.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tab_group_member_admin_badge).getVisibility());
    }

    private Dialog memberMenu(ActivityGroupMembers details, int row) {
        RecyclerView members = details.findViewById(R.id.groupMemberList);
        members.measure(0, 0);
        members.layout(0, 0, 1000, 2000);
        members.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tab_group_member_click_target).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void viewProfileFromTheMemberMenuShowsTheColleaguesCompanyProfile() throws Exception {
        ActivityGroupMembers details = openDetails("ADMIN");
        memberMenu(details, 1).findViewById(R.id.view_profile_text_view).performClick();
        Home.await(() -> shadowOf(details).peekNextStartedActivity() != null);
        UserProfileActivity profile = Home.follow(details, UserProfileActivity.class);
        Home.await(() -> texts(profile).contains("bob@acme.test"));

        assertTrue(texts(profile).contains("Acme"));
        assertTrue(texts(profile).contains(profile.getString(R.string.message_group_member, "Bob")));
        assertEquals("COLLEAGUE", AppComponent.Companion.getInstance().getContactDao().getDao().queryForEq(ModelContact.USER_ID, bob.userId).get(0).getType());
    }

    @Test
    public void aColleagueSeenInTheGroupIsOfferedForANewChat() throws Exception {
        ActivityGroupMembers details = openDetails("USER");
        memberMenu(details, 1).findViewById(R.id.view_profile_text_view).performClick();
        Home.await(() -> shadowOf(details).getNextStartedActivity() != null);
        // Home's new-chat button stays hidden (GroupListFragment hides it in both branches): the
        // screen is started as ActivityNavigator.openNewChat starts it.
        ActivityNavigator.openNewChat(details);
        NewChatActivity newChat = Home.follow(details, NewChatActivity.class);
        RecyclerView colleagues = Home.find(newChat.getWindow().getDecorView(), RecyclerView.class);
        Home.await(() -> colleagues.getChildCount() == 1);
        assertEquals(Arrays.asList("Bob"), HomeTest.rowTitles(colleagues));
        colleagues.getChildAt(0).performClick();

        android.content.Intent chat = shadowOf(newChat).getNextStartedActivity();
        assertEquals(ActivityChatScreen.class.getName(), chat.getComponent().getClassName());
        ModelContact contact = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getStringExtra("infoContact"), ModelContact.class);
        assertEquals(bob.userId, contact.getUserId());
    }

    @Test
    public void superAdminCreatesATagAndSetsItsPassword() throws Exception {
        ActivityGroupMembers details = openDetails("SUPERADMIN");
        android.view.View dialog = openTagDialog(details);
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals(details.getString(R.string.tag_is_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.tagEditText)).setText("harbour");
        dialog.findViewById(R.id.okButton).performClick();
        Home.await(() -> details.findViewById(R.id.activity_group_member_cv_tags).getVisibility() == android.view.View.VISIBLE);
        assertEquals(Arrays.asList("harbour"), store.details(patrol).tags);

        RecyclerView tags = details.findViewById(R.id.groupTagList);
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 1000);
        tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_group_tag_ib_manage_tag).performClick();
        ActivityTagGroupDetail tag = Home.follow(details, ActivityTagGroupDetail.class);
        tag.findViewById(R.id.activity_update_tag_detail_tv_update_password).performClick();
        ((EditText) tag.findViewById(R.id.activity_update_tag_detail_et_password)).setText("abc");
        ((EditText) tag.findViewById(R.id.activity_update_tag_detail_et_confirm_password)).setText("abc");
        tag.findViewById(R.id.ativity_tag_group_detail_update).performClick();
        assertEquals(tag.getString(R.string.password_should_be_more_than_3_characters), ShadowToast.getTextOfLatestToast());
        ((EditText) tag.findViewById(R.id.activity_update_tag_detail_et_password)).setText("pier42");
        ((EditText) tag.findViewById(R.id.activity_update_tag_detail_et_confirm_password)).setText("pier42");
        tag.findViewById(R.id.ativity_tag_group_detail_update).performClick();
        Home.await(tag::isFinishing);
        assertEquals("pier42", store.tagPasswords.get("harbour"));
    }

    @Test
    public void aTagPasswordOfOnlySpacesIsAskedForAgain() throws Exception {
        ActivityGroupMembers details = openDetails("SUPERADMIN");
        android.view.View dialog = openTagDialog(details);
        ((EditText) dialog.findViewById(R.id.tagEditText)).setText("harbour");
        dialog.findViewById(R.id.passwordSwitch).performClick();
        ((EditText) dialog.findViewById(R.id.passWordEditText)).setText("   ");
        ((EditText) dialog.findViewById(R.id.confirmPasswordEditText)).setText("   ");
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals(details.getString(R.string.password_is_empty), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(store.details(patrol).tags.isEmpty());
    }

    @Test
    public void adminSetsAMembersAliasFromTheMemberMenu() throws Exception {
        ActivityGroupMembers details = openDetails("ADMIN");
        Dialog menu = memberMenu(details, 1);
        menu.findViewById(R.id.add_alias_textView).performClick();
        assertEquals(android.view.View.VISIBLE, menu.findViewById(R.id.setAliasLayout).getVisibility());
        ((EditText) menu.findViewById(R.id.addAliasEditText)).setText("  Bobby ");
        menu.findViewById(R.id.doneAliasButton).performClick();
        Home.await(() -> !menu.isShowing());

        assertEquals("Bobby", store.details(patrol).aliases.get(bob.userId));
        assertEquals("Bobby", AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(patrol.groupId, bob.userId).getAlias());
    }

    @Test
    public void messageFromTheMemberMenuOpensAChatWithTheColleague() throws Exception {
        ActivityGroupMembers details = openDetails("USER");
        memberMenu(details, 1).findViewById(R.id.message_user_text_view).performClick();
        Home.await(() -> shadowOf(details).peekNextStartedActivityForResult() != null);

        android.content.Intent chat = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(ActivityChatScreen.class.getName(), chat.getComponent().getClassName());
        ModelContact contact = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getStringExtra("infoContact"), ModelContact.class);
        assertEquals(bob.userId, contact.getUserId());
    }

    @Test
    public void adminRemovesAMember() throws Exception {
        ActivityGroupMembers details = openDetails("ADMIN");
        memberMenu(details, 1).findViewById(R.id.buttonRemovingGroupMember).performClick();
        Home.await(() -> AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(patrol.groupId, bob.userId) == null);

        assertFalse(patrol.memberIds.contains(bob.userId));
        assertTrue(patrol.memberIds.contains(ann.userId));
    }

    /** Ann on home, a member of Night patrol, whose admin is Bob; her device listens to the server. */
    private void openNightPatrol() throws Exception {
        patrol = store.addGroup(acme, "Night patrol");
        patrol.adminIds.add(bob.userId);
        store.addMember(patrol, ann);
        store.addMember(patrol, bob);
        home = Home.open(acme, ann);
        Home.await(() -> server.notificationSocket().connected(ann));
    }

    /** Bob, from his own device, removes Ann from Night patrol. */
    private void bobRemovesAnn() throws Exception {
        HttpURLConnection remove = (HttpURLConnection) new URL(server.baseUrl() + "api/core/group/member/" + patrol.groupId + "/" + ann.userId).openConnection();
        remove.setRequestMethod("DELETE");
        remove.setRequestProperty("auth", store.openSession(bob));
        assertEquals(200, remove.getResponseCode());
    }

    /** An admin removes Ann from another device: the server tells her device, which drops the group from home. */
    @Test
    public void aMemberRemovedByAnAdminElsewhereLosesTheGroup() throws Exception {
        openNightPatrol();
        assertTrue(AppComponent.Companion.getInstance().getGroupDao().getGroup(patrol.groupId) != null);

        bobRemovesAnn();
        Home.await(() -> AppComponent.Companion.getInstance().getGroupDao().getGroup(patrol.groupId) == null);
        assertNull(AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(patrol.groupId, ann.userId));
    }

    /** Ann closes the group's details; when an admin removes her later, the closed screen opens nothing. */
    @Test
    public void aClosedDetailsScreenOpensNothingWhenTheMemberIsRemovedLater() throws Exception {
        openNightPatrol();
        RecyclerView groups = home.findViewById(R.id.listview);
        ConversationTest.layout(groups);
        groups.getChildAt(0).performClick();
        org.robolectric.android.controller.ActivityController<ActivityChatScreen> chat =
                Robolectric.buildActivity(ActivityChatScreen.class, shadowOf(home).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        chat.get().findViewById(R.id.conversationWithTxt).performClick();
        org.robolectric.android.controller.ActivityController<ActivityGroupMembers> details =
                Robolectric.buildActivity(ActivityGroupMembers.class, shadowOf(chat.get()).getNextStartedActivity()).setup();
        // Back from the details, then back from the chat to home.
        details.get().onBackPressed();
        details.pause().stop().destroy();
        chat.get().onBackPressed();
        chat.pause().stop().destroy();
        assertNull(shadowOf(home).getNextStartedActivity());

        bobRemovesAnn();
        Home.await(() -> AppComponent.Companion.getInstance().getGroupDao().getGroup(patrol.groupId) == null);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void superAdminSharesAndDetachesATag() throws Exception {
        ActivityGroupMembers details = openDetails("SUPERADMIN", "harbour");
        RecyclerView tags = details.findViewById(R.id.groupTagList);
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 1000);
        tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_group_tag_ib_share_tag).performClick();
        android.content.Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(android.content.Intent.EXTRA_TEXT).contains("harbour"));
        tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_group_tag_ib_manage_tag).performClick();
        ActivityTagGroupDetail tag = Home.follow(details, ActivityTagGroupDetail.class);
        tag.findViewById(R.id.activity_update_tag_detail_tv_detach_tag).performClick();
        ShadowLooper.idleMainLooper();
        ConfirmBoxDialogFragment confirm = (ConfirmBoxDialogFragment) tag.getSupportFragmentManager().findFragmentByTag("");
        confirm.getDialog().findViewById(R.id.positive_btn_layout).performClick();
        Home.await(tag::isFinishing);

        assertTrue(store.details(patrol).tags.isEmpty());
        assertTrue(AppComponent.Companion.getInstance().getGroupDao().getGroup(patrol.groupId).getTags().isEmpty());
    }

    @Test
    public void adminChangesTheGroupPictureWithAPhotoFromTheGallery() throws Exception {
        ActivityGroupMembers details = openDetails("ADMIN");
        shadowOf(ApplicationFile.getInstance()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission library keeps one request per process: one an earlier test left open is finished first.
        if (Dexter.isRequestOngoing()) {
            Robolectric.buildActivity(DexterActivity.class).setup();
        }
        details.findViewById(R.id.imagePickerFloatingButton).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(DexterActivity.class, shadowOf(details).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        android.content.Intent gallery = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_PICK, gallery.getAction());

        // The photo the gallery hands back, then the crop screen's answer (a stand-in that crops).
        File photo = new File(details.getCacheDir(), "pier.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(details).receiveResult(gallery, Activity.RESULT_OK, new android.content.Intent().setData(Uri.fromFile(photo)));
        android.content.Intent crop = shadowOf(details).getNextStartedActivityForResult().intent;
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(details).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Home.await(() -> store.details(patrol).imageUrl != null);

        String url = store.details(patrol).imageUrl;
        byte[] uploaded = store.blobs.get(url.substring(url.lastIndexOf('/') + 1));
        Bitmap square = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(square.getWidth(), square.getHeight());
        Home.await(() -> url.equals(AppComponent.Companion.getInstance().getGroupDao().getGroup(patrol.groupId).getImageUrl()));
        assertEquals(details.getString(R.string.group_image_updated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberLeavesTheGroupAfterConfirming() throws Exception {
        ActivityGroupMembers details = openDetails("USER");
        details.findViewById(R.id.exitGroupCardLayout).performClick();
        ShadowLooper.idleMainLooper();
        ConfirmBoxDialogFragment confirm = (ConfirmBoxDialogFragment) details.getSupportFragmentManager().findFragmentByTag("");
        confirm.getDialog().findViewById(R.id.positive_btn_layout).performClick();
        Home.await(details::isFinishing);

        assertFalse(patrol.memberIds.contains(ann.userId));
        assertTrue(patrol.memberIds.contains(bob.userId));
        assertNull(AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(patrol.groupId, ann.userId));
    }

    private static String texts(android.app.Activity activity) {
        StringBuilder all = new StringBuilder();
        collect(activity.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(android.view.View view, StringBuilder all) {
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), all);
            }
        }
    }
}
