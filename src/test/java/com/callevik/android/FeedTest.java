package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.createPost.CreatePostActivity;
import com.callevik.android.ui.feedPost.FeedAndPostActivity;
import com.callevik.android.ui.feedPost.FeedAndPostFragment;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

import backend.BackendServer;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A feed tile opens the node's feed, which lists the posts the server holds for it; a tap
 * on Like likes a post on the server and the row counts it; a company admin deletes a post from
 * its menu.
 * A company admin's "Write something" opens the post editor (a plain user gets none); an
 * empty post is refused with the screen's message, a text is posted to the node's feed on the
 * server, stored as sent and shown in the feed; a document attached is uploaded and posted.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private BackendServer server;
    private Store store;
    private Store.Company acme;
    private Store.User asha;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", "+14155550123", "secret-pass");
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    @Test
    public void feedTileListsThePostsAndLikesOne() throws Exception {
        Store.User bob = store.addUser(acme, "Bob", "bob@acme.test", "+14155550124", "secret-pass");
        Store.Node operations = store.addNode(acme, null, "Operations", "NODE");
        Store.Node news = store.addNode(acme, operations, "Announcements", "FEED");
        Store.Post closure = store.addPost(news, bob, "Road closed on 5th");

        FeedAndPostActivity feed = openFeed("Announcements");
        assertEquals("Announcements", feed.getSupportActionBar().getTitle().toString());
        assertFalse(feed.findViewById(R.id.write_something_text_view).isShown());
        FeedAndPostFragment posts = (FeedAndPostFragment) feed.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Home.await(() -> HomeTest.withText(posts.feedPostRecyclerView, "Road closed on 5th") != null);
        View row = posts.feedPostRecyclerView.getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.user_name_text_view)).getText().toString());
        assertEquals(feed.getString(R.string.no_likes), ((TextView) row.findViewById(R.id.like_count_text_view)).getText().toString());

        row.findViewById(R.id.like_unlike_linear_Layout).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Home.await(() -> closure.likedBy.contains(asha.userId));
        Home.await(() -> ("1 " + feed.getString(R.string.like)).equals(
                ((TextView) posts.feedPostRecyclerView.getChildAt(0).findViewById(R.id.like_count_text_view)).getText().toString()));
        assertTrue(posts.getFeedPosts().size() == 1);
    }

    /** Logs in (the server's notification socket open) and opens the feed tile of the first home tab. */
    private FeedAndPostActivity openFeed(String title) throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        Home.await(() -> server.notificationSocket().connected(asha));
        ViewPager pager = HomeTest.openHomeTab(home).viewPager;
        Home.await(() -> HomeTest.withText(pager, title) != null);
        HomeTest.tile(pager, title).performClick();
        return Home.follow(home, FeedAndPostActivity.class);
    }

    @Test
    public void writeSomethingPostsATextToTheFeed() throws Exception {
        Store.Node operations = store.addNode(acme, null, "Operations", "NODE");
        Store.Node news = store.addNode(acme, operations, "Announcements", "FEED");
        companyAdmin(asha);
        FeedAndPostActivity feed = openFeed("Announcements");
        ShadowLooper.idleMainLooper();
        View none = HomeTest.withText(feed.findViewById(R.id.fragment_container), feed.getString(R.string.no_feeds));
        assertEquals("", ((TextView) ((android.view.ViewGroup) none.getParent()).getChildAt(2)).getText().toString());
        feed.findViewById(R.id.write_something_text_view).performClick();
        CreatePostActivity editor = Home.follow(feed, CreatePostActivity.class);

        editor.findViewById(R.id.create_post_material_button).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(editor.getString(R.string.please_enter_what_do_u_want_to_share), ShadowToast.getTextOfLatestToast());
        assertTrue(store.postsOf(news).isEmpty());

        // The button takes one tap in 400 ms (of the wall clock).
        Thread.sleep(450);
        ((EditText) editor.findViewById(R.id.caption_edit_text)).setText("Drill at 10");
        editor.findViewById(R.id.create_post_material_button).performClick();
        Home.await(editor::isFinishing);
        assertEquals(1, store.postsOf(news).size());
        Store.Post posted = store.postsOf(news).get(0);
        assertEquals("Drill at 10", posted.message);
        assertEquals(asha, posted.author);
        SPNewsFeedModel stored = AppComponent.Companion.getInstance().getNewsFeedDao().findPost(news.nodeId.toString(), posted.postId.toString());
        assertEquals("SENT", stored.getPostState());
        // The server tells the company's users of the post; the open feed shows it.
        FeedAndPostFragment posts = (FeedAndPostFragment) feed.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Home.await(() -> HomeTest.withText(posts.feedPostRecyclerView, "Drill at 10") != null);
    }

    /** A document attached to a post is uploaded and posted; the feed shows its name. */
    @Test
    public void anAttachedDocumentIsPostedToTheFeed() throws Exception {
        Store.Node operations = store.addNode(acme, null, "Operations", "NODE");
        Store.Node news = store.addNode(acme, operations, "Announcements", "FEED");
        companyAdmin(asha);
        FeedAndPostActivity feed = openFeed("Announcements");
        ShadowLooper.idleMainLooper();
        feed.findViewById(R.id.write_something_text_view).performClick();
        CreatePostActivity editor = Home.follow(feed, CreatePostActivity.class);
        editor.findViewById(R.id.attach_media_relative_layout).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.GridView sources = Home.find(editor.getWindow().getDecorView(), android.widget.GridView.class);
        sources.performItemClick(sources.getChildAt(3), 3, 3);
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        app.grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, app.getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        java.io.File report = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
        java.nio.file.Files.write(report.toPath(), "%PDF-1.4 shift report".getBytes());
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(report)));
        editor.findViewById(R.id.create_post_material_button).performClick();

        Home.await(() -> store.postsOf(news).size() == 1);
        java.util.Map<String, Object> media = store.postsOf(news).get(0).mediaInfo;
        assertEquals("report.pdf", media.get("name"));
        assertTrue(backend.ChatEndpoints.blob(store, (String) media.get("url")) != null);
        FeedAndPostFragment posts = (FeedAndPostFragment) feed.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Home.await(() -> HomeTest.withText(posts.feedPostRecyclerView, "report.pdf") != null);
        // As the screen lays it out, the post shows the file's name and its size and type.
        View screen = feed.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        View row = HomeTest.withText(posts.feedPostRecyclerView, "report.pdf");
        assertTrue(row.isShown() && row.getHeight() > 0);
        assertTrue(HomeTest.withText(posts.feedPostRecyclerView, "21 B \u2022 PDF").isShown());
        assertTrue(HomeTest.withText(posts.feedPostRecyclerView, feed.getString(R.string.like)).isShown());
    }

    /** The user's company profile, as an admin, comes with the first sync. */
    private void companyAdmin(Store.User user) throws Exception {
        java.util.Map<String, Object> profile = new java.util.LinkedHashMap<>();
        profile.put("companyId", acme.companyId.toString());
        profile.put("companyName", acme.name);
        profile.put("userId", user.userId.toString());
        profile.put("name", user.name);
        profile.put("role", "ADMIN");
        java.util.Map<String, Object> notification = new java.util.LinkedHashMap<>();
        notification.put("notificationId", java.util.UUID.randomUUID().toString());
        notification.put("type", "PROFILE_ADDED");
        notification.put("from", java.util.UUID.randomUUID().toString());
        notification.put("data", new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsString(profile));
        notification.put("timestamp", System.currentTimeMillis());
        synchronized (store) {
            user.notifications.add(notification);
        }
    }

    @Test
    public void anAdminDeletesAPostFromItsMenu() throws Exception {
        Store.Node operations = store.addNode(acme, null, "Operations", "NODE");
        Store.Node news = store.addNode(acme, operations, "Announcements", "FEED");
        Store.Post closure = store.addPost(news, asha, "Road closed on 5th");
        companyAdmin(asha);

        FeedAndPostActivity feed = openFeed("Announcements");
        FeedAndPostFragment posts = (FeedAndPostFragment) feed.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Home.await(() -> HomeTest.withText(posts.feedPostRecyclerView, "Road closed on 5th") != null);
        assertEquals(View.VISIBLE, feed.findViewById(R.id.attach_post_layout).getVisibility());
        View row = posts.feedPostRecyclerView.getChildAt(0);
        assertEquals(feed.getString(R.string.you), ((TextView) row.findViewById(R.id.user_name_text_view)).getText().toString());
        row.findViewById(R.id.option_menu_image_view).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.ListView options = Home.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        assertEquals(feed.getString(R.string.delete), options.getAdapter().getItem(0).toString());
        options.performItemClick(options.getChildAt(0), 0, 0);
        Home.await(() -> store.postsOf(news).isEmpty());
        // The open feed drops it at once.
        Home.await(() -> HomeTest.withText(posts.feedPostRecyclerView, "Road closed on 5th") == null);
        Home.await(() -> {
            try {
                return AppComponent.Companion.getInstance().getNewsFeedDao().findPost(news.nodeId.toString(), closure.postId.toString()) == null;
            } catch (java.sql.SQLException e) {
                throw new AssertionError(e);
            }
        });
    }
}
