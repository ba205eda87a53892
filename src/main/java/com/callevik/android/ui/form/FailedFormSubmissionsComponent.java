/*
 * Declares one injection entry point that receives a FailedFormSubmissionsFragment.
 */
package com.callevik.android.ui.form;

public interface FailedFormSubmissionsComponent {

    void inject(FailedFormSubmissionsFragment fragment);
}
