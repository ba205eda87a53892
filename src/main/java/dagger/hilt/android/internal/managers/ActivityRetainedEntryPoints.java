package dagger.hilt.android.internal.managers;

/**
 * Hilt 2.42's retained-component entry points are public interfaces nested in a package-private
 * class, so the generated components outside this package can't name them. These two public
 * interfaces, in the same package, let BaseHiltFragment and HiltActivityBase implement them.
 */
public final class ActivityRetainedEntryPoints {

    private ActivityRetainedEntryPoints() {
    }

    public interface ComponentBuilder
            extends ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint {
    }

    public interface Lifecycle
            extends ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint {
    }
}
