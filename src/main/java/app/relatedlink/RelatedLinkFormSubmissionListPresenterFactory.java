/*
 * Builds RelatedLinkFormSubmissionListPresenter instances from a toast-capable view, a scheduler
 * provider and a CompositeDisposable.
 */
package app.relatedlink;


import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListPresenter;

import schedulers.SchedulerProvider;

public final class RelatedLinkFormSubmissionListPresenterFactory
{
    /**
     * Each call constructs a new presenter and passes the three arguments through in the same
     * order with no checks, so a null argument reaches the constructor as it is.
     */
    public static RelatedLinkFormSubmissionListPresenter newPresenter(ToastPresenterView  presenterView ,
                                                                      SchedulerProvider schedulerProvider,
                                                                      io.reactivex.disposables.CompositeDisposable compositeDisposable)
    {

        return
                new RelatedLinkFormSubmissionListPresenter(presenterView ,
                        schedulerProvider,
                        compositeDisposable);
    }
}
