/*
 * Declares the injection entry point that the activity's component is cast to.
 */
package com.callevik.android.ui.forceUpdate;

public interface ForceUpdateInjector {
    void injectActivity(ForceUpdateActivity activity);
}
