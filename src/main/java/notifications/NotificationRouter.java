package notifications;

/**
 * Knows which chat's or post's comments are on screen, so that comment notifications for it
 * can be told apart from the rest.
 */
public final class NotificationRouter {

    private static final NotificationRouter INSTANCE = new NotificationRouter();

    private volatile String activeChatId;
    private volatile String activePostId;

    private NotificationRouter() {
    }

    public static NotificationRouter getInstance() {
        return INSTANCE;
    }

    public void setActiveChatId(String chatId) {
        this.activeChatId = chatId;
    }

    public void setActivePostId(String postId) {
        this.activePostId = postId;
    }

    public void clearActiveChatId() {
        this.activeChatId = null;
    }

    public void clearActivePostId() {
        this.activePostId = null;
    }
}
