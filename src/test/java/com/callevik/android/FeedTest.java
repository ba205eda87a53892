package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.feedPost.FeedAndPostActivity;
import com.callevik.android.ui.feedPost.FeedAndPostFragment;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.Store;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * P02.04: a feed tile opens the node's feed, which lists the posts the server holds for it; a tap
 * on Like likes a post on the server and the row counts it.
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

        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        ViewPager pager = HomeTest.openHomeTab(home).viewPager;
        Home.await(() -> HomeTest.withText(pager, "Announcements") != null);
        HomeTest.tile(pager, "Announcements").performClick();
        FeedAndPostActivity feed = Home.follow(home, FeedAndPostActivity.class);
        assertEquals("Announcements", feed.getSupportActionBar().getTitle().toString());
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
}
