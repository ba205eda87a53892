package app.login.initializing;

import com.callevik.android.ui.base.BasePresenterView;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenPresenter;

import app.di.DaggerProvider;
import app.util.rx.SchedulerProvider;

/**
 * Static factory for InitializingScreenPresenter. create declares its own V, separate from the
 * class parameter.
 */
public final class InitializingScreenPresenterFactory<V extends InitializingScreenView> implements DaggerProvider {

    /**
     * Builds a new presenter on every call, passing all three arguments straight to its
     * constructor.
     */
    public static <V extends InitializingScreenView>InitializingScreenPresenter<V> create(BasePresenterView context, SchedulerProvider schedulerProvider, io.reactivex.disposables.a_2 compositeDisposable) {
        return new InitializingScreenPresenter<>(context, schedulerProvider, compositeDisposable);
    }
}
