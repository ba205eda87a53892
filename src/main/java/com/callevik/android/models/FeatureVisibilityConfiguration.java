package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * Which features a group shows; null means shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class FeatureVisibilityConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean timelineView;

    private Boolean mediaDirectory;

    private Boolean poll;

    private Boolean taskCreation;

    private Boolean assignedTask;

    public FeatureVisibilityConfiguration() {
    }

    public Boolean getTimelineView() {
        return timelineView;
    }

    public Boolean getMediaDirectory() {
        return mediaDirectory;
    }

    public Boolean getPoll() {
        return poll;
    }

    public Boolean getTaskCreation() {
        return taskCreation;
    }

    public Boolean getAssignedTask() {
        return assignedTask;
    }

    public void setTimelineView(Boolean timelineView) {
        this.timelineView = timelineView;
    }

    public void setMediaDirectory(Boolean mediaDirectory) {
        this.mediaDirectory = mediaDirectory;
    }

    public void setPoll(Boolean poll) {
        this.poll = poll;
    }

    public void setTaskCreation(Boolean taskCreation) {
        this.taskCreation = taskCreation;
    }

    public void setAssignedTask(Boolean assignedTask) {
        this.assignedTask = assignedTask;
    }

}
