package com.callevik.android.ui.form.accessmatrix;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * What a form field allows in a given state: visibility (VISIBLE/INVISIBLE/GONE), mandatory, read-only,
 * append-only, and a preset answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class AccessMatrix implements Serializable {

    private static final long serialVersionUID = 1L;

    private String visibility;

    private Boolean mandatory;

    private Boolean readOnly;

    private Boolean appendOnly;

    private Object answer;

    private String defaultMediaName;

    public AccessMatrix() {
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public Boolean isMandatory() {
        return mandatory;
    }

    public Boolean isReadOnly() {
        return readOnly;
    }

    public Boolean isAppendOnly() {
        return appendOnly;
    }

    public Object getAnswer() {
        return answer;
    }

    public void setAnswer(Object answer) {
        this.answer = answer;
    }

    public String getDefaultMediaName() {
        return defaultMediaName;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

}
