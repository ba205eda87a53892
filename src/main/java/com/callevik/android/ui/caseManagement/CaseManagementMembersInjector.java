/*
 * Sets the activity's package-private presenter field, which the activity's onCreate then uses
 * directly.
 */
package com.callevik.android.ui.caseManagement;

public final class CaseManagementMembersInjector {
    public static void injectPresenter(CaseManagementActivity instance, CaseManagementPresenter<CaseManagementView> presenter) {
        instance.presenter = presenter;
    }
}
