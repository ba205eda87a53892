package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.HashMap;

/**
 * A post of a feed node: message, media, likes (by user, plus counts), author and state (PENDING while it
 * uploads). Stored in the news feed table under its post id.
 */
@DatabaseTable(tableName = "news_feed")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class SPNewsFeedModel extends BaseModel implements Serializable, com.callevik.android.ui.media.BaseMediaInterface {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String postId;

    @DatabaseField
    private String nodeId;

    @DatabaseField
    private String companyId;

    @DatabaseField
    private String type;

    @DatabaseField
    private String identifier;

    @DatabaseField
    private String postType;

    @DatabaseField
    private String postState;

    @DatabaseField
    private String message;

    @DatabaseField
    private String createdBy;

    @DatabaseField
    private String createdByName;

    @DatabaseField
    private Long createdOn;

    @DatabaseField
    private String url;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private MediaAnswer mediaInfo;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> likeInfo;

    public SPNewsFeedModel() {
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getPostState() {
        return postState;
    }

    public void setPostState(String postState) {
        this.postState = postState;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MediaAnswer getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaAnswer mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    @Override
    public String getUniqueId() {
        return postId;
    }

    @Override
    public MediaAnswer getMediaAnswer() {
        return mediaInfo;
    }

    @Override
    public String getName() {
        return createdByName;
    }

    public HashMap<String, Object> getLikeInfo() {
        return likeInfo;
    }

    public void setLikeInfo(HashMap<String, Object> likeInfo) {
        this.likeInfo = likeInfo;
    }

    /** Stores a post (insert or update by post id). */
    public static void upsertPost(SPNewsFeedModel post) {
        if (post != null) {
            post.createOrUpdateRow();
        }
    }

    /** Removes a post's row. */
    public static void deletePost(SPNewsFeedModel post) {
        if (post != null) {
            post.delete();
        }
    }

}
