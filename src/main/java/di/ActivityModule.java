package di;

import android.app.Activity;

import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * The module of one activity component.
 */
public class ActivityModule {

    /**
     * The navigator of the activity's presenters is the activity itself.
     */
    public ToastPresenterView provideNavigator(Activity activity) {
        return (ToastPresenterView) activity;
    }

    public SchedulerProvider provideSchedulerProvider() {
        return new SchedulerProvider();
    }

    public CompositeDisposable provideCompositeDisposable() {
        return new CompositeDisposable();
    }
}
