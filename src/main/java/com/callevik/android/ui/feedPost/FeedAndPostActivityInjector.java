/*
 * Contract for supplying dependencies to a FeedAndPostActivity instance.
 */
package com.callevik.android.ui.feedPost;

public interface FeedAndPostActivityInjector {
    void inject(FeedAndPostActivity activity);
}
