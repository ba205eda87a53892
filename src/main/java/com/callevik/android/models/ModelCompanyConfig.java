package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * A company's configuration: sign-in, display, languages, base URL and group defaults.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelCompanyConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID companyId;

    private String baseUrl;

    private CompanyAuthConfig companyAuthConfig;

    private DisplayConfigurationConfig displayConfiguration;

    private ArrayList<String> supportedLanguages;

    private Boolean scopeRolePermissionEnabled;

    private GroupSettings groupSettings;

    private String companyName;

    public ModelCompanyConfig() {
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public CompanyAuthConfig getCompanyAuthConfig() {
        return companyAuthConfig;
    }

    public DisplayConfigurationConfig getDisplayConfiguration() {
        return displayConfiguration;
    }

    public ArrayList<String> getSupportedLanguages() {
        return supportedLanguages;
    }

    public Boolean getScopeRolePermissionEnabled() {
        return scopeRolePermissionEnabled;
    }

    public GroupSettings getGroupSettings() {
        return groupSettings;
    }

    public String getCompanyName() {
        return companyName;
    }

    @Override
    public String toString() {
        return "ModelCompanyConfig{companyId=" + companyId + ", baseUrl=" + baseUrl + ", supportedLanguages=" + supportedLanguages
                + ", scopeRolePermissionEnabled=" + scopeRolePermissionEnabled + "}";
    }

    /** What groups of the company show by default. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GroupSettings implements Serializable {

        private static final long serialVersionUID = 1L;

        public FeatureVisibilityConfiguration featureVisibilityConfiguration;

        public GridViewSettings gridViewSettings;

        public GroupDisplayConfiguration groupDisplayConfiguration;
    }

}
