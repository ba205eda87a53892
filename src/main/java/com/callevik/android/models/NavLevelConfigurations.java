package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * For a report column (key), the navigation nodes its values open.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class NavLevelConfigurations implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;

    private ArrayList<NodeDetails> nodeDetails;

    public NavLevelConfigurations() {
    }

    public String getKey() {
        return key;
    }

    public ArrayList<NodeDetails> getNodeDetails() {
        return nodeDetails;
    }

}
