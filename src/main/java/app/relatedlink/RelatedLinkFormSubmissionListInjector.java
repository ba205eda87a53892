/*
 * Declares the hook through which a FormSubmissionListView receives its dependencies.
 */
package app.relatedlink;

import com.callevik.android.ui.caseManagement.formSubmissionList.FormSubmissionListView;

public interface RelatedLinkFormSubmissionListInjector
{

    void inject(FormSubmissionListView view);
}
