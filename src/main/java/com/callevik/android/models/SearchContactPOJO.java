package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.UUID;

/**
 * What a contact search is limited to: a contact and a company.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class SearchContactPOJO implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID contactId;

    private String searchText;

    private UUID companyId;

    public SearchContactPOJO() {
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public SearchContactPOJO(UUID contactId, String searchText) {
        this.contactId = contactId;
        this.searchText = searchText;
    }

}
