/*
 * Bodiless abstract type combining Dagger Hilt's ViewModel component and factory entry point.
 */
package com.callevik.android.ui.base;

public abstract class BaseHiltReceiver implements dagger.hilt.android.components.ViewModelComponent, dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
