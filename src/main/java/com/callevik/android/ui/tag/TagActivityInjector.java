package com.callevik.android.ui.tag;

/**
 * Entry point through which the JoinTagActivity is injected.
 */
public interface TagActivityInjector {

    void injectJoinTagActivity(JoinTagActivity joinTagActivity);
}
