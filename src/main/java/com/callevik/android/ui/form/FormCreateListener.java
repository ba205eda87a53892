/*
 * Single-method callback contract that is handed an ActivityCreateForm instance.
 */
package com.callevik.android.ui.form;

public interface FormCreateListener {

    void onCreateForm(ActivityCreateForm form);
}
