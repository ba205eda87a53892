package com.callevik.android.ui.alerts.rta;

/**
 * Entry point through which the RealTimeAlertsActivity is injected.
 */
public interface RealTimeAlertsInjector {

    void injectRealTimeAlertsActivity(RealTimeAlertsActivity realTimeAlertsActivity);
}
