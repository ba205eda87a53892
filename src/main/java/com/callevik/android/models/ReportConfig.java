package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings of a report: whether its table scrolls, and its filters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ReportConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean scrollable;

    private Filters filters;

    public ReportConfig() {
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public Filters getFilters() {
        return filters;
    }

    /** The filters of a report in order, by key. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class Filters implements Serializable {

        private static final long serialVersionUID = 1L;

        private ArrayList<String> order;

        private HashMap<String, FilterInfo> properties;

        public ArrayList<String> getOrder() {
            return order;
        }

        public FilterInfo getFilterInfoForFilterKey(String key) {
            return properties != null ? properties.get(key) : null;
        }
    }

}
