package com.callevik.android.ui.reports;

import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.ArrayList;

/**
 * View of a report screen: the reports of one navigation node, their filter and sort badges and
 * the remote filters of the node.
 */
public interface ReportDataView extends ToastPresenterView {

    void onDataUpdated(long updatedOn);

    void showProgress();

    void hideProgress();

    void showReports(NavigationNode navigationNode, ArrayList<ReportData> reportData, ArrayList<ReportData> chartReports);

    void trackReportLoaded();

    void showReportTable();

    void hideReportTable();

    void hideSelectContainer();

    void showReportLoadError(String message);

    void updateFilterAndSortCounts(NavigationNode navigationNode, ReportData reportData);

    void showRemoteFilters(NavigationNode navigationNode);
}
