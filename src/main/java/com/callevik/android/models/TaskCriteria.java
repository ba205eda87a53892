package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * When a scheduled task runs: start and end times and deadlines, how early it is ready, its start and abort
 * buttons, and its reminders.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class TaskCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long startTime;

    private Long endTime;

    private String startDeadLine;

    private String endDeadLine;

    private Integer readyBeforeTime;

    private String readyBeforeUnit;

    private boolean readyInstanceNow;

    private ButtonConfig startAction;

    private ButtonConfig abortAction;

    private ArrayList<ReminderConfig> reminderConfigs;

    public TaskCriteria() {
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getStartDeadLine() {
        return startDeadLine;
    }

    public void setStartDeadLine(String startDeadLine) {
        this.startDeadLine = startDeadLine;
    }

    public String getEndDeadLine() {
        return endDeadLine;
    }

    public void setEndDeadLine(String endDeadLine) {
        this.endDeadLine = endDeadLine;
    }

    public Integer getReadyBeforeTime() {
        return readyBeforeTime;
    }

    public void setReadyBeforeTime(Integer readyBeforeTime) {
        this.readyBeforeTime = readyBeforeTime;
    }

    public String getReadyBeforeUnit() {
        return readyBeforeUnit;
    }

    public void setReadyBeforeUnit(String readyBeforeUnit) {
        this.readyBeforeUnit = readyBeforeUnit;
    }

    public boolean isReadyInstanceNow() {
        return readyInstanceNow;
    }

    public void setReadyInstanceNow(boolean readyInstanceNow) {
        this.readyInstanceNow = readyInstanceNow;
    }

    public ButtonConfig getStartAction() {
        return startAction;
    }

    public void setStartAction(ButtonConfig startAction) {
        this.startAction = startAction;
    }

    public ButtonConfig getAbortAction() {
        return abortAction;
    }

    public void setAbortAction(ButtonConfig abortAction) {
        this.abortAction = abortAction;
    }

    public ArrayList<ReminderConfig> getReminderConfigs() {
        return reminderConfigs;
    }

    public void setReminderConfigs(ArrayList<ReminderConfig> reminderConfigs) {
        this.reminderConfigs = reminderConfigs;
    }

}
