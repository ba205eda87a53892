package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * An HTML page shown after a submission: its content or link.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ConsequentHtmlConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private String consequentHtmlContent;

    private String consequentHtmlLink;

    public ConsequentHtmlConfiguration() {
    }

    public String getConsequentHtmlContent() {
        return consequentHtmlContent;
    }

    public String getConsequentHtmlLink() {
        return consequentHtmlLink;
    }

}
