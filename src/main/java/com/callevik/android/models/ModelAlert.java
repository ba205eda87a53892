package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.UUID;

/**
 * An alert shown to the user, with its read status (READ/UNREAD).
 */
@DatabaseTable(tableName = "alert")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelAlert implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private UUID alertId;

    @DatabaseField
    private long createdOn;

    @DatabaseField
    private String status;

    public ModelAlert() {
    }

    public UUID getAlertId() {
        return alertId;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
