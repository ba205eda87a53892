package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.List;

/**
 * What the sign-in screen shows: items (buttons, texts) and the terms and privacy links.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class DisplayConfigurationConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<DisplayItem> displayItems;

    private String termsUrl;

    private String privacyUrl;

    private String squareLogo;

    public DisplayConfigurationConfig() {
    }

    public List<DisplayItem> getDisplayItems() {
        return displayItems;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getSquareLogo() {
        return squareLogo;
    }

}
