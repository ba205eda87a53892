package com.callevik.android.ui.login;

/**
 * Entry point through which the ActivitySelectCompany is injected.
 */
public interface SelectCompanyCallback {
    void inject(ActivitySelectCompany selectCompany);
}
