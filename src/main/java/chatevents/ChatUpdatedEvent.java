package chatevents;

import com.callevik.android.models.ModelChat;

/**
 * Posted on the app bus when a chat was updated, so the chat list shows it.
 */
public class ChatUpdatedEvent {

    private final ModelChat chat;

    public ChatUpdatedEvent(ModelChat chat) {
        this.chat = chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
