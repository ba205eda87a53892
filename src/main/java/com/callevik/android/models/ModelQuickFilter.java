package com.callevik.android.models;

import com.callevik.android.ui.search.FullSearchQueryDto;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.UUID;

/**
 * A saved search (quick filter) of chats or forms, owned by a USER, ROLE or GROUP.
 */
@DatabaseTable(tableName = "quick_filter")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelQuickFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private UUID quickFilterId;

    @DatabaseField
    private UUID companyId;

    @DatabaseField
    private String name;

    @DatabaseField
    private String description;

    @DatabaseField
    private String filterType;

    @DatabaseField
    private String ownershipType;

    @DatabaseField
    private String ownerId;

    @DatabaseField
    private UUID formId;

    /** The group whose search the filter was saved from. */
    @DatabaseField
    private UUID groupId;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private FullSearchQueryDto searchQuery;

    public ModelQuickFilter() {
    }

    public UUID getQuickFilterId() {
        return quickFilterId;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public void setOwnershipType(String ownershipType) {
        this.ownershipType = ownershipType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public UUID getFormId() {
        return formId;
    }

    public FullSearchQueryDto getSearchQuery() {
        return searchQuery;
    }

}
