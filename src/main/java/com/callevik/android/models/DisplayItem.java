package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * An item of the sign-in screen (a BUTTON or a text) with its title, colour, icon and link.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class DisplayItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String BUTTON = "BUTTON";

    private String type;

    private String title;

    private String colour;

    private String buttonIcon;

    private String cta;

    public DisplayItem() {
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getColour() {
        return colour;
    }

    public String getButtonIcon() {
        return buttonIcon;
    }

    public String getCta() {
        return cta;
    }

}
