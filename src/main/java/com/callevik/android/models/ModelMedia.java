package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A media file of a group's media directory: the media answer (as a map), who added it and when. Stored in the
 * media table under its media id.
 */
@DatabaseTable(tableName = "media")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelMedia extends BaseModel implements Serializable, com.callevik.android.ui.media.BaseMediaInterface {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String mediaId;

    @DatabaseField
    private String directoryId;

    @DatabaseField
    private String groupId;

    @DatabaseField
    private String type;

    @DatabaseField
    private String addedBy;

    @DatabaseField
    private String addedOn;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap mediaInfo;

    public ModelMedia() {
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getDirectoryId() {
        return directoryId;
    }

    public void setDirectoryId(String directoryId) {
        this.directoryId = directoryId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddedBy() {
        return addedBy;
    }

    public void setAddedBy(String addedBy) {
        this.addedBy = addedBy;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public HashMap getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(HashMap mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    /** The media answer a media info map holds. */
    public static MediaAnswer getMediaAnswerObject(Map mediaInfo) {
        return mediaInfo == null ? null : ModelJson.MAPPER.convertValue(mediaInfo, MediaAnswer.class);
    }

    /** This media's answer. */
    public MediaAnswer getMediaAnswer() {
        return getMediaAnswerObject(mediaInfo);
    }

    /** Its id in a gallery: the media id. */
    public String getUniqueId() {
        return mediaId;
    }

    /** Its name in a gallery: the media answer's name. */
    public String getName() {
        MediaAnswer mediaAnswer = getMediaAnswer();
        return mediaAnswer == null ? null : mediaAnswer.getName();
    }

    /** Stores this media (insert or update by id). */
    public void createOrUpdate() {
        createOrUpdateRow();
    }

    /** Removes this media's row. */
    public void deleteFromDb() {
        delete();
    }

}
