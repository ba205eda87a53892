package com.callevik.android.ui.poll;

/**
 * Entry point through which the PollViewActivity is injected.
 */
public interface PollActivityInjector {

    void injectPollViewActivity(PollViewActivity pollViewActivity);
}
