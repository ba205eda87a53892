package com.callevik.android;

import com.callevik.android.models.ModelSchemaProperty;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A field of a form shown in the preview of its submissions: key, name, kind, value and how to show it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class FirstFieldObject implements Serializable {

    private static final long serialVersionUID = 1L;

    public String firstFieldKey;

    private String firstFieldName;

    private String firstFieldDescription;

    private String firstFieldValue;

    private String fieldDataType;

    private String dateTimeFormat;

    private Boolean dateOnly;

    private Boolean timeOnly;

    private List<String> enumList;

    private HashMap<String, HashMap<String, String>> localisationMap;

    public String source;

    public FirstFieldObject() {
    }

    public String getFirstFieldKey() {
        return firstFieldKey;
    }

    public void setFirstFieldKey(String firstFieldKey) {
        this.firstFieldKey = firstFieldKey;
    }

    public String getFirstFieldName() {
        return firstFieldName;
    }

    public void setFirstFieldName(String firstFieldName) {
        this.firstFieldName = firstFieldName;
    }

    /** The field as a list of fields (the preview-field picker) shows it: by its name, else its key. */
    @Override
    public String toString() {
        return firstFieldName != null ? firstFieldName : String.valueOf(firstFieldKey);
    }

    public String getFirstFieldDescription() {
        return firstFieldDescription;
    }

    public void setFirstFieldDescription(String firstFieldDescription) {
        this.firstFieldDescription = firstFieldDescription;
    }

    public String getFirstFieldValue() {
        return firstFieldValue;
    }

    public void setFieldDataType(String fieldDataType) {
        this.fieldDataType = fieldDataType;
    }

    public String getDateTimeFormat() {
        return dateTimeFormat;
    }

    public Boolean isDateOnly() {
        return dateOnly;
    }

    public Boolean isTimeOnly() {
        return timeOnly;
    }

    public void setEnumList(List<String> enumList) {
        this.enumList = enumList;
    }

    public void setLocalisationMap(HashMap<String, HashMap<String, String>> localisationMap) {
        this.localisationMap = localisationMap;
    }

    /** The same field of the form: the preview picker ticks the chosen fields among all of them. */
    @Override
    public boolean equals(Object o) {
        return o instanceof FirstFieldObject && java.util.Objects.equals(firstFieldKey, ((FirstFieldObject) o).firstFieldKey);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(firstFieldKey);
    }

    /** Sets the value from any answer value (its text). */
    public void setFirstFieldValue(Object firstFieldValue) {
        this.firstFieldValue = firstFieldValue != null ? String.valueOf(firstFieldValue) : null;
    }

    /** The option shown for a stored option value, in the user's language. */
    public String getLocalisedFromOriginalEnumValue(String value) {
        return ModelSchemaProperty.localisedEnumValue(localisationMap, enumList, value);
    }

    /** The options shown for stored option values, in the user's language. */
    public ArrayList<String> getLocalisedFromOriginalEnumList(ArrayList<String> values) {
        ArrayList<String> localised = new ArrayList<>();
        if (values != null) {
            for (String value : values) {
                localised.add(getLocalisedFromOriginalEnumValue(value));
            }
        }
        return localised;
    }

}
