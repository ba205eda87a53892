/*
 * Gives an activity its presenter by assigning it straight to the activity's presenter field.
 */
package com.callevik.android.ui.form;

public final class SubmitFormPresenterBinder {


    public static void bindPresenter(SubmitFormActivity activity, SubmitFormPresenter<FormView2> presenter) {
        activity.presenter = presenter;
    }
}
