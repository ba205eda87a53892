package app.dao;

import static org.junit.Assert.assertEquals;

import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import di.AppComponent;

/**
 * The chat queries the chat screens and jobs rest on, against the app's own database: a group's
 * list and its pages, the direct chats with a contact, the in-chat search, and the removal of a
 * group's chats when the user's role changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDaoTest {

    private final UUID groupA = UUID.randomUUID();
    private final UUID groupB = UUID.randomUUID();
    private final UUID me = UUID.randomUUID();
    private final UUID other = UUID.randomUUID();

    private ChatDao chats() {
        return AppComponent.Companion.getInstance().getChatDao();
    }

    private ModelChat groupChat(UUID groupId, String text, String type, long time) {
        ModelChat chat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), me, groupId, text, type);
        chat.setLocalTimestamp(time);
        chats().saveChat(chat);
        return chat;
    }

    private ModelChat directChat(UUID to, UUID from, String text, long time) {
        ModelChat chat = ModelChat.getNewOneToOneModelChat(text, to, from, "TEXT");
        chat.setLocalTimestamp(time);
        chats().saveChat(chat);
        return chat;
    }

    private static List<String> texts(List<ModelChat> list) {
        List<String> texts = new ArrayList<>();
        for (ModelChat chat : list) texts.add(chat.getText());
        return texts;
    }

    @Test
    public void aGroupListsOnlyItsChatsNewestFirstAndPagesGoBackInTime() throws Exception {
        groupChat(groupA, "a1", "TEXT", 100);
        groupChat(groupA, "a3", "TEXT", 300);
        groupChat(groupA, "a2", "TEXT", 200);
        groupChat(groupB, "b1", "TEXT", 250);

        assertEquals(Arrays.asList("a3", "a2", "a1"), texts(chats().queryByGroupId(groupA).query()));
        assertEquals(Arrays.asList("a2"), texts(chats().queryGroupChatsPage(groupA, 1, 300).query()));
    }

    @Test
    public void aContactsChatsAreTheDirectOnesEitherWay() throws Exception {
        directChat(other, me, "sent", 100);
        directChat(me, other, "received", 200);
        directChat(UUID.randomUUID(), me, "to someone else", 300);
        groupChat(groupA, "in a group", "TEXT", 400);

        assertEquals(Arrays.asList("received", "sent"), texts(chats().queryDirectChats(other, me).query()));
        assertEquals(Arrays.asList("to someone else", "received", "sent"), texts(chats().queryByUserId(me).query()));
    }

    @Test
    public void inChatSearchMatchesTheTypedTextNarrowedByTypeAndTime() throws Exception {
        groupChat(groupA, "meet at five o'clock", "TEXT", 100);
        groupChat(groupA, "o'clock photo", "IMAGE", 200);
        groupChat(groupA, "late o'clock note", "TEXT", 900);
        groupChat(groupA, "nothing here", "TEXT", 150);
        groupChat(groupB, "o'clock elsewhere", "TEXT", 100);

        assertEquals(Arrays.asList("late o'clock note", "o'clock photo", "meet at five o'clock"),
                texts(chats().searchGroupChats(groupA, "o'clock", Collections.emptyList(), null).query()));
        ChatSearchFilterModel textBefore500 = new ChatSearchFilterModel(
                new ArrayList<>(Collections.singletonList("TEXT")), new ArrayList<>(), 0L, 500L);
        assertEquals(Arrays.asList("meet at five o'clock"),
                texts(chats().searchGroupChats(groupA, "o'clock", Collections.emptyList(), textBefore500).query()));
    }

    @Test
    public void aRoleChangeRemovesOnlyThatGroupsChats() throws Exception {
        groupChat(groupA, "a1", "TEXT", 100);
        groupChat(groupB, "b1", "TEXT", 100);

        chats().deleteByGroupId(groupA);

        assertEquals(0, chats().queryByGroupId(groupA).countOf());
        assertEquals(Arrays.asList("b1"), texts(chats().queryByGroupId(groupB).query()));
    }
}
