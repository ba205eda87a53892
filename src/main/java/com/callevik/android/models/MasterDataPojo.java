package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

/**
 * One row of master data (a lookup table of a company), with its values by column key.
 */
@DatabaseTable(tableName = "master_data")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class MasterDataPojo implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private UUID rowId;

    @DatabaseField
    private UUID masterId;

    @DatabaseField
    private Long updatedOn;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public HashMap<String, Object> data;

    private boolean selected;

    public MasterDataPojo() {
    }

    public UUID getRowId() {
        return rowId;
    }

    public UUID getMasterId() {
        return masterId;
    }

    public Long getUpdatedOn() {
        return updatedOn;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
