/*
 * A view that reports its selected filters, takes a new filter map and is told when filters are
 * cleared or applied.
 */
package com.callevik.android.ui.search;

import java.util.ArrayList;
import java.util.HashMap;

public interface SearchFilterView {

    void onFiltersCleared();

    void onFiltersApplied();

    ArrayList<String> getSelectedFilters();

    void setFilters(HashMap filters);
}
