package com.callevik.android;

/**
 * Entry point through which the ActivityContactsList is injected.
 */
public interface ActivityListener {

    void injectActivityContactsList(ActivityContactsList activityContactsList);
}
