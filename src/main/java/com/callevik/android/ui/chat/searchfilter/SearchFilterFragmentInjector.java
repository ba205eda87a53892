/*
 * Assigns the fragment's package-private presenter field from outside the fragment, so injection
 * needs no setter.
 */
package com.callevik.android.ui.chat.searchfilter;

import filterview.SearchFilterView;

public final class SearchFilterFragmentInjector {
    public static void injectPresenter(SearchFilterFragment searchFilterFragment, SearchFilterPresenter<SearchFilterView> searchFilterPresenter) {
        searchFilterFragment.presenter = searchFilterPresenter;
    }
}
