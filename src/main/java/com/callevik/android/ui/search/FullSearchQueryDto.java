/*
 * Serializable holder for a search request: a list of Order entries and a list of SearchQueryDto
 * entries. Both are public fields, and the getters and setters reach the same fields. The
 * no-argument constructor leaves both lists null.
 */
package com.callevik.android.ui.search;

import java.io.Serializable;
import java.util.ArrayList;

public class FullSearchQueryDto implements Serializable {

    /**
     * A fixed value keeps streams written earlier readable. Changing it makes those streams fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1611846212839076057L;

    public ArrayList<Order> order;

    public ArrayList<Order> getOrder() {
        return order;
    }

    public ArrayList<SearchQueryDto> getSearchQueries() {
        return searchQueries;
    }

    public void setOrder(ArrayList<Order> order) {
        this.order = order;
    }

    public void setSearchQueries(ArrayList<SearchQueryDto> searchQueries) {
        this.searchQueries = searchQueries;
    }

    public ArrayList<SearchQueryDto> searchQueries;

    public FullSearchQueryDto(ArrayList<Order> order, ArrayList<SearchQueryDto> searchQueries) {
        this.order = order;
        this.searchQueries = searchQueries;
    }

    public FullSearchQueryDto() {
    }


}
