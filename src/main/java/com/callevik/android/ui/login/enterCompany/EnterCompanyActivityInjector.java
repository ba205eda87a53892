/*
 * Lets the dependency component inject fields into an EnterCompanyActivity.
 */
package com.callevik.android.ui.login.enterCompany;

public interface EnterCompanyActivityInjector {

    void injectActivity(EnterCompanyActivity enterCompanyActivity);
}
