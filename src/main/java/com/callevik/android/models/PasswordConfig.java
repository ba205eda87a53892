package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * The company's password rules.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class PasswordConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private int minLength;

    private int maxLength;

    private String regEx;

    private String descriptionMessage;

    public PasswordConfig() {
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getRegEx() {
        return regEx;
    }

    public String getDescriptionMessage() {
        return descriptionMessage;
    }

}
