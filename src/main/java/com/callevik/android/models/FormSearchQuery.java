package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.UUID;

/**
 * A saved search of a form: a relative date range (e.g. the last 7 days) resolved to start and end dates.
 */
@DatabaseTable(tableName = "form_search_query")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class FormSearchQuery extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private UUID queryId;

    @DatabaseField
    private UUID formId;

    @DatabaseField
    private String name;

    @DatabaseField
    private String dateRange;

    @DatabaseField
    private Long startDate;

    @DatabaseField
    private Long endDate;

    public FormSearchQuery() {
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    /** Stores this query (a query the backend sent without an id gets one). */
    public void save() {
        if (queryId == null) {
            queryId = UUID.randomUUID();
        }
        createOrUpdateRow();
    }

}
