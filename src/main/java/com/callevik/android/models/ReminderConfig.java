package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A reminder of a task: title and body, how long before (amount and unit), and the channels it goes to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ReminderConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    private String body;

    private Integer executeBefore;

    private String executeBeforeUnit;

    private ArrayList<String> targetChannels;

    public ReminderConfig() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getExecuteBefore() {
        return executeBefore;
    }

    public void setExecuteBefore(Integer executeBefore) {
        this.executeBefore = executeBefore;
    }

    public String getExecuteBeforeUnit() {
        return executeBeforeUnit;
    }

    public void setExecuteBeforeUnit(String executeBeforeUnit) {
        this.executeBeforeUnit = executeBeforeUnit;
    }

    public ArrayList<String> getTargetChannels() {
        return targetChannels;
    }

    public void setTargetChannels(ArrayList<String> targetChannels) {
        this.targetChannels = targetChannels;
    }

}
