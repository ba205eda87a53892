/*
 * Returns the same one-space string for any view. The argument is never read.
 */
package com.callevik.android.ui.search;

public final class SearchTextDefaults {

    public static String defaultSearchText(SearchResultsView view) {
        return " ";
    }
}
