package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.UUID;

/**
 * The poll of a POLL chat; a stopped poll takes no more votes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelPoll implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID pollId;

    private boolean stopPoll;

    public ModelPoll() {
    }

    public UUID getPollId() {
        return pollId;
    }

    public void setPollId(UUID pollId) {
        this.pollId = pollId;
    }

    public boolean isStopPoll() {
        return stopPoll;
    }

    public void setStopPoll(boolean stopPoll) {
        this.stopPoll = stopPoll;
    }

}
