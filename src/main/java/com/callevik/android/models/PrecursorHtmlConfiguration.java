package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.HashMap;

/**
 * An HTML page shown before a submission: content (in the user's language) or link, its buttons,
 * whether it must be accepted and whether it shows every time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class PrecursorHtmlConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private String precursorHtmlContent;

    private String precursorHtmlLink;

    private Action[] buttons;

    private boolean precursorHtmlMandatory;

    private boolean showOnEverySubmission;

    private HashMap<String, HashMap<String, String>> localisationMap;

    public PrecursorHtmlConfiguration() {
    }

    public String getPrecursorHtmlLink() {
        return precursorHtmlLink;
    }

    public Action[] getButtons() {
        return buttons;
    }

    public boolean getPrecursorHtmlMandatory() {
        return precursorHtmlMandatory;
    }

    public boolean isShowOnEverySubmission() {
        return showOnEverySubmission;
    }

    public String getLocalisedPrecursorHtmlContent() {
        return Localisation.text(localisationMap, "precursorHtmlContent", precursorHtmlContent);
    }

}
