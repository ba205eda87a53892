package app.relatedlink;


import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListPresenter;

import schedulers.SchedulerProvider;

public final class RelatedLinkFormSubmissionListPresenterFactory
{
    /**
     * Builds a new presenter on every call. The arguments go to the constructor in the same order,
     * and none are checked for null.
     */
    public static RelatedLinkFormSubmissionListPresenter newPresenter(ToastPresenterView  ToastPresenterView ,
                                                                      SchedulerProvider mSchedulerProvider,
                                                                      io.reactivex.disposables.CompositeDisposable mCompositeDisposable)
    {

        return
                new RelatedLinkFormSubmissionListPresenter(ToastPresenterView ,
                        mSchedulerProvider,
                        mCompositeDisposable);
    }
}
