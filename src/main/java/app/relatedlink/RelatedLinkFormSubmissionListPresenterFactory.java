package app.relatedlink;

import provider.DaggerProvider;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListPresenter;

import schedulers.SchedulerProvider;

public final class RelatedLinkFormSubmissionListPresenterFactory
    implements DaggerProvider
{
    /**
     * Builds a new presenter on every call. The arguments go to the constructor in the same order,
     * and none are checked for null.
     */
    public static RelatedLinkFormSubmissionListPresenter newPresenter(ToastPresenterView  ToastPresenterView ,
                                                                      SchedulerProvider mSchedulerProvider,
                                                                      io.reactivex.disposables.a_2 mCompositeDisposable)
    {

        return
                new RelatedLinkFormSubmissionListPresenter(ToastPresenterView ,
                        mSchedulerProvider,
                        mCompositeDisposable);
    }
}
