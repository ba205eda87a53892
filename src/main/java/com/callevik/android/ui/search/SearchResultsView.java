/*
 * A chat list view that also supplies the current filter map, the query for the next page and the
 * search text.
 */
package com.callevik.android.ui.search;

import com.callevik.android.ui.chat.ChatListView;

import java.util.HashMap;

public interface SearchResultsView extends ChatListView {

    HashMap getFilters();

    FullSearchQueryDto buildSearchQuery();

    String getSearchText();
}
