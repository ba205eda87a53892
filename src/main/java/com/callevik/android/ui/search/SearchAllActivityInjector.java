/*
 * Declares the single call a component uses to fill a SearchAllActivity's injected members.
 */
package com.callevik.android.ui.search;

public interface SearchAllActivityInjector {

  void inject(SearchAllActivity activity);
}
