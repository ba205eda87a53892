package com.callevik.android.ui.chat;

import java.io.Serializable;

/**
 * The sender of the chat a reply points to, sent with the reply as part of its parentChat.
 */
public class ParentChatSender implements Serializable {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
