/*
 * Static factory that builds an EnterEmailPresenter from a toast view, a scheduler provider and a
 * disposable container, typed to any view extending EnterEmailMvpView.
 */
package login.email;

import dagger.internal.Factory;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailPresenter;

import io.reactivex.disposables.CompositeDisposable;

import schedulers.SchedulerProvider;

public final class EnterEmailPresenterFactory<V extends EnterEmailMvpView> {

    public static <V extends EnterEmailMvpView> EnterEmailPresenter<V> providePresenter(ToastPresenterView toastPresenterView,
                                                   SchedulerProvider schedulerProvider,
                                                   CompositeDisposable compositeDisposable) {
        // Returns a new presenter on each call; the caller's CompositeDisposable is passed through
        // as given.
        return new EnterEmailPresenter<>(toastPresenterView, schedulerProvider, compositeDisposable);
    }
}
