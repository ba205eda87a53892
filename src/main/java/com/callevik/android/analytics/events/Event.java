package com.callevik.android.analytics.events;

/**
 * Analytics event names. Each constant carries the string sent as the event's name; the
 * properties go with it in an EventProperty.Builder map.
 */
public enum Event {
    CHAT_BACK_TO_ALL_CHAT_CLICK("ChatBackToAllChatClick"),
    CHAT_BROADCAST_CLICK("ChatBroadcastClick"),
    CHAT_DUPLICATE("ChatDuplicate"),
    CHAT_NEW_CHAT_CLICK("ChatNewChatClick"),
    CHAT_SEARCH_ADVANCE_OPEN("ChatSearchAdvanceOpen"),
    CHAT_SEARCH_CLOSE("ChatSearchClose"),
    CHAT_SEARCH_OPEN("ChatSearchOpen"),
    CHAT_SELECT_RECIPIENTS_CLICK("ChatSelectRecipientsClick"),
    CHAT_SEND("ChatSend"),
    CHAT_SWIPE("ChatSwipe"),
    ERROR_LOG("ErrorLog"),
    FORM_DRAFT("FormDraft"),
    FORM_SUBMISSION("FormSubmission"),
    GCM_REFRESH("GcmRefresh"),
    GROUP_REFRESH_START("GroupRefreshStart"),
    LOG_IN("LogIn"),
    NODE_OPEN("NodeOpen"),
    REPORT_LOAD_SUCCESSFULLY("ReportLoadSuccessfully"),
    SCREEN_OPEN("ScreenOpen");

    private final String string;

    Event(String s) {
        string = s;
    }

    public String getString() {
        return string;
    }
}
