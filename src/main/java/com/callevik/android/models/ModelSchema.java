package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The top of a form schema: its fields by key and their order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelSchema implements Serializable {

    private static final long serialVersionUID = 1L;

    private HashMap<String, ModelSchemaProperty> properties;

    private ArrayList<String> order;

    public ModelSchema() {
    }

    public HashMap<String, ModelSchemaProperty> getProperties() {
        return properties;
    }

    public ArrayList<String> getOrder() {
        return order;
    }

}
