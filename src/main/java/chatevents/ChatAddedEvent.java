package chatevents;

import com.callevik.android.models.ModelChat;

/**
 * Posted on the app bus when a chat was added, so the chat list shows it.
 */
public class ChatAddedEvent {

    private final ModelChat chat;

    public ChatAddedEvent(ModelChat chat) {
        this.chat = chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
