package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A node of a report chart; the grand total row is one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ReportGraphNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean grandTotalNode;

    public ReportGraphNode() {
    }

    public boolean isGrandTotalNode() {
        return grandTotalNode;
    }

}
