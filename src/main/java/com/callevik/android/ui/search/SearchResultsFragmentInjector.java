/*
 * Declares the single call a component uses to fill a SearchResultsFragment's injected members.
 */
package com.callevik.android.ui.search;

public interface SearchResultsFragmentInjector {

  void inject(SearchResultsFragment fragment);
}
