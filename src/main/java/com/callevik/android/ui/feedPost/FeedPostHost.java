/*
 * Services a feed row needs from its screen: schedulers, a shared disposable container, data
 * access and profile navigation.
 */
package com.callevik.android.ui.feedPost;

import java.util.UUID;

import di.AppComponent;

public interface FeedPostHost
{
    schedulers.SchedulerProvider getSchedulers();

    io.reactivex.disposables.CompositeDisposable getCompositeDisposable();

    AppComponent getRepository();

    void openUserProfile(UUID userId);
}
