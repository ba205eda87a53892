package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.feedPost.FeedAndPostActivity;
import com.callevik.android.ui.feedPost.FeedAndPostFragment;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer;
import backend.ChatEndpoints;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The comments of a chat or a post. A chat's "Comment" option on the chat screen
 * opens its thread, a post's "Comments" on the feed opens the post's; each shows what the server
 * holds, and a comment typed and sent (a reply to a swiped comment, naming a member picked after
 * "@") is stored at once and sent by the app's SendCommentJob.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private BackendServer server;
    private Store store;
    private Store.Company acme;
    private Store.Group group;
    private Store.User asha;
    private Store.User ravi;
    private Store.User mina;
    private Store.Comment first;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", "+919800000001", "secret-pass1");
        ravi = store.addUser(acme, "Ravi", "ravi@acme.test", "+919800000002", "x");
        mina = store.addUser(acme, "Mina", "mina@acme.test", "+919800000003", "x");
        group = store.addGroup(acme, "Patrol");
        group.type = "CLOSED";
        store.addMember(group, asha);
        store.addMember(group, ravi);
        store.addMember(group, mina);
        Map<String, Object> chat = ChatEndpoints.addGroupChat(store, group, ravi, "Road closed");
        chat.put("mode", "TOPIC");
        first = comment(UUID.fromString((String) chat.get("chatId")), null, "Which road?");
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /** Ravi's comment on a chat (chatId) or a post (postId), stored on the server. */
    private Store.Comment comment(UUID chatId, Store.Post post, String text) {
        Store.Comment c = new Store.Comment();
        c.chatId = chatId;
        c.groupId = chatId == null ? null : group.groupId;
        c.entityId = post == null ? null : post.postId.toString();
        c.nodeId = post == null ? null : post.node.nodeId.toString();
        c.entityType = post == null ? null : "POST";
        c.fromUserId = ravi.userId;
        c.commentText = text;
        c.hash = UUID.randomUUID().toString();
        c.serverTimeStamp = System.currentTimeMillis() - 60_000 + store.comments.size() * 1000L;
        store.comments.add(c);
        return c;
    }

    /** Logs in, opens the group's conversation and picks "Comment" from the chat's options. */
    private CommentsActivity open() throws Exception {
        return comments(ConversationTest.openFirstGroup(acme, asha));
    }

    private CommentsActivity comments(ActivityChatScreen chat) throws Exception {
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(chats, R.id.text_view_chat).contains("Road closed"));
        ChatActionsTest.pickOption(chat, ConversationTest.row(chats, "Road closed").findViewById(R.id.bubble_background), R.string.comment);
        return Home.follow(chat, CommentsActivity.class);
    }

    /** The comments of the feed's first post, "Drill at 10", opened from its "Comments" on the Announcements feed. */
    private CommentsActivity feedPostsComments() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        ViewPager pager = HomeTest.openHomeTab(home).viewPager;
        Home.await(() -> HomeTest.withText(pager, "Announcements") != null);
        HomeTest.tile(pager, "Announcements").performClick();
        FeedAndPostActivity feed = Home.follow(home, FeedAndPostActivity.class);
        FeedAndPostFragment posts = (FeedAndPostFragment) feed.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Home.await(() -> HomeTest.withText(posts.feedPostRecyclerView, "Drill at 10") != null);
        posts.feedPostRecyclerView.getChildAt(0).findViewById(R.id.action_view_comments_text_view).performClick();
        return Home.follow(feed, CommentsActivity.class);
    }

    private static List<String> texts(CommentsActivity screen) {
        RecyclerView list = screen.findViewById(R.id.comments_recycler_view);
        ConversationTest.layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.commentMessageTxt)).getText().toString().replace('\u00A0', ' ').trim());
        }
        return texts;
    }

    private Store.Comment send(CommentsActivity screen, String text) throws Exception {
        int before = store.comments.size();
        EditText input = screen.findViewById(R.id.popup_ed_comment);
        input.setText(text);
        screen.findViewById(R.id.send_comment_Image_Button).performClick();
        assertEquals("", input.getText().toString());
        Home.await(() -> store.comments.size() == before + 1);
        return store.comments.get(before);
    }

    @Test
    public void commentOnAChat() throws Exception {
        comment(first.chatId, null, "Since when?");
        comment(first.chatId, null, "Any detour?");
        CommentsActivity screen = open();
        Home.await(() -> texts(screen).equals(List.of("Which road?", "Since when?", "Any detour?")));
        // Nothing is drawn over a comment's text until it is pressed.
        View bubble = ((RecyclerView) screen.findViewById(R.id.comments_recycler_view)).getChildAt(0).findViewById(R.id.outer_bubbles);
        assertNotEquals(PixelFormat.OPAQUE, bubble.getForeground().getOpacity());

        Store.Comment sent = send(screen, "The ring road, near the bridge");
        assertEquals("The ring road, near the bridge", sent.commentText);
        assertEquals(asha.userId, sent.fromUserId);
        assertEquals(first.chatId, sent.chatId);
        Home.await(() -> texts(screen).contains("The ring road, near the bridge"));
    }

    /** A comment swiped is the one replied to; a member picked from the list "@" opens is named. */
    @Test
    public void aReplyNamesAMemberPickedAfterTheAt() throws Exception {
        CommentsActivity screen = open();
        Home.await(() -> texts(screen).contains("Which road?"));
        RecyclerView list = screen.findViewById(R.id.comments_recycler_view);
        float y = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 60, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 620, y, 0));
        Home.await(() -> screen.findViewById(R.id.replied_comment_linear_layout).getVisibility() == View.VISIBLE);
        View replied = screen.findViewById(R.id.replied_comment_linear_layout);
        assertEquals("Which road?", ((TextView) replied.findViewById(R.id.repliedCommentMessageTxt)).getText().toString());

        EditText input = screen.findViewById(R.id.popup_ed_comment);
        for (char c : "Ask @Mi".toCharArray()) {
            input.getText().insert(input.getSelectionEnd(), String.valueOf(c));
        }
        PopupWindow members = shadowOf(ApplicationFile.getInstance()).getLatestPopupWindow();
        assertTrue(members.isShowing());
        RecyclerView names = (RecyclerView) members.getContentView();
        ConversationTest.layout(names);
        assertEquals(1, names.getChildCount());
        assertEquals("Mina", ((TextView) names.getChildAt(0).findViewById(R.id.groupMemberName)).getText().toString());
        names.getChildAt(0).performClick();
        assertEquals("Ask @Mina ", input.getText().toString());
        screen.findViewById(R.id.send_comment_Image_Button).performClick();
        Home.await(() -> store.comments.size() == 2);
        Store.Comment sent = store.comments.get(1);
        assertEquals(first.commentId, sent.parentId);
        assertTrue(String.valueOf(sent.formattedText).contains(mina.userId.toString()));
    }

    /** Asha leaves the group from another of her devices; the comments open here, laid out anew (the phone turned), take no comment. */
    @Test
    public void formerMemberCannotComment() throws Exception {
        ActivityChatScreen chat = ConversationTest.openFirstGroup(acme, asha);
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(chats, R.id.text_view_chat).contains("Road closed"));
        ChatActionsTest.pickOption(chat, ConversationTest.row(chats, "Road closed").findViewById(R.id.bubble_background), R.string.comment);
        ActivityController<CommentsActivity> screen = Robolectric.buildActivity(CommentsActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.send_comment_Image_Button).getVisibility());

        Home.await(() -> server.notificationSocket().connected(asha));
        HttpURLConnection leave = (HttpURLConnection) new URL(server.baseUrl() + "api/core/group/member/" + group.groupId + "/" + asha.userId).openConnection();
        leave.setRequestMethod("DELETE");
        leave.setRequestProperty("auth", store.openSession(asha));
        assertEquals(200, leave.getResponseCode());
        Home.await(() -> AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(group.groupId, asha.userId) == null);
        screen.recreate();
        EditText input = screen.get().findViewById(R.id.popup_ed_comment);
        assertEquals(screen.get().getString(R.string.no_longer_part_group), input.getText().toString());
        assertEquals(View.GONE, screen.get().findViewById(R.id.send_comment_Image_Button).getVisibility());
    }

    /** An admin removes Asha while she reads a chat's comments; back from them, the conversation is closed. */
    @Test
    public void aMemberRemovedWhileInTheCommentsLeavesTheConversation() throws Exception {
        group.adminIds.add(ravi.userId);
        ActivityChatScreen chat = ConversationTest.openFirstGroup(acme, asha);
        CommentsActivity screen = comments(chat);
        Home.await(() -> server.notificationSocket().connected(asha));
        HttpURLConnection remove = (HttpURLConnection) new URL(server.baseUrl() + "api/core/group/member/" + group.groupId + "/" + asha.userId).openConnection();
        remove.setRequestMethod("DELETE");
        remove.setRequestProperty("auth", store.openSession(ravi));
        assertEquals(200, remove.getResponseCode());
        screen.onBackPressed();
        // Told she was removed, the conversation has closed for home's group list: back from the comments, nothing resumes it.
        Home.await(chat::isFinishing);
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    /** A post's "Comments" on the feed opens its thread, which takes a comment. */
    @Test
    public void commentOnAPost() throws Exception {
        Store.Node news = store.addNode(acme, store.addNode(acme, null, "Operations", "NODE"), "Announcements", "FEED");
        Store.Post post = store.addPost(news, ravi, "Drill at 10");
        comment(null, post, "Which exit?");
        CommentsActivity screen = feedPostsComments();
        Home.await(() -> texts(screen).contains("Which exit?"));

        Store.Comment sent = send(screen, "The north one");
        assertEquals(post.postId.toString(), sent.entityId);
        assertEquals(asha.userId, sent.fromUserId);
        Home.await(() -> texts(screen).contains("The north one"));
    }

    @Test
    public void aPostWithoutCommentsSaysToStartTheConversation() throws Exception {
        Store.Node news = store.addNode(acme, store.addNode(acme, null, "Operations", "NODE"), "Announcements", "FEED");
        store.addPost(news, ravi, "Drill at 10");
        CommentsActivity screen = feedPostsComments();
        Home.await(() -> screen.findViewById(R.id.emptyTextView).isShown());
        assertEquals("Start the conversation", ((TextView) screen.findViewById(R.id.emptyTextView)).getText().toString());
    }
}
