package com.callevik.android;

/**
 * Entry point through which the ActivityAllContacts is injected.
 */
public interface ActivityContract {

    void injectActivityAllContacts(ActivityAllContacts activityAllContacts);
}
