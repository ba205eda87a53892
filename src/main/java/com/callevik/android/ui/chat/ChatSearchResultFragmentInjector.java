/*
 * Writes the given search results presenter straight into the fragment's presenter field.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.ui.search.SearchResultsView;

public final class ChatSearchResultFragmentInjector {
  public static void injectPresenter(ChatSearchResultFragment instance,
      ChatSearchResultPresenter<SearchResultsView> presenter) {
    instance.presenter = presenter;
  }
}
