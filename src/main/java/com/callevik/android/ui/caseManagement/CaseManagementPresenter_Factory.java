/*
 * Creates CaseManagementPresenter instances from the view, scheduler provider and disposable
 * container passed in, so injection code can build the presenter without calling its constructor
 * directly.
 */
package com.callevik.android.ui.caseManagement;

import com.callevik.android.ui.base.ToastPresenterView;

import schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class CaseManagementPresenter_Factory<V extends CaseManagementView> {

    public static <V extends CaseManagementView> CaseManagementPresenter<V> newInstance(ToastPresenterView view,
                                                                                      SchedulerProvider scheduler, CompositeDisposable compositeDisposable) {
        return new CaseManagementPresenter<>(view, scheduler, compositeDisposable);
    }
}
