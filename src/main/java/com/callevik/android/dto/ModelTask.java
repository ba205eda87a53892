/*
 * Task record kept in the local "task" table through ORMLite and read from JSON through Jackson,
 * which skips properties the class does not declare. Plain values map to their own columns, while
 * assigning strategy, user profile, answers, criteria and schedule are stored as Java-serialized
 * blobs. The static upsertTask and deletedTask send a task to the task DAO reached through
 * AppComponent's instance. Each returns quietly on null and prints any SQLException instead of
 * rethrowing it, so callers get no signal of failure.
 */
package com.callevik.android.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.models.AssigningStrategy;
import com.callevik.android.models.BaseModel;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ScheduleConfig;
import com.callevik.android.models.TaskCriteria;

import di.AppComponent;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import validation.ValidationUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "task")
public class ModelTask extends BaseModel implements Serializable {


    /**
     * Column names for queries; they equal the field names because those fields' annotations give
     * no columnName.
     */
    public static final String GROUP_ID = "groupId";
    public static final String TASK_ID = "taskId";
    public static final String CREATED_ON = "createdOn";
    public static final String CREATED_BY = "createdBy";
    /**
     * SOFT through EVERYXWEEK are static but not final, each holding its own name as text; no code
     * in this class reads them.
     */
    public static String SOFT = "SOFT";
    public static String HARD = "HARD";
    public static String ONCE = "ONCE";
    public static String MINUTE = "MINUTE";
    public static String HOUR = "HOUR";
    public static String DAY = "DAY";
    public static String WEEK = "WEEK";
    public static String MONTH = "MONTH";
    public static String EVERYXHOUR = "EVERYXHOUR";
    public static String EVERYXDAY = "EVERYXDAY";
    public static String EVERYXMONTH = "EVERYXMONTH";
    public static String EVERYXWEEK = "EVERYXWEEK";

    /**
     * database declarations for local db
     */
    @DatabaseField(id = true)
    private UUID taskId;

    /**
     * Boxed Long, so an unset time stays null instead of 0; endTime and isActive follow the same
     * pattern.
     */
    @DatabaseField
    private Long createdOn;

    /**
     * SERIALIZABLE columns hold the object as serialized bytes, so the stored type and everything
     * it references must implement Serializable or writing the row fails.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private AssigningStrategy assigningStrategy;

    @DatabaseField
    private String companyId;

    @DatabaseField
    private String createdBy;

    @DatabaseField
    private String detail;

    /**
     * Package-private, unlike the other columns, so classes in this package can reach it without
     * the accessors.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ModelCompanyUserProfile modelCompanyUserProfile;

    @DatabaseField
    private String name;

    @DatabaseField
    private Long endTime;

    @DatabaseField
    private UUID groupId;

    @DatabaseField
    private UUID formId;

    @DatabaseField
    private Boolean isActive;

    /**
     * Starts as an empty list so a newly built task has no null answers, though setAnswers can
     * still put null here.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<HashMap<String, Object>> answers = new ArrayList<>();

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private TaskCriteria taskCriteria;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ScheduleConfig scheduleConfig;

    public ArrayList<HashMap<String, Object>> getAnswers() {
        return answers;
    }

    public AssigningStrategy getAssigningStrategy() {
        return assigningStrategy;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public String getDetail() {
        return detail;
    }

    public Long getEndTime() {
        return endTime;
    }

    public UUID getFormId() {
        return formId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public ModelCompanyUserProfile getModelCompanyUserProfile() {
        return modelCompanyUserProfile;
    }

    public String getName() {
        return name;
    }

    public ScheduleConfig getScheduleConfig() {
        return scheduleConfig;
    }

    public TaskCriteria getTaskCriteria() {
        return taskCriteria;
    }

    public UUID getTaskId() {
        return taskId;
    }

    /**
     * Returns the boxed value, null until set; unboxing that null into a boolean throws
     * NullPointerException.
     */
    public Boolean isActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public void setAnswers(ArrayList<HashMap<String, Object>> answers) {
        this.answers = answers;
    }

    public void setAssigningStrategy(AssigningStrategy assigningStrategy) {
        this.assigningStrategy = assigningStrategy;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public void setModelCompanyUserProfile(ModelCompanyUserProfile modelCompanyUserProfile) {
        this.modelCompanyUserProfile = modelCompanyUserProfile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScheduleConfig(ScheduleConfig scheduleConfig) {
        this.scheduleConfig = scheduleConfig;
    }

    public void setTaskCriteria(TaskCriteria taskCriteria) {
        this.taskCriteria = taskCriteria;
    }

    public void setTaskId(UUID taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        // Leaves out endTime, isActive and modelCompanyUserProfile.
        return "ClassPojo [formId = " + formId + ", assigningStrategy = " + assigningStrategy + ", companyId = " + companyId + ", createdBy = " + createdBy + ", answers = " + answers + ", groupId = " + groupId + ", taskCriteria = " + taskCriteria + ", name = " + name + ", detail = " + detail + ", scheduleConfig = " + scheduleConfig + ", createdOn = " + createdOn + ", taskId = " + taskId + "]";
    }

    public static void upsertTask(ModelTask task) {
        if (ValidationUtils.isNull(task))
            return;
        try {
            // createOrUpdate looks up taskId and updates the row when it exists, otherwise
            // inserts, so calling this twice with the same task leaves one row.
            AppComponent.Companion.getInstance().getTaskDao().getDao().createOrUpdate(task);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * delete matches the row by taskId alone, so only the task's id decides which row goes; its
     * other fields play no part.
     */
    public static void deletedTask(ModelTask task) {
        if (ValidationUtils.isNull(task))
            return;
        try {
            AppComponent.Companion companion = AppComponent.Companion;
            // only delete when the task exists in the local db
            if (ValidationUtils.isNotNull(companion.getInstance().getTaskDao().getTaskById(task.getTaskId())))
                companion.getInstance().getTaskDao().getDao().delete(task);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
