package com.callevik.android.utils;

import com.callevik.android.models.ReportData;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.UUID;

import di.AppComponent;

/**
 * Local store operations on reports.
 */
public final class ReportDataUtils {

    private ReportDataUtils() {
    }

    /** Removes every stored report of the navigation node. */
    public static void deleteReportsForNode(UUID nodeId) {
        try {
            DeleteBuilder<ReportData, String> delete = AppComponent.Companion.getInstance().getReportDataDao().getDao().deleteBuilder();
            delete.where().eq("nodeId", nodeId);
            delete.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
