package com.callevik.android.ui.search;

import com.callevik.android.models.ModelSchemaProperty;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A condition of a search (or a group of conditions): key, operator (EQUALS, IN, RANGE ...), type, value(s),
 * range, period, and the schema field it is about.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class SearchQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String EQUALS = "EQUALS";
    public static final String IN = "IN";
    public static final String RANGE = "RANGE";
    public static final String CONTAINS = "CONTAINS";
    public static final String STARTS_WITH = "STARTS_WITH";
    public static final String ENDS_WITH = "ENDS_WITH";
    public static final String GREATER_THAN = "GREATER_THAN";
    public static final String GREATER_THAN_EQUAL = "GREATER_THAN_EQUAL";
    public static final String LESS_THAN = "LESS_THAN";
    public static final String LESS_THAN_EQUAL = "LESS_THAN_EQUAL";
    public static final String GROUP_CHAT = "GroupChat";
    public static final String FORM_ANSWER = "FormAnswer";
    public static final String FORM_ANSWER_DICTIONARY = "FormAnswerDictionary";

    private String key;

    private String operator;

    private String type;

    private String value;

    private ArrayList stringValues;

    private String from;

    private String to;

    private String period;

    private ArrayList<SearchQuery> searchQueries;

    private ModelSchemaProperty modelSchemaProperty;

    public SearchQuery() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ArrayList getStringValues() {
        return stringValues;
    }

    public void setStringValues(ArrayList stringValues) {
        this.stringValues = stringValues;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public ArrayList<SearchQuery> getSearchQueries() {
        return searchQueries;
    }

    public void setSearchQueries(ArrayList<SearchQuery> searchQueries) {
        this.searchQueries = searchQueries;
    }

    public ModelSchemaProperty getModelSchemaProperty() {
        return modelSchemaProperty;
    }

    public void setModelSchemaProperty(ModelSchemaProperty modelSchemaProperty) {
        this.modelSchemaProperty = modelSchemaProperty;
    }

}
