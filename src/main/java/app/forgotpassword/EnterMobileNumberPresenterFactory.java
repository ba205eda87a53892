/*
 * Builds EnterMobileNumberPresenter instances from a toast-capable view, a scheduler provider and
 * a CompositeDisposable.
 */
package app.forgotpassword;

import dagger.internal.Factory;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberPresenter;

import schedulers.SchedulerProvider;

public final class EnterMobileNumberPresenterFactory<V> {
    /**
     * Each call constructs a new presenter and passes the three arguments through unchanged and in
     * order; the method's own V sets the presenter's type argument.
     */
    public static <V>
             EnterMobileNumberPresenter<V> newPresenter(
             ToastPresenterView  presenterView ,
             SchedulerProvider schedulerProvider,
             io.reactivex.disposables.CompositeDisposable compositeDisposable
    )
    {

        return
                new EnterMobileNumberPresenter<V>
                        (presenterView ,
                                 schedulerProvider,
                                 compositeDisposable);
    }
}
