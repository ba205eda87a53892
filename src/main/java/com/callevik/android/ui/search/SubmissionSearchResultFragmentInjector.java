/*
 * Declares the single call a component uses to fill a SubmissionSearchResultFragment's injected
 * members.
 */
package com.callevik.android.ui.search;

public interface SubmissionSearchResultFragmentInjector {

  void inject(SubmissionSearchResultFragment fragment);
}
