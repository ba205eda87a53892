package com.callevik.android.ui.caseManagement.formSubmissionList;

/**
 * Sets the list presenter of FormSubmissionListFragment.
 */
public final class FormSubmissionListInjector {

    public static void injectPresenter(FormSubmissionListFragment instance, RelatedLinkFormSubmissionListPresenter presenter) {
        instance.presenter = presenter;
    }
}
