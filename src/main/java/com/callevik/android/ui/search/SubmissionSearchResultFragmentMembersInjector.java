package com.callevik.android.ui.search;

/**
 * Sets the injected presenter of SubmissionSearchResultFragment.
 */
public final class SubmissionSearchResultFragmentMembersInjector {

    public static void injectPresenter(SubmissionSearchResultFragment instance,
            SubmissionSearchResultPresenter<SearchResultsView> presenter) {
        instance.presenter = presenter;
    }
}
