/*
 * Assigns the presenter straight into the fragment's package-visible field, with no null check.
 */
package com.callevik.android.ui.search;

public final class SearchResultsFragmentInjection {

  public static void injectPresenter(SearchResultsFragment fragment, AllDataPresenter<SearchResultsView> presenter) {
    fragment.presenter = presenter;
  }
}
