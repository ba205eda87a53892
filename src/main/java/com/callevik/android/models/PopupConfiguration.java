package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A popup: title and description (in the user's language) with their looks, an image, buttons, and how
 * it closes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class PopupConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    private String description;

    private TextConfiguration titleConfiguration;

    private TextConfiguration descriptionConfiguration;

    private ContainerConfiguration containerConfiguration;

    private ContainerConfiguration imageContainerConfig;

    private ArrayList<ButtonConfiguration> buttonsConfig;

    private boolean canceledOnTouchOutside;

    private boolean shouldAutoDismiss;

    private long dismissDurationInMiliseconds;

    private boolean showCancelButton;

    private HashMap<String, HashMap<String, String>> localisationMap;

    public PopupConfiguration() {
    }

    public TextConfiguration getTitleConfiguration() {
        return titleConfiguration;
    }

    public TextConfiguration getDescriptionConfiguration() {
        return descriptionConfiguration;
    }

    public ContainerConfiguration getContainerConfiguration() {
        return containerConfiguration;
    }

    public ContainerConfiguration getImageContainerConfig() {
        return imageContainerConfig;
    }

    public ArrayList<ButtonConfiguration> getButtonsConfig() {
        return buttonsConfig;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public boolean isShouldAutoDismiss() {
        return shouldAutoDismiss;
    }

    public long getDismissDurationInMiliseconds() {
        return dismissDurationInMiliseconds;
    }

    public boolean isShowCancelButton() {
        return showCancelButton;
    }

    public String getLocalisedTitle() {
        return Localisation.text(localisationMap, "title", title);
    }

    public String getLocalisedDescription() {
        return Localisation.text(localisationMap, "description", description);
    }

}
