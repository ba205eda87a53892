package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.List;

/**
 * A chat text with tokens (mentions) that are resolved to names when shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class NotificationChatTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    private String textTemplate;

    private List<NotificationToken> tokens;

    public NotificationChatTemplate() {
    }

    public String getTextTemplate() {
        return textTemplate;
    }

    public void setTextTemplate(String textTemplate) {
        this.textTemplate = textTemplate;
    }

    public List<NotificationToken> getTokens() {
        return tokens;
    }

    public void setTokens(List<NotificationToken> tokens) {
        this.tokens = tokens;
    }

}
