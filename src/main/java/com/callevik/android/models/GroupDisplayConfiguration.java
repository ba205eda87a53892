package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * How a group shows in lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class GroupDisplayConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private String backgroundColor;

    public GroupDisplayConfiguration() {
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

}
