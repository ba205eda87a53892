package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.UUID;

/**
 * An option of the long-press menu of a chat or comment bubble, for the item with that id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ChatBubbleOption implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID chatId;

    private String optionTitle;

    public UUID getChatId() {
        return chatId;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public ChatBubbleOption(UUID chatId, String optionTitle) {
        this.chatId = chatId;
        this.optionTitle = optionTitle;
    }

}
