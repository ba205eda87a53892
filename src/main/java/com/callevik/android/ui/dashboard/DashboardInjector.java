package com.callevik.android.ui.dashboard;

/**
 * Interface for injecting the DashboardActivity.
 */
public interface DashboardInjector {

    /**
     * Inject the DashboardActivity.
     */
    void injectActivity(DashboardActivity activity);
}
