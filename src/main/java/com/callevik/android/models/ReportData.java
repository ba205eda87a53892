package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * The data of a report of a navigation node: columns and rows, the operations applied, the chart settings
 * with their links to nodes, and the table's local state (which rows are collapsed, which rows each row
 * holds). Stored under its report id.
 */
@DatabaseTable(tableName = "report_data")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ReportData implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String reportId;

    @DatabaseField
    private UUID nodeId;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ColumnData> columns;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ArrayList<Object>> rows;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ReportOperation> reportOperations;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ChartConfig chartConfig;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ReportConfig reportConfig;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Integer> collapsedRows = new ArrayList<>();

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<Integer, ArrayList<Integer>> ancestryMap;

    public ReportData() {
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public UUID getNodeId() {
        return nodeId;
    }

    public void setNodeId(UUID nodeId) {
        this.nodeId = nodeId;
    }

    public ArrayList<ColumnData> getColumns() {
        return columns;
    }

    public ArrayList<ArrayList<Object>> getRows() {
        return rows;
    }

    public ArrayList<ReportOperation> getReportOperations() {
        return reportOperations;
    }

    public ChartConfig getChartConfig() {
        return chartConfig;
    }

    public ReportConfig getReportConfig() {
        return reportConfig;
    }

    public void setReportConfig(ReportConfig reportConfig) {
        this.reportConfig = reportConfig;
    }

    public ArrayList<Integer> getCollapsedRows() {
        return collapsedRows;
    }

    public HashMap<Integer, ArrayList<Integer>> getAncestryMap() {
        return ancestryMap;
    }

    /** Marks a row as collapsed (once). */
    public void addIndexToCollapsedRows(int row) {
        if (collapsedRows == null) {
            collapsedRows = new ArrayList<>();
        }
        if (!collapsedRows.contains(row)) {
            collapsedRows.add(row);
        }
    }

    /** The chart of a report and, per column, the navigation nodes its values link to. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ChartConfig implements Serializable {

        private static final long serialVersionUID = 1L;

        private ArrayList<NavLevelConfigurations> navLevelConfigurations;

        public ArrayList<NavLevelConfigurations> getNavLevelConfigurations() {
            return navLevelConfigurations;
        }
    }

}
