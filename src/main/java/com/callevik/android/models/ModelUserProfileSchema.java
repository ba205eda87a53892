package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

/**
 * The schema of a company's user profile form.
 */
@DatabaseTable(tableName = "user_profile_schema")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelUserProfileSchema implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private UUID companyId;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> profileSchema;

    public ModelUserProfileSchema() {
    }

    public HashMap<String, Object> getProfileSchema() {
        return profileSchema;
    }

}
