/*
 * Declares one injection entry point that receives a FailedFormSubmissionsListActivity.
 */
package com.callevik.android.ui.form;

public interface FailedSubmissionsInjector {

    void inject(FailedFormSubmissionsListActivity activity);
}
