/*
 * Builds a MediaPresenter from a toast-capable view, a scheduler provider and a disposable
 * container; each create call returns a new presenter whose view type is chosen by the caller.
 */
package com.callevik.android.mediaDirectory;

import dagger.internal.Factory;
import com.callevik.android.ui.base.ToastPresenterView;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class MediaPresenterFactory<V extends MediaView> {

    /**
     * The arguments go straight to the MediaPresenter constructor, so the caller must create them
     * and manage their lifetime.
     */
    public static <V extends MediaView> MediaPresenter<V> create(
            ToastPresenterView view,
            SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable){

        return new MediaPresenter<>(view,schedulerProvider,
                compositeDisposable);
    }

}
