package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * How a container looks: background, spacing and text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ContainerConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private BackgroundConfiguration backgroundConfiguration;

    private MarginConfiguration spacing;

    private TextConfiguration textConfiguration;

    public ContainerConfiguration() {
    }

    public BackgroundConfiguration getBackgroundConfiguration() {
        return backgroundConfiguration;
    }

    public MarginConfiguration getSpacing() {
        return spacing;
    }

    public TextConfiguration getTextConfiguration() {
        return textConfiguration;
    }

}
