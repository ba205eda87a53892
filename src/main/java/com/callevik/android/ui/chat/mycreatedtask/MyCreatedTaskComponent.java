package com.callevik.android.ui.chat.mycreatedtask;

/**
 * Entry point through which the MyCreatedTaskActivity is injected.
 */
public interface MyCreatedTaskComponent {

    void injectMyCreatedTaskActivity(MyCreatedTaskActivity myCreatedTaskActivity);
}
