package com.callevik.android;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import backend.BackendServer;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Part P04.03: the comments of a chat. The chat screen's comment action opens
 * CommentsActivity.startChatComments; the thread shows what the server holds, and a comment typed
 * and sent is stored at once and sent by the app's SendCommentJob.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private BackendServer server;
    private Store store;
    private Store.Group group;
    private Store.User asha;
    private Store.User ravi;
    private ActivityAssociatedUserAndGroupList home;
    private final UUID chatId = UUID.randomUUID();

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        Store.Company acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", "+919800000001", "secret-pass1");
        ravi = store.addUser(acme, "Ravi", "ravi@acme.test", "+919800000002", "x");
        group = store.addGroup(acme, "Patrol");
        store.addMember(group, asha);
        store.addMember(group, ravi);
        home = Home.open(acme, asha);
        ModelGroup modelGroup = ApplicationFile.getInstance().getObjectMapper().readValue(
                "{\"groupId\":\"" + group.groupId + "\",\"name\":\"Patrol\",\"type\":\"GROUP\"}", ModelGroup.class);
        AppComponent.Companion.getInstance().getGroupDao().saveGroup(modelGroup);
        ModelChat chat = ApplicationFile.getInstance().getObjectMapper().readValue("{\"chatId\":\"" + chatId
                + "\",\"groupId\":\"" + group.groupId + "\",\"fromUserId\":\"" + ravi.userId
                + "\",\"type\":\"TEXT\",\"text\":\"Road closed\"}", ModelChat.class);
        AppComponent.Companion.getInstance().getChatDao().saveChat(chat);
        Store.Comment first = new Store.Comment();
        first.chatId = chatId;
        first.groupId = group.groupId;
        first.fromUserId = ravi.userId;
        first.commentText = "Which road?";
        first.hash = UUID.randomUUID().toString();
        first.serverTimeStamp = System.currentTimeMillis() - 60_000;
        store.comments.add(first);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    private void member(Store.User user) {
        Home.member(group.groupId, user.userId, user.name, "USER");
    }

    private CommentsActivity open() {
        CommentsActivity.startChatComments(home, chatId);
        return Home.follow(home, CommentsActivity.class);
    }

    private static List<String> texts(CommentsActivity screen) {
        RecyclerView list = screen.findViewById(R.id.comments_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 1600);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.commentMessageTxt)).getText().toString().replace('\u00A0', ' ').trim());
        }
        return texts;
    }

    @Test
    public void commentOnAChat() throws Exception {
        member(asha);
        member(ravi);
        CommentsActivity screen = open();
        Home.await(() -> texts(screen).contains("Which road?"));

        EditText input = screen.findViewById(R.id.popup_ed_comment);
        input.setText("The ring road, near the bridge");
        screen.findViewById(R.id.send_comment_Image_Button).performClick();
        assertEquals("", input.getText().toString());
        Home.await(() -> store.comments.size() == 2);
        Store.Comment sent = store.comments.get(1);
        assertEquals("The ring road, near the bridge", sent.commentText);
        assertEquals(asha.userId, sent.fromUserId);
        assertEquals(chatId, sent.chatId);
        Home.await(() -> texts(screen).contains("The ring road, near the bridge"));
    }

    @Test
    public void formerMemberCannotComment() throws Exception {
        member(ravi);
        // Asha has left the group: the server no longer lists her and her device dropped her membership.
        group.memberIds.remove(asha.userId);
        AppComponent.Companion.getInstance().getGroupMemberDao().removeMember(group.groupId, asha.userId);
        CommentsActivity screen = open();
        EditText input = screen.findViewById(R.id.popup_ed_comment);
        assertEquals(screen.getString(R.string.no_longer_part_group), input.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.send_comment_Image_Button).getVisibility());
    }
}
