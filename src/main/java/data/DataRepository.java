package data;

import com.callevik.android.models.ModelChat;

import java.util.UUID;

import di.AppComponent;

/**
 * What the user has open right now: the conversation (a group or a contact) the chat screen joined,
 * the group whose screen is current, and the media directory being listened to. Push handlers ask
 * it whether an incoming item is already in front of the user, so it needs no unseen mark or
 * notification.
 */
public class DataRepository {

    private static DataRepository instance;

    private String joinedGroupId;
    private String joinedContactId;
    private String currentGroupId;
    private String listeningDirectoryId;

    public static synchronized DataRepository getInstance() {
        if (instance == null) {
            instance = new DataRepository();
        }
        return instance;
    }

    /** The chat screen of this group is open. */
    public synchronized void joinGroup(String groupId) {
        joinedGroupId = groupId;
        joinedContactId = null;
    }

    /** The chat screen with this user is open. */
    public synchronized void joinContact(String userId) {
        joinedContactId = userId;
        joinedGroupId = null;
    }

    /** The chat screen was left. */
    public synchronized void disconnect() {
        joinedGroupId = null;
        joinedContactId = null;
    }

    /** True when the conversation of the group (or, given a user id, of that contact) is open. */
    public synchronized boolean isJoined(String groupId, String userId) {
        if (groupId != null) {
            return groupId.equalsIgnoreCase(joinedGroupId);
        }
        return userId != null && userId.equalsIgnoreCase(joinedContactId);
    }

    /** A chat arriving for an open conversation is seen at once, so none stays unseen. */
    public boolean hasUnseenChat(String groupId, String userId) {
        return isJoined(groupId, userId);
    }

    /** The group's conversation is open, so its chats are delivered straight to the screen. */
    public boolean hasPendingChats(String groupId, String userId) {
        return isJoined(groupId, userId);
    }

    public boolean isGroupMember(String groupId, String userId) {
        return isJoined(groupId, userId);
    }

    /** True when the chat is stored and its conversation is the open one. */
    public boolean isChatSaved(String chatId) {
        ModelChat chat = AppComponent.Companion.getInstance().getChatDao().getChat(UUID.fromString(chatId));
        if (chat == null) {
            return false;
        }
        if (chat.getGroupId() != null) {
            return isJoined(chat.getGroupId().toString(), null);
        }
        return (chat.getFromUserId() != null && isJoined(null, chat.getFromUserId().toString()))
                || (chat.getToUserId() != null && isJoined(null, chat.getToUserId().toString()));
    }

    /** A screen of this group (e.g. adding a directory) is in front. */
    public synchronized void setCurrentGroup(String groupId) {
        currentGroupId = groupId;
    }

    public synchronized void clearCurrentGroup() {
        currentGroupId = null;
    }

    /** True when the group's screen or conversation is open: no notification is needed for it. */
    public synchronized boolean getGroupSetting(String groupId) {
        return groupId != null && (groupId.equalsIgnoreCase(currentGroupId) || groupId.equalsIgnoreCase(joinedGroupId));
    }

    /** The media list of this directory is open. */
    public synchronized void startListening(String directoryId) {
        listeningDirectoryId = directoryId;
    }

    public synchronized void stopListening() {
        listeningDirectoryId = null;
    }

    /** True when the directory's media list is open: no notification is needed for it. */
    public synchronized boolean getDirectorySetting(String directoryId) {
        return directoryId != null && directoryId.equalsIgnoreCase(listeningDirectoryId);
    }
}
