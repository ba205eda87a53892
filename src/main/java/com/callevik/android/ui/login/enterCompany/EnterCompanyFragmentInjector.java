/*
 * Lets the dependency component inject fields into an EnterCompanyFragment.
 */
package com.callevik.android.ui.login.enterCompany;

public interface EnterCompanyFragmentInjector {

    void injectFragment(EnterCompanyFragment enterCompanyFragment);
}
