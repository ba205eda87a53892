/*
 * Holds a version id, title and number alongside an action text and three raw HashMap fields for
 * answers, synced answers and synced log answers; it stores and hands back what it is given with
 * no checks.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.HashMap;

public class VersionIdAndAnswerModel implements Serializable{

    private static final long serialVersionUID = -57475595608190777L;
    private String versionId;
    private String title;
    /**
     * Raw HashMap without type parameters, so keys and values come back as Object and callers must
     * cast; the getter returns this same instance, so edits made through it change the model.
     */
    private HashMap answer;
    private HashMap syncedAnswer;
    private HashMap syncedLogAnswer;
    private int versionNumber;
    private String actionText;


    /**
     * Sets only id, title and answer; the synced maps and action text stay null and versionNumber
     * stays 0 until their setters run.
     */
    public VersionIdAndAnswerModel(String versionId, String title, HashMap answer) {
        this.versionId=versionId;
        this.title=title;
        this.answer=answer;

    }

    public VersionIdAndAnswerModel() {}

    public String getActionText() {
        return actionText;
    }

    public HashMap getAnswer() {
        return answer;
    }

    public HashMap getSyncedAnswer() {
        return syncedAnswer;
    }

    public HashMap getSyncedLogAnswer() {
        return syncedLogAnswer;
    }

    public String getTitle() {
        return title;
    }

    public String getVersionId() {
        return versionId;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setAnswer(HashMap answer) {
        this.answer = answer;
    }

    public void setSyncedAnswer(HashMap syncedAnswer) {
        this.syncedAnswer = syncedAnswer;
    }

    public void setSyncedLogAnswer(HashMap syncedLogAnswer) {
        this.syncedLogAnswer = syncedLogAnswer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    /**
     * Returns the title alone, so string rendering shows only it and yields null when no title was
     * set.
     */
    public String toString(){
        return title;
    }
}
