/*
 * Callback for a search that reports the loaded queries and, separately, a count.
 */
package com.callevik.android.ui.delete;

import com.callevik.android.ui.search.SearchQuery;

import java.util.ArrayList;

public interface SearchResultListener {
    void onQueriesLoaded(ArrayList<SearchQuery> alSearchResult);

    void onCountLoaded(int count);
}
