package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.HashMap;

/**
 * How a section title looks, and an optional button next to it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class TitleDisplayConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean showTitle;

    private String fontColor;

    private String fontSize;

    private String fontWeight;

    private String backgroundColor;

    private Action buttonConfiguration;

    private String altText;

    private HashMap<String, HashMap<String, String>> localisationMap;

    public TitleDisplayConfiguration() {
    }

    public Boolean isShowTitle() {
        return showTitle;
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

    public Action getButtonConfiguration() {
        return buttonConfiguration;
    }

    public void setText(String text) {
        this.altText = text;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getLocalisedAltText() {
        return Localisation.text(localisationMap, "altText", altText);
    }

}
