package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A query for rows of master data (paged, by key and values, or a search).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class MasterDataRequestDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;

    private List<String> value;

    private String formFieldKey;

    private String columnKeyForSpecifiedColumnResponse;

    private String comparatorType;

    private HashMap<String, Object> searchQueryConfiguration;

    private Map answer;

    private boolean applyOptionFilter;

    private int from;

    private int size;

    private Integer sectionArrayIndex;

    public MasterDataRequestDto() {
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    public void setFormFieldKey(String formFieldKey) {
        this.formFieldKey = formFieldKey;
    }

    public void setColumnKeyForSpecifiedColumnResponse(String columnKeyForSpecifiedColumnResponse) {
        this.columnKeyForSpecifiedColumnResponse = columnKeyForSpecifiedColumnResponse;
    }

    public void setComparatorType(String comparatorType) {
        this.comparatorType = comparatorType;
    }

    public void setSearchQueryConfiguration(HashMap<String, Object> searchQueryConfiguration) {
        this.searchQueryConfiguration = searchQueryConfiguration;
    }

    public void setAnswer(Map answer) {
        this.answer = answer;
    }

    public void setApplyOptionFilter(boolean applyOptionFilter) {
        this.applyOptionFilter = applyOptionFilter;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSectionArrayIndex(Integer sectionArrayIndex) {
        this.sectionArrayIndex = sectionArrayIndex;
    }

}
