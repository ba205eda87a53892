package com.callevik.android.staging;

/**
 * Entry point through which the NewChatActivity is injected.
 */
public interface StagingActivityCallback {

    void injectNewChatActivity(NewChatActivity newChatActivity);
}
