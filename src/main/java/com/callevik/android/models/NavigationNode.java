package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * A node of a group's navigation tree (a tile): its type (GROUP, NODE, LABEL, REPORT, SCHEDULER,
 * LEARNING_CENTER, FORM_SUBMISSION, FAILED_SUBMISSIONS, FEED, NEWS, PENDING_TASKS, ASSIGNED_TASKS), title
 * and description in the user's language, children, look, and for reports the report settings and the
 * filter values applied. Stored in the navigation node table.
 */
@DatabaseTable(tableName = "navigation_node")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class NavigationNode implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private UUID nodeId;

    @DatabaseField
    private UUID parentId;

    @DatabaseField
    private UUID companyId;

    @DatabaseField
    private String groupId;

    @DatabaseField
    private UUID formId;

    @DatabaseField
    private String title;

    @DatabaseField
    private String description;

    @DatabaseField
    private String nodeType;

    @DatabaseField
    private String backgroundColor;

    @DatabaseField
    private Boolean hidden;

    @DatabaseField
    private boolean favoriteNode;

    @DatabaseField
    private boolean clickable;

    @DatabaseField
    private Boolean hasChilds;

    @DatabaseField
    private boolean fullWidthTile;

    @DatabaseField
    private boolean showViewMoreForForms;

    @DatabaseField
    private long lastSyncTimeStamp;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private MediaAnswer media;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private TileLayoutConfiguration tileLayoutConfig;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private DisplayOrientationConfiguration displayOrientationConfiguration;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ReportConfig reportConfig;

    private Object reportSummary;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> appliedFilterValues;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<NavigationNode> children;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, HashMap<String, String>> localisationMap;

    public NavigationNode() {
    }

    public UUID getNodeId() {
        return nodeId;
    }

    public void setNodeId(UUID nodeId) {
        this.nodeId = nodeId;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public UUID getFormId() {
        return formId;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isFavoriteNode() {
        return favoriteNode;
    }

    public void setFavoriteNode(boolean favoriteNode) {
        this.favoriteNode = favoriteNode;
    }

    public boolean isFullWidthTile() {
        return fullWidthTile;
    }

    public boolean isShowViewMoreForForms() {
        return showViewMoreForForms;
    }

    public void setLastSyncTimeStamp(long lastSyncTimeStamp) {
        this.lastSyncTimeStamp = lastSyncTimeStamp;
    }

    public MediaAnswer getMedia() {
        return media;
    }

    public TileLayoutConfiguration getTileLayoutConfig() {
        return tileLayoutConfig;
    }

    public DisplayOrientationConfiguration getDisplayOrientationConfiguration() {
        return displayOrientationConfiguration;
    }

    public ReportConfig getReportConfig() {
        return reportConfig;
    }

    public void setReportConfig(ReportConfig reportConfig) {
        this.reportConfig = reportConfig;
    }

    public Object getReportSummary() {
        return reportSummary;
    }

    public HashMap<String, Object> getAppliedFilterValues() {
        return appliedFilterValues;
    }

    public void setAppliedFilterValues(HashMap<String, Object> appliedFilterValues) {
        this.appliedFilterValues = appliedFilterValues;
    }

    public ArrayList<NavigationNode> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<NavigationNode> children) {
        this.children = children;
    }

    /** A tile the app makes itself (not sent by the backend), with a tile layout and orientation. */
    public NavigationNode(UUID companyId, UUID nodeId, UUID groupId, String title, String description,
                          TileLayoutConfiguration tileLayoutConfig, DisplayOrientationConfiguration displayOrientationConfiguration,
                          String nodeType, boolean clickable) {
        this.companyId = companyId;
        this.nodeId = nodeId;
        this.groupId = groupId != null ? groupId.toString() : null;
        this.title = title;
        this.description = description;
        this.tileLayoutConfig = tileLayoutConfig;
        this.displayOrientationConfiguration = displayOrientationConfiguration;
        this.nodeType = nodeType;
        this.clickable = clickable;
    }

    /** A tile the app makes itself (not sent by the backend), full width or not. */
    public NavigationNode(UUID companyId, UUID nodeId, UUID groupId, String title, String description, boolean fullWidthTile,
                          String nodeType, boolean clickable) {
        this(companyId, nodeId, groupId, title, description, null, null, nodeType, clickable);
        this.fullWidthTile = fullWidthTile;
    }

    public String getLocalisedTitle() {
        return Localisation.text(localisationMap, "title", title);
    }

    /** The backend's flag; a tile the app makes without one has children when it holds some. */
    public Boolean hasChilds() {
        return hasChilds != null ? hasChilds : children != null && !children.isEmpty();
    }

    public void showViewMoreForForms(boolean showViewMoreForForms) {
        this.showViewMoreForForms = showViewMoreForForms;
    }

    private boolean isNodeType(String type) {
        return type.equals(nodeType);
    }

    public boolean isGroupType() {
        return isNodeType("GROUP");
    }

    public boolean isNodeType() {
        return isNodeType("NODE");
    }

    public boolean isLabelType() {
        return isNodeType("LABEL");
    }

    public boolean isReportType() {
        return isNodeType("REPORT");
    }

    public boolean isSchedulerType() {
        return isNodeType("SCHEDULER");
    }

    public boolean isLearningCenterType() {
        return isNodeType("LEARNING_CENTER");
    }

    public boolean isFormSubmissionType() {
        return isNodeType("FORM_SUBMISSION");
    }

    public boolean isFailedSubmissionsType() {
        return isNodeType("FAILED_SUBMISSIONS");
    }

    public boolean isFeedType() {
        return isNodeType("FEED");
    }

    public boolean isNewsType() {
        return isNodeType("NEWS");
    }

    public boolean isPendingTaskType() {
        return isNodeType("PENDING_TASKS");
    }

    public boolean isAssignedTaskType() {
        return isNodeType("ASSIGNED_TASKS");
    }

}
