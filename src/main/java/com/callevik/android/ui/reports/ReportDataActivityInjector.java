package com.callevik.android.ui.reports;

/**
 * Sets the injected presenter of ReportDataActivity.
 */
public final class ReportDataActivityInjector {

    public static void injectPresenter(ReportDataActivity instance, ReportPresenter<ReportDataView> presenter) {
        instance.presenter = presenter;
    }
}
