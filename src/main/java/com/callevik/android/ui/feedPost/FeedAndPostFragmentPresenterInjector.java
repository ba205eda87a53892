/*
 * Assigns a presenter straight into the fragment's package-visible presenter field.
 */
package com.callevik.android.ui.feedPost;

public final class FeedAndPostFragmentPresenterInjector {

    public static void injectPresenter(FeedAndPostFragment fragment, FeedPostPresenter<FeedPostView> presenter) {
        fragment.presenter = presenter;
    }
}
