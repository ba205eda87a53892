package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Bundle;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.UUID;

import app.navigation.MasterPreferences;
import di.AppComponent;

/**
 * What the notification handlers rest on: a synced payload, once handled, moves the sync cursor
 * (a push copy does not); a group chat counts only while its group is stored; a group's chats
 * share one notification, and a muted session posts none.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentStoreTest {

    private ModelGroup storedGroup(String name) {
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("groupId", UUID.randomUUID().toString());
        payload.put("name", name);
        ModelGroup group = ApplicationFile.getInstance().getObjectMapper().convertValue(payload, ModelGroup.class);
        AppComponent.Companion.getInstance().getGroupDao().saveGroup(group);
        return group;
    }

    private static Bundle payload(boolean fromSync, UUID notificationId) {
        Bundle bundle = new Bundle();
        bundle.putString("notificationId", notificationId.toString());
        if (fromSync) bundle.putBoolean("from_sync", true);
        return bundle;
    }

    @Test
    public void onlyAHandledSyncedPayloadMovesTheSyncCursor() {
        MasterPreferences session = ApplicationFile.getInstance().getSession();
        UUID pushed = UUID.randomUUID();
        CommentStore.finishNotification(payload(false, pushed));
        assertFalse(pushed.equals(session.getNotificationId()));

        UUID synced = UUID.randomUUID();
        CommentStore.finishNotification(payload(true, synced));
        assertEquals(synced, session.getNotificationId());
    }

    @Test
    public void aGroupChatIsAccessibleOnlyWhileItsGroupIsStored() {
        ModelGroup group = storedGroup("Patrol");
        UUID me = UUID.randomUUID();
        assertTrue(CommentStore.isChatAccessible(ModelChat.getNewGroupModelChat(UUID.randomUUID(), me, group.getGroupId(), "hi", "TEXT")));
        assertFalse(CommentStore.isChatAccessible(ModelChat.getNewGroupModelChat(UUID.randomUUID(), me, UUID.randomUUID(), "hi", "TEXT")));
        assertTrue(CommentStore.isChatAccessible(ModelChat.getNewOneToOneModelChat("hi", me, UUID.randomUUID(), "TEXT")));
    }

    @Test
    public void aGroupsChatsShareOneNotificationAndMuteSilencesThem() {
        ShadowNotificationManager notifications = shadowOf(CommentStore.getNotificationManager());
        ModelGroup group = storedGroup("Patrol");
        UUID sender = UUID.randomUUID();

        CommentStore.notifyChatReceived(null, ModelChat.getNewGroupModelChat(UUID.randomUUID(), sender, group.getGroupId(), "first", "TEXT"), true);
        CommentStore.notifyChatReceived(null, ModelChat.getNewGroupModelChat(UUID.randomUUID(), sender, group.getGroupId(), "second", "TEXT"), true);
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Patrol", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("second"));

        ApplicationFile.getInstance().getSession().setNotificationMute(true);
        ModelGroup quiet = storedGroup("Quiet");
        CommentStore.notifyChatReceived(null, ModelChat.getNewGroupModelChat(UUID.randomUUID(), sender, quiet.getGroupId(), "third", "TEXT"), true);
        assertEquals(1, notifications.size());
    }
}
