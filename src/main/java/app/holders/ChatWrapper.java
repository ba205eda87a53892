/*
 * Holds a single ModelChat, set once by the constructor and returned by getChat.
 */
package app.holders;

import com.callevik.android.models.ModelChat;

public class ChatWrapper {
    private final ModelChat chat;

    public ChatWrapper(ModelChat chat) {
        this.chat = chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
