package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.HashMap;

/**
 * A column of a report: key, title, data type (number, string, date ...) and format.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ColumnData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;

    private String title;

    private String dataType;

    private String format;

    private HashMap<String, HashMap<String, String>> localisationMap;

    public ColumnData() {
    }

    public String getKey() {
        return key;
    }

    public String getDataType() {
        return dataType;
    }

    public String getFormat() {
        return format;
    }

    public String getLocalisedTitle() {
        return Localisation.text(localisationMap, "title", title);
    }

}
