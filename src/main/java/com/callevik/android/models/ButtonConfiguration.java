package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.HashMap;

/**
 * A button: text (and its text in edit mode), look, orientation, and an optional confirmation popup.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ButtonConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;

    private String editModeText;

    private BackgroundConfiguration backgroundConfiguration;

    private TextConfiguration textConfiguration;

    private DisplayOrientationConfiguration displayOrientation;

    private PopupConfiguration confirmationConfig;

    private PopupConfiguration onSuccessConfig;

    private PopupConfiguration onFailureConfig;

    private HashMap<String, HashMap<String, String>> localisationMap;

    public ButtonConfiguration() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public BackgroundConfiguration getBackgroundConfiguration() {
        return backgroundConfiguration;
    }

    public void setBackgroundConfiguration(BackgroundConfiguration backgroundConfiguration) {
        this.backgroundConfiguration = backgroundConfiguration;
    }

    public TextConfiguration getTextConfiguration() {
        return textConfiguration;
    }

    public void setTextConfiguration(TextConfiguration textConfiguration) {
        this.textConfiguration = textConfiguration;
    }

    public DisplayOrientationConfiguration getDisplayOrientation() {
        return displayOrientation;
    }

    public PopupConfiguration getConfirmationConfig() {
        return confirmationConfig;
    }

    public PopupConfiguration getOnSuccessConfig() {
        return onSuccessConfig;
    }

    public PopupConfiguration getOnFailureConfig() {
        return onFailureConfig;
    }

    public String getLocalisedText() {
        return Localisation.text(localisationMap, "text", text);
    }

    public String getLocalisedEditModeText() {
        return Localisation.text(localisationMap, "editModeText", editModeText);
    }

}
