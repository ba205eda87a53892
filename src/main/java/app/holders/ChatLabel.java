/*
 * Pairs a ModelChat, read via getChat, with a public final label; both are fixed at construction.
 */
package app.holders;

import com.callevik.android.models.ModelChat;

public class ChatLabel {

    private final ModelChat chat;

    public final String label;

    public ChatLabel(ModelChat chat, String label) {
        this.label = label;
        this.chat = chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
