package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * How an action button looks: fill type (FILLED/UNFILLED ...) and size (SMALL/REGULAR/LARGE).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ActionButtonDisplayConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fillType;

    private String size;

    private String editModeActionText;

    private ButtonConfiguration buttonConfiguration;

    public ActionButtonDisplayConfiguration() {
    }

    public String getFillType() {
        return fillType;
    }

    public String getSize() {
        return size;
    }

    public String getEditModeActionText() {
        return editModeActionText;
    }

    public ButtonConfiguration getButtonConfiguration() {
        return buttonConfiguration;
    }

}
