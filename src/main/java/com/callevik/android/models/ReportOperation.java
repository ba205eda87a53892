package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * An operation applied to a report (FILTER, SORT_ASC, SORT_DSC).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ReportOperation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String operationType;

    public ReportOperation() {
    }

    public String getOperationType() {
        return operationType;
    }

}
