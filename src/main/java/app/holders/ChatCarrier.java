/*
 * Carries one ModelChat, set by the constructor and read through getChat.
 */
package app.holders;

import com.callevik.android.models.ModelChat;

public class ChatCarrier {

    ModelChat chat;

    public ChatCarrier(ModelChat chat) {
        this.chat = chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
