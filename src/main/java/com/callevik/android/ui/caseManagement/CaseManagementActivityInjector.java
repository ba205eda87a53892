/*
 * Injects dependencies into CaseManagementActivity; the Hilt base activity casts its generated
 * component to this type.
 */
package com.callevik.android.ui.caseManagement;

public interface CaseManagementActivityInjector {
    void inject(CaseManagementActivity activity);
}
