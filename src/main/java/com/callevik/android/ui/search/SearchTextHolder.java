/*
 * Immutable wrapper that keeps the search string given at construction and returns it unchanged.
 */
package com.callevik.android.ui.search;

public class SearchTextHolder {

    private final String searchText;

    public SearchTextHolder(String searchText) {
        this.searchText = searchText;
    }

    public String getText() {
        return searchText;
    }
}
