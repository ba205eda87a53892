package com.callevik.android.ui.login;

/**
 * Single-method callback that receives the ActivitySelectCompany instance.
 */
public interface SelectCompanyCallback {
    void onCompanySelected(ActivitySelectCompany selectCompany);
}
