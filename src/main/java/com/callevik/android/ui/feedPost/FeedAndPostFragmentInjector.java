/*
 * Contract for supplying dependencies to a FeedAndPostFragment instance.
 */
package com.callevik.android.ui.feedPost;

public interface FeedAndPostFragmentInjector {
    void inject(FeedAndPostFragment fragment);
}
