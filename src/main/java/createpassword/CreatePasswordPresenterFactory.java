package createpassword;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordPresenter;

import io.reactivex.disposables.CompositeDisposable;
import password.CreatePasswordView;
import schedulers.SchedulerProvider;

/**
 * Builds the presenter of the create-password screen.
 */
public final class CreatePasswordPresenterFactory {

    public static <V extends CreatePasswordView> CreatePasswordPresenter<V> createPresenter(ToastPresenterView view,
            SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new CreatePasswordPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
