package di;

import dagger.internal.Preconditions;
import schedulers.SchedulerProvider;

/**
 * The activity module's SchedulerProvider binding.
 */
public final class ActivityModuleProvider2 {

    public static SchedulerProvider provide(ActivityModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideSchedulerProvider());
    }
}
