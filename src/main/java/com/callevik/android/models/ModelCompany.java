package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.UUID;

/**
 * A company the user can pick.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelCompany implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID companyId;

    private String name;

    public ModelCompany() {
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public String getName() {
        return name;
    }

}
