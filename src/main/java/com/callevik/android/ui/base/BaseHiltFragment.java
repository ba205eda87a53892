package com.callevik.android.ui.base;

/**
 * Joins ApplicationFileCallback with the listed interfaces and declares no members.
 */
public abstract class BaseHiltFragment implements ApplicationFileCallback, dagger.hilt.android.internal.managers.ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
