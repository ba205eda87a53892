package com.callevik.android.models;

/**
 * A tab of a group's screen (chat timeline, assigned tasks, scheduler, a media directory) with the object it shows.
 */
public class TimeLineTab {

    public static final String CHAT_TAB = "CHAT_TAB";
    public static final String ASSIGNED_TASK_TAB = "ASSIGNED_TASK_TAB";
    public static final String SCHEDULER_TAB = "SCHEDULER_TAB";
    public static final String MEDIA_DIRECTORY_TAB = "MEDIA_DIRECTORY_TAB";

    private String title;

    private String tabType;

    private Object associatedObject;

    public String getTitle() {
        return title;
    }

    public String getTabType() {
        return tabType;
    }

    public Object getAssociatedObject() {
        return associatedObject;
    }

    public TimeLineTab(String title, String tabType, Object associatedObject) {
        this.title = title;
        this.tabType = tabType;
        this.associatedObject = associatedObject;
    }

}
