/*
 * Declares one injection entry point that receives a SubmitFormActivity.
 */
package com.callevik.android.ui.form;

public interface SubmitFormInjector {

    void inject(SubmitFormActivity activity);
}
