package com.callevik.android.ui.reports;

/**
 * Entry point through which the ReportDataActivity is injected.
 */
public interface ReportsActivityInjector {

    void injectReportDataActivity(ReportDataActivity reportDataActivity);
}
