package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How users of a company sign in: the order of sign-in ways, the secret type (PASSWORD, MFA ...),
 * password rules, lock-out limit, sign-up and single sign-on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class CompanyAuthConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> signInOrder;

    private String secretType;

    private Integer maxInvalidLoginAttemptLimit;

    private Boolean allowPasswordResetOnAccountLock;

    private PasswordConfig passwordConfig;

    private SignUpConfig signUpConfig;

    private ArrayList<SsoConfig> ssoConfigs;

    private Boolean hideOneResourceBranding;

    public CompanyAuthConfig() {
    }

    public List<String> getSignInOrder() {
        return signInOrder;
    }

    public String getSecretType() {
        return secretType;
    }

    public Integer getMaxInvalidLoginAttemptLimit() {
        return maxInvalidLoginAttemptLimit;
    }

    public Boolean isAllowPasswordResetOnAccountLock() {
        return allowPasswordResetOnAccountLock;
    }

    public PasswordConfig getPasswordConfig() {
        return passwordConfig;
    }

    public SignUpConfig getSignUpConfig() {
        return signUpConfig;
    }

    public Boolean isHideOneResourceBranding() {
        return hideOneResourceBranding;
    }

    public ArrayList<SsoConfig> getSsoConfigs() {
        return ssoConfigs;
    }

    /** A single sign-on provider. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SsoConfig implements Serializable {

        private static final long serialVersionUID = 1L;

        private String ssoType;

        public String getSsoType() {
            return ssoType;
        }

        private String loginUrl;

        public String getLoginUrl() {
            return loginUrl;
        }
    }

}
