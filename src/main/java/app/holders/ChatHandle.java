/*
 * Holds one ModelChat in a final field, returned as is by getChat.
 */
package app.holders;

import com.callevik.android.models.ModelChat;

public class ChatHandle {
    private final ModelChat chat;

    public ChatHandle(ModelChat chat) {
        this.chat = chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
