package com.callevik.android;

import static com.callevik.android.ConversationTest.row;
import static com.callevik.android.ConversationTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.UUID;

import backend.BackendServer;
import backend.ChatEndpoints;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * P03.07: a chat's options, listed on a long press of its bubble, act on it: the sender deletes
 * the chat for everyone.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {

    private BackendServer server;
    private Store store;
    private Store.Company acme;
    private Store.User asha;
    private Store.Group patrol;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", "+14155550123", "secret-pass");
        Store.User ravi = store.addUser(acme, "Ravi", "ravi@acme.test", "+14155550124", "secret-pass");
        patrol = store.addGroup(acme, "Patrol");
        patrol.type = "CLOSED";
        store.addMember(patrol, asha);
        store.addMember(patrol, ravi);
        ChatEndpoints.addGroupChat(store, patrol, ravi, "Gate 2 is closed");
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    @Test
    public void theSenderDeletesAChatForEveryone() throws Exception {
        Map<String, Object> mine = ChatEndpoints.addGroupChat(store, patrol, asha, "Gate 3 open");
        ActivityChatScreen chat = ConversationTest.openFirstGroup(acme, asha);
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> rows(chats, R.id.text_view_chat).contains("Gate 3 open"));

        pickOption(chat, row(chats, "Gate 3 open").findViewById(R.id.bubble_background), R.string.delete_for_everyone);
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.positive_btn_layout).performClick();

        Home.await(() -> Boolean.TRUE.equals(mine.get("archived")));
        UUID chatId = UUID.fromString((String) mine.get("chatId"));
        Home.await(() -> {
            ModelChat local = AppComponent.Companion.getInstance().getChatDao().getChat(chatId);
            return local.isArchived() && "SENT".equals(local.getStatus());
        });
        Home.await(() -> rows(chats, R.id.delete_text).contains(chat.getString(R.string.you_deleted_this_message)));
        assertTrue(rows(chats, R.id.text_view_chat).contains("Gate 2 is closed"));
    }

    /** Long-presses the bubble and picks the option with the title from the list it shows. */
    static void pickOption(ActivityChatScreen chat, View bubble, int title) {
        bubble.performLongClick();
        ShadowLooper.idleMainLooper();
        android.app.DialogFragment options = (android.app.DialogFragment) chat.getFragmentManager().findFragmentByTag("Option list");
        ListView list = HomeTest.findList(options.getDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (chat.getString(title).equals(((ChatBubbleOption) list.getAdapter().getItem(i)).getOptionTitle())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no option " + chat.getString(title));
    }
}
