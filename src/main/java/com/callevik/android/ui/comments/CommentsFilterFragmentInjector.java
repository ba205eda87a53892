/*
 * Sets the filter fragment's package-visible presenter field directly.
 */
package com.callevik.android.ui.comments;

import com.callevik.android.ui.search.SearchResultsView;

public final class CommentsFilterFragmentInjector {
  public static void injectPresenter(CommentsFilterFragment instance,
      CommentsFilterPresenter<SearchResultsView> presenter) {
    instance.presenter = presenter;
  }
}
