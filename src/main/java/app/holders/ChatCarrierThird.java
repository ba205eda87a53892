/*
 * Wraps a single ModelChat given to the constructor, returned unchanged by getChat.
 */
package app.holders;

import com.callevik.android.models.ModelChat;

public class ChatCarrierThird {

    ModelChat chat;

    public ChatCarrierThird(ModelChat chat) {
        this.chat = chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
