package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * How the row headers of a table look.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class RowHeaderDisplayConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fontColor;

    private String fontSize;

    private String fontWeight;

    private String backgroundColor;

    public RowHeaderDisplayConfiguration() {
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

}
