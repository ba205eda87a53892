package di;

import android.app.Activity;

import com.callevik.android.ui.base.ToastPresenterView;

import dagger.internal.Preconditions;

public final class NavigatorFactory {

    public static ToastPresenterView provide(ActivityModule instance, Activity activity) {
        return Preconditions.checkNotNullFromProvides(instance.provideNavigator(activity));
    }
}
