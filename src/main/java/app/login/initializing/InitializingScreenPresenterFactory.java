/*
 * Its static create builds a new InitializingScreenPresenter on each call, passing the toast view,
 * scheduler provider and disposable container straight to its constructor; the caller's target
 * type chooses V.
 */
package app.login.initializing;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenPresenter;

import dagger.internal.Factory;
import schedulers.SchedulerProvider;

public final class InitializingScreenPresenterFactory<V extends InitializingScreenView> {

    public static <V extends InitializingScreenView>InitializingScreenPresenter<V> create(ToastPresenterView presenterView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new InitializingScreenPresenter<>(presenterView, schedulerProvider, compositeDisposable);
    }
}
