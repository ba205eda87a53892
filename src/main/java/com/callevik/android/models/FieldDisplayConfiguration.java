package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * How a form field looks: its container, title, value, description, error, selected and unselected
 * states, orientation, and a few switches.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class FieldDisplayConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private ContainerConfiguration fieldContainerConfiguration;

    private ContainerConfiguration titleConfiguration;

    private ContainerConfiguration valueConfiguration;

    private ContainerConfiguration descriptionConfiguration;

    private ContainerConfiguration errorConfiguration;

    private ContainerConfiguration fieldSelectedConfiguration;

    private ContainerConfiguration fieldUnSelectedConfiguration;

    private ContainerConfiguration addAnotherButtonConfiguration;

    private DisplayOrientationConfiguration displayOrientation;

    private Boolean renderAsMd;

    private boolean hideMenuIcon;

    private boolean voiceInputEnabled;

    public FieldDisplayConfiguration() {
    }

    public ContainerConfiguration getFieldContainerConfiguration() {
        return fieldContainerConfiguration;
    }

    public ContainerConfiguration getTitleConfiguration() {
        return titleConfiguration;
    }

    public ContainerConfiguration getValueConfiguration() {
        return valueConfiguration;
    }

    public ContainerConfiguration getDescriptionConfiguration() {
        return descriptionConfiguration;
    }

    public ContainerConfiguration getErrorConfiguration() {
        return errorConfiguration;
    }

    public ContainerConfiguration getFieldSelectedConfiguration() {
        return fieldSelectedConfiguration;
    }

    public ContainerConfiguration getFieldUnSelectedConfiguration() {
        return fieldUnSelectedConfiguration;
    }

    public ContainerConfiguration getAddAnotherButtonConfiguration() {
        return addAnotherButtonConfiguration;
    }

    public DisplayOrientationConfiguration getDisplayOrientation() {
        return displayOrientation;
    }

    public Boolean getRenderAsMd() {
        return renderAsMd;
    }

    public boolean isHideMenuIcon() {
        return hideMenuIcon;
    }

    public boolean isVoiceInputEnabled() {
        return voiceInputEnabled;
    }

}
