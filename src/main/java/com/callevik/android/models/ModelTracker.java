package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * A location tracker of a group: when it runs (days, start and end time), how often it samples and submits,
 * who it targets (roles), and its state (a TrackerState name).
 */
@DatabaseTable(tableName = "tracker")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelTracker extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private UUID trackerId;

    @DatabaseField
    private UUID groupId;

    @DatabaseField
    private String name;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> dayofweek;

    @DatabaseField
    private String starttime;

    @DatabaseField
    private String endtime;

    @DatabaseField
    private Integer frequency;

    @DatabaseField
    private int submitFrequency;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> target;

    @DatabaseField
    private String trackerState;

    @DatabaseField
    private boolean enableManualSwitch;

    @DatabaseField
    private boolean onDemand;

    public ModelTracker() {
    }

    public UUID getTrackerId() {
        return trackerId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getDayofweek() {
        return dayofweek;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public int getSubmitFrequency() {
        return submitFrequency;
    }

    public ArrayList<String> getTarget() {
        return target;
    }

    public String getTrackerState() {
        return trackerState;
    }

    public boolean getEnableManualSwitch() {
        return enableManualSwitch;
    }

    public boolean isOnDemand() {
        return onDemand;
    }

    /** Sets the state (ON/OFF) only; a scheduled alarm stays as it is. */
    public void setTrackerStateAndDontCancelAlarm(String trackerState) {
        this.trackerState = trackerState;
    }

    /** Stores this tracker (insert or update by id). */
    public void save() {
        createOrUpdateRow();
    }

}
