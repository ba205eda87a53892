package di;

import androidx.fragment.app.Fragment;

import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * The module of one fragment component.
 */
public class FragmentModule {

    /**
     * The navigator of the fragment's presenters is the fragment itself.
     */
    public ToastPresenterView provideNavigator(Fragment fragment) {
        return (ToastPresenterView) fragment;
    }

    public SchedulerProvider provideSchedulerProvider() {
        return new SchedulerProvider();
    }

    public CompositeDisposable provideCompositeDisposable() {
        return new CompositeDisposable();
    }
}
