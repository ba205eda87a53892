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
 * The user's profile in one company: role, designation, company roles, permissions and the profile answers.
 */
@DatabaseTable(tableName = "company_user_profile")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelCompanyUserProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private UUID companyId;

    @DatabaseField
    private String companyName;

    @DatabaseField
    private UUID userId;

    @DatabaseField
    private String name;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String officialEmail;

    @DatabaseField
    private String designation;

    @DatabaseField
    private String role;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> companyDefinedRoles;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, String> resourcePermission;

    @DatabaseField
    private Boolean biometricAuthAllowed;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> profile;

    public ModelCompanyUserProfile() {
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public UUID getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getOfficialEmail() {
        return officialEmail;
    }

    public String getDesignation() {
        return designation;
    }

    public String getRole() {
        return role;
    }

    public ArrayList<String> getCompanyDefinedRoles() {
        return companyDefinedRoles;
    }

    public void setCompanyDefinedRoles(ArrayList<String> companyDefinedRoles) {
        this.companyDefinedRoles = companyDefinedRoles;
    }

    public HashMap<String, String> getResourcePermission() {
        return resourcePermission;
    }

    public Boolean isBiometricAuthAllowed() {
        return biometricAuthAllowed;
    }

    public HashMap<String, Object> getProfile() {
        return profile;
    }

    public void setProfile(HashMap<String, Object> profile) {
        this.profile = profile;
    }

}
