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
 * A media directory (folder) of a group: name in the user's language, banner URL, the groups it is shared
 * with and whether other groups may import it. Stored under its directory id.
 */
@DatabaseTable(tableName = "media_directory")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelMediaDirectory implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String directoryId;

    @DatabaseField
    private UUID groupId;

    @DatabaseField
    private String name;

    @DatabaseField
    private String url;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] groups;

    @DatabaseField
    private boolean importable;

    @DatabaseField
    private boolean imported;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, HashMap<String, String>> localisationMap;

    public ModelMediaDirectory() {
    }

    public String getDirectoryId() {
        return directoryId;
    }

    public void setDirectoryId(String directoryId) {
        this.directoryId = directoryId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setGroups(String[] groups) {
        this.groups = groups;
    }

    public void setImportable(boolean importable) {
        this.importable = importable;
    }

    public void setImported(boolean imported) {
        this.imported = imported;
    }

    public String getLocalisedName() {
        return Localisation.text(localisationMap, "name", name);
    }

}
