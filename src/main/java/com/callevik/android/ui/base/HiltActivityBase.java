/*
 * Bodiless abstract type combining Dagger Hilt's activity-retained component with the activity
 * builder and lifecycle entry points.
 */
package com.callevik.android.ui.base;

public abstract class HiltActivityBase implements
        dagger.hilt.android.components.ActivityRetainedComponent, dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.ActivityRetainedEntryPoints.Lifecycle,
        dagger.hilt.internal.GeneratedComponent {
}
