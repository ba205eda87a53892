/*
 * Combines ServiceCallback with Dagger Hilt's ServiceComponent and adds nothing.
 */
package com.callevik.android.ui.base;

import com.callevik.android.services.ServiceCallback;

public abstract class BaseService implements ServiceCallback, dagger.hilt.android.components.ServiceComponent, dagger.hilt.internal.GeneratedComponent {
}
