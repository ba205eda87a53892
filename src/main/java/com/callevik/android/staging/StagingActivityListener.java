package com.callevik.android.staging;

/**
 * Entry point through which the ShareChartActivity is injected.
 */
public interface StagingActivityListener {

    void injectShareChartActivity(ShareChartActivity shareChartActivity);
}
