package com.callevik.android.ui.alerts.rta;

/**
 * Sets the presenter of RealTimeAlertsActivity; writes the field directly.
 */
public final class RealTimeAlertsActivityInjector {

    private RealTimeAlertsActivityInjector() {
    }

    public static void injectPresenter(RealTimeAlertsActivity instance, RealTimeAlertsPresenter<Object> presenter) {
        instance.presenter = presenter;
    }
}
