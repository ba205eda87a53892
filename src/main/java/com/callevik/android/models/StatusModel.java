package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A status offered in a list: its value, its title in the user's language, a sub text and a count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class StatusModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    private String localisedTitle;

    private String subText;

    private int count;

    public StatusModel() {
    }

    public String getTitle() {
        return title;
    }

    public String getLocalisedTitle() {
        return localisedTitle;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public int getCount() {
        return count;
    }

    public StatusModel(String title, String localisedTitle, int count) {
        this.title = title;
        this.localisedTitle = localisedTitle;
        this.count = count;
    }

}
