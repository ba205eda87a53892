package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * One navigation node a report chart level links to, by the value of its cell.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class NodeDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nodeId;

    private String value;

    public NodeDetails() {
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getValue() {
        return value;
    }

}
