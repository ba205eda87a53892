package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.HashMap;

/**
 * A rule of a form field: a JavaScript condition and the action (APPLY_ACCESS_MATRIX, FACE_MATCH ...) with
 * its configuration, applied when the condition holds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class Predicate implements Serializable {

    private static final long serialVersionUID = 1L;

    private String condition;

    private String action;

    private HashMap<String, Object> actionConfig;

    private boolean skipPredicateExecutionOnClient;

    public Predicate() {
    }

    public String getCondition() {
        return condition;
    }

    public String getAction() {
        return action;
    }

    public HashMap<String, Object> getActionConfig() {
        return actionConfig;
    }

    /** Whether only the server runs this rule. */
    public boolean shouldSkipPredicateExecutionOnClient() {
        return skipPredicateExecutionOnClient;
    }

}
