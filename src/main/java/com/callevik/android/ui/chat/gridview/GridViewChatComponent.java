package com.callevik.android.ui.chat.gridview;

/**
 * Entry point through which the GroupGridViewActivity is injected.
 */
public interface GridViewChatComponent {

    void injectGroupGridViewActivity(GroupGridViewActivity groupGridViewActivity);
}
