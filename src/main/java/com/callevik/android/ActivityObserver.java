package com.callevik.android;

/**
 * Entry point through which the ActivityTrackerInfo is injected.
 */
public interface ActivityObserver {

    void injectActivityTrackerInfo(ActivityTrackerInfo activityTrackerInfo);
}
