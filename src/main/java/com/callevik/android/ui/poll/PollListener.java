package com.callevik.android.ui.poll;

/**
 * Entry point through which the ShowResultActivity is injected.
 */
public interface PollListener {

    void injectShowResultActivity(ShowResultActivity showResultActivity);
}
