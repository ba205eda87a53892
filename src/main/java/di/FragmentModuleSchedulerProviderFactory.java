package di;

import dagger.internal.Preconditions;
import schedulers.SchedulerProvider;

public final class FragmentModuleSchedulerProviderFactory {

    public static SchedulerProvider provideSchedulerProvider(FragmentModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideSchedulerProvider());
    }
}
