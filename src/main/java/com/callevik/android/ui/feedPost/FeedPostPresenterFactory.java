/*
 * Builds a FeedPostPresenter for any FeedPostView subtype, passing the four dependencies straight
 * to its constructor.
 */
package com.callevik.android.ui.feedPost;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ui.base.ToastPresenterView;

import dagger.internal.Factory;
import schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class FeedPostPresenterFactory<V extends FeedPostView> {

    /**
     * Each call returns a new presenter; nothing is cached.
     */
    public static <V extends FeedPostView> FeedPostPresenter<V> create(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositDisposables, ObjectMapper objectMapper) {
        return new FeedPostPresenter<V>(toastPresenterView, schedulerProvider, compositDisposables, objectMapper);
    }

}
