/*
 * Declares the single call a component uses to fill a SearchResultsActivity's injected members.
 */
package com.callevik.android.ui.search;

public interface SearchResultsActivityInjector {

  void inject(SearchResultsActivity activity);
}
