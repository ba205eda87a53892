/*
 * Injection entry point that HiltActivityBase calls on its generated component.
 */
package com.callevik.android.ui.alerts;

public interface BroadcastReportInjector {
    void injectActivity(BroadcastReportActivity activity);
}
