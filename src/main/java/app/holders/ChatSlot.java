/*
 * Keeps one ModelChat in a final field and returns it from getChat.
 */
package app.holders;

import com.callevik.android.models.ModelChat;

public class ChatSlot {
    private final ModelChat chat;

    public ChatSlot(ModelChat chat) {
        this.chat = chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
