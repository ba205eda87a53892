package di;

import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The activity module's CompositeDisposable binding.
 */
public final class ActivityModuleProvider {

    public static CompositeDisposable provide(ActivityModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideCompositeDisposable());
    }
}
