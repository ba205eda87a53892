/*
 * Assigns the presenter straight into the activity's package-visible field, with no null check.
 */
package com.callevik.android.ui.search;

public final class SearchAllActivityInjection {

  public static void injectPresenter(SearchAllActivity activity, SearchAllActivityPresenter<SearchAllView> presenter) {
    activity.presenter = presenter;
  }
}
