package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * How a text looks: font, alignment (LEFT/CENTER ...), and the look of its placeholder, prefix,
 * suffix and select-all texts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class TextConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private FontConfiguration fontConfiguration;

    private String textAlignment;

    private TextConfiguration placeholderTextConfiguration;

    private TextConfiguration selectAllTextConfiguration;

    private ContainerConfiguration prefixConfiguration;

    private ContainerConfiguration suffixConfiguration;

    public TextConfiguration() {
    }

    public FontConfiguration getFontConfiguration() {
        return fontConfiguration;
    }

    public void setFontConfiguration(FontConfiguration fontConfiguration) {
        this.fontConfiguration = fontConfiguration;
    }

    public String getTextAlignment() {
        return textAlignment;
    }

    public TextConfiguration getPlaceholderTextConfiguration() {
        return placeholderTextConfiguration;
    }

    public TextConfiguration getSelectAllTextConfiguration() {
        return selectAllTextConfiguration;
    }

    public ContainerConfiguration getPrefixConfiguration() {
        return prefixConfiguration;
    }

    public ContainerConfiguration getSuffixConfiguration() {
        return suffixConfiguration;
    }

}
