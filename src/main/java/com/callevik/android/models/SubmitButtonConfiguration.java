package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.HashMap;

/**
 * How a form's submit button looks, and the confirmation popup before submitting.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class SubmitButtonConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fontColor;

    private String fontSize;

    private String fontWeight;

    private String backgroundColor;

    private ButtonConfiguration buttonConfig;

    private String altText;

    private HashMap<String, HashMap<String, String>> localisationMap;

    public SubmitButtonConfiguration() {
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

    public ButtonConfiguration getButtonConfig() {
        return buttonConfig;
    }

    public String getLocalisedAltText() {
        return Localisation.text(localisationMap, "altText", altText);
    }

}
