/*
 * Declares one injection entry point that receives an ActivityForm.
 */
package com.callevik.android.ui.form;

public interface FormActivityInjector {


    void inject(ActivityForm activity);


}
