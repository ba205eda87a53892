package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * Layout of a field, tile or button: sizes in percent (as text), title and value arrangement,
 * layout and button position.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class DisplayOrientationConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private String widthPercentage;

    private String heightPercentage;

    private String titleHorizontalPercentage;

    private String spaceBetweenTitleAndValuePercentage;

    private String titleAndValueArrangement;

    private String layout;

    private String buttonPosition;

    public DisplayOrientationConfiguration() {
    }

    public String getWidthPercentage() {
        return widthPercentage;
    }

    public void setWidthPercentage(String widthPercentage) {
        this.widthPercentage = widthPercentage;
    }

    public String getHeightPercentage() {
        return heightPercentage;
    }

    public String getTitleHorizontalPercentage() {
        return titleHorizontalPercentage;
    }

    public String getSpaceBetweenTitleAndValuePercentage() {
        return spaceBetweenTitleAndValuePercentage;
    }

    public String getTitleAndValueArrangement() {
        return titleAndValueArrangement;
    }

    public String getLayout() {
        return layout;
    }

    public String getButtonPosition() {
        return buttonPosition;
    }

}
