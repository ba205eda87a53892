package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The poll of a POLL chat (the chat's text is its question): its options, whether a member may
 * pick several and whether voters stay unnamed; a stopped poll takes no more votes. The device
 * keeps the member's own picks (indexes into options) and the results it fetched last.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelPoll implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID pollId;

    private boolean stopPoll;

    private ArrayList<String> options = new ArrayList<>();

    private boolean multipleChoice;

    private boolean anonymous;

    @JsonIgnore
    private ArrayList<Integer> myVotes = new ArrayList<>();

    /** Votes per option, in the options' order; null until fetched. */
    @JsonIgnore
    private ArrayList<Integer> results;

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

    public ArrayList<String> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public boolean isMultipleChoice() {
        return multipleChoice;
    }

    public void setMultipleChoice(boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public ArrayList<Integer> getMyVotes() {
        return myVotes;
    }

    public void setMyVotes(ArrayList<Integer> myVotes) {
        this.myVotes = myVotes;
    }

    public ArrayList<Integer> getResults() {
        return results;
    }

    public void setResults(ArrayList<Integer> results) {
        this.results = results;
    }

}
