/*
 * Creates a CreateQuickFilterPresenter from a view, a scheduler provider and a disposable
 * container.
 */
package com.callevik.android.ui.filter;


import com.callevik.android.ui.base.ToastPresenterView;

import schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class CreateQuickFilterPresenterProvider <V extends CreateQuickFilterView> {
    /**
     * The presenter's view type V is inferred from the assignment target, and the three arguments
     * are passed on unchanged and in the same order.
     */
    public static <V extends CreateQuickFilterView> CreateQuickFilterPresenter<V> createPresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable disposables){
        return new CreateQuickFilterPresenter<V>(view,schedulerProvider,disposables);
    }
}
