/*
 * Abstract type joining ApplicationFileCallback with Dagger Hilt builder and entry-point
 * interfaces, declaring no members of its own.
 */
package com.callevik.android.ui.base;

public abstract class BaseHiltFragment implements ApplicationFileCallback, dagger.hilt.android.internal.managers.ActivityRetainedEntryPoints.ComponentBuilder, dagger.hilt.internal.GeneratedComponent,
        dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint {
}
