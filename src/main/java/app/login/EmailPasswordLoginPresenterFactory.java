/*
 * Builds a new EmailPasswordLoginPresenter on each call, passing the view, scheduler provider and
 * composite disposable unchanged to its constructor. Nothing is cached, so callers that need one
 * shared presenter must keep the returned instance.
 */
package app.login;

import dagger.internal.Factory;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter;

import schedulers.SchedulerProvider;

public final class EmailPasswordLoginPresenterFactory<V extends EmailPasswordLoginMvpView> {

    public static <V extends EmailPasswordLoginMvpView> EmailPasswordLoginPresenter<V> createPresenter(ToastPresenterView view,
                                                                                                       SchedulerProvider schedulerProvider,
                                                                                                       io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new EmailPasswordLoginPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
