/*
 * Sets the given presenter straight into EnterCompanyFragment's package-visible presenter field.
 */
package com.callevik.android.ui.login.enterCompany;

public final class EnterCompanyPresenterBinder {
    public static void setPresenter(EnterCompanyFragment fragment, EnterCompanyPresenter<EnterCompanyView> presenter) {
        fragment.presenter = presenter;
    }
}
