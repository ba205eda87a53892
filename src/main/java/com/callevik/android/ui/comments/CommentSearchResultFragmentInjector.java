/*
 * Assigns a presenter straight into the fragment's package-visible presenter field.
 */
package com.callevik.android.ui.comments;

import com.callevik.android.ui.search.SearchResultsView;

public final class CommentSearchResultFragmentInjector {
  public static void injectPresenter(CommentSearchResultFragment instance,
      CommentSearchResultPresenter<SearchResultsView> presenter) {
    instance.presenter = presenter;
  }
}
