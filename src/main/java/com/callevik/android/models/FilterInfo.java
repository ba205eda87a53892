package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.HashMap;

/**
 * A filter of a report: title, kind (description: date, string_list, duration), type, format, a day offset,
 * and nested filters (from/to).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class FilterInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    private String description;

    private String type;

    private String format;

    private int timeDelta;

    private HashMap<String, FilterInfo> properties;

    public FilterInfo() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getFormat() {
        return format;
    }

    public int getTimeDelta() {
        return timeDelta;
    }

    public HashMap<String, FilterInfo> getProperties() {
        return properties;
    }

}
