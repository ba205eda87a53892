/*
 * Builds a CaseViewPresenter from a toast view, a scheduler provider and a CompositeDisposable
 * through one static create. That method declares its own V, separate from the class's, and infers
 * it at the call site.
 */
package app.casemanagement;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.caseManagement.caseView.CaseViewPresenter;

import schedulers.SchedulerProvider;

public final class CaseViewPresenterFactory<V extends CaseViewMvpView> {
    public static <V extends CaseViewMvpView> CaseViewPresenter<V> create(ToastPresenterView presenterView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposable) {
        return new CaseViewPresenter<>(presenterView, schedulerProvider, disposable);
    }
}
