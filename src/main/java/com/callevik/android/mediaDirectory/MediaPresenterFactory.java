package com.callevik.android.mediaDirectory;

import di.DaggerProvider;
import com.callevik.android.ui.base.BasePresenterView;
import io.reactivex.disposables.CompositeDisposable;
import scheduling.SchedulerProvider;

public final class MediaPresenterFactory<V extends MediaView>
        implements DaggerProvider {

    /**
     * Builds a MediaPresenter from a view, a scheduler provider and a disposable set. V fixes the
     * presenter's view type.
     */
    public static <V extends MediaView> MediaPresenter<V> create(
            BasePresenterView githubView,
            SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable){

        return new MediaPresenter<>(githubView,schedulerProvider,
                compositeDisposable);
    }

}
