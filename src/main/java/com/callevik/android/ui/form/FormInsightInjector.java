/*
 * Declares one injection entry point that receives a FormInsightListActivity.
 */
package com.callevik.android.ui.form;

public interface FormInsightInjector {

    void inject(FormInsightListActivity activity);
}
