package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * A group (OPEN or CLOSED) the user belongs to, as the backend sends it and the groups table
 * stores it, with the local state of its chat list (last message, unread count, mute).
 */
@DatabaseTable(tableName = "groups")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelGroup extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private UUID groupId;

    @DatabaseField
    private String name;

    @DatabaseField
    private String about;

    @DatabaseField
    private String type;

    @DatabaseField
    private UUID companyId;

    @DatabaseField
    private String companyName;

    @DatabaseField
    private UUID createdBy;

    @DatabaseField
    private String imageUrl;

    @DatabaseField
    private String iconName;

    @DatabaseField
    private String lastReceivedMessage;

    @DatabaseField
    private Long latestMessageTimeStamp;

    @DatabaseField
    private int unReadMessageCount;

    @DatabaseField
    private boolean muteNotifications;

    @DatabaseField
    private boolean chatsLeft;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> tags;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> modules;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> settings;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, HashMap<String, String>> localisationMap;

    /** The group's navigation tree as the backend sends it; the nodes are stored on their own. */
    private ArrayList<NavigationNode> navigationNodes;

    public UUID getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JsonIgnore
    public String getLocalisedName() {
        return Localisation.text(localisationMap, "name", name);
    }

    public String getAbout() {
        return about;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public UUID getCreatedBy() {
        return createdBy;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconName() {
        return iconName;
    }

    public String getLastReceivedMessage() {
        return lastReceivedMessage;
    }

    public void setLastReceivedMessage(String lastReceivedMessage) {
        this.lastReceivedMessage = lastReceivedMessage;
    }

    public Long getLatestMessageTimeStamp() {
        return latestMessageTimeStamp;
    }

    public void setLatestMessageTimeStamp(Long latestMessageTimeStamp) {
        this.latestMessageTimeStamp = latestMessageTimeStamp;
    }

    public Integer getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    /** Whether the user muted this group's notifications. */
    @JsonIgnore
    public boolean isNotificationMute() {
        return muteNotifications;
    }

    public boolean isMuteNotifications() {
        return muteNotifications;
    }

    public void setMuteNotifications(boolean muteNotifications) {
        this.muteNotifications = muteNotifications;
    }

    public boolean isChatsLeft() {
        return chatsLeft;
    }

    public void setChatsLeft(boolean chatsLeft) {
        this.chatsLeft = chatsLeft;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public ArrayList<String> getModules() {
        return modules;
    }

    public void setModules(ArrayList<String> modules) {
        this.modules = modules;
    }

    public HashMap<String, Object> getSettings() {
        return settings;
    }

    public void setSettings(HashMap<String, Object> settings) {
        this.settings = settings;
    }

    public HashMap<String, HashMap<String, String>> getLocalisationMap() {
        return localisationMap;
    }

    public void setLocalisationMap(HashMap<String, HashMap<String, String>> localisationMap) {
        this.localisationMap = localisationMap;
    }

    public ArrayList<NavigationNode> getNavigationNodes() {
        return navigationNodes;
    }
}
