/*
 * Reacts to touches on a report table. Taps on row headers or cells expand or collapse grouped
 * rows, and long presses show a tooltip with the touched text. When the report's chart
 * configuration maps the tapped column, a cell tap opens a linked navigation tile instead.
 * Expanding and collapsing edit the row header and cell lists of the table's ReportAdapter in
 * place. The new state then goes into the report's sorted list of collapsed row numbers, which the
 * next click reads to decide which way to go.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtilities;
import com.callevik.android.custom.components.Cell;
import com.callevik.android.models.NavLevelConfigurations;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.NodeDetails;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.ReportGraphNode;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.reports.ReportAdapter;
import com.callevik.policeERP.R;
import di.AppComponent;
import validation.ValidationUtils;
import com.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import com.evrencoskun.tableview.TableView;

public class ReportTableListener implements com.evrencoskun.tableview.listener.ITableViewListener {

    private final TableView table;
    private final ReportData reportData;
    private Tooltip tooltip;
    Activity activity;
    AppComponent navigation;
    public ReportTableListener(Activity activity, AppComponent navigation,TableView table, ReportData reportData)

    {
        this.activity = activity;
        this.table = table;
        this.reportData = reportData;
        this.navigation = navigation;
    }





    /**
     * Flips one row between collapsed and expanded in the report's bookkeeping, keyed by the row
     * number of the first cell at rowIndex. For example, with collapsed rows [3, 7], toggling row
     * 7 leaves [3], and then toggling row 5 gives [3, 5] once sorted, so the list stays ascending.
     */
    public static void toggleRowCollapse(ReportData reportData, int rowIndex) {
        Log.d("on Cell Clicked", "on Cell Clicked");
        ArrayList<Cell> cells = reportData.getReportUtilityModel().getCellList().get(rowIndex);
        int rowToBeCollapsed = cells.get(0).getRow();
        if (reportData.getCollapsedRows().contains(rowToBeCollapsed)) {
            for (int i = 0; i < reportData.getCollapsedRows().size(); i++) {
                if (reportData.getCollapsedRows().get(i) == rowToBeCollapsed) {
                    reportData.getCollapsedRows().remove(i);
                    break;
                }
            }
        } else {
            reportData.addIndexToCollapsedRows(rowToBeCollapsed);
        }
        Collections.sort(reportData.getCollapsedRows());
    }

    /**
     * A row listed as collapsed is expanded, otherwise it is collapsed. isCollapsed is read before
     * toggleRowCollapse runs at the end, so the bookkeeping changes only after the table has been
     * updated.
     */
    private static void expandOrCollapseRow(TableView table,ReportData reportData,int position) {
        ReportAdapter adapter = (ReportAdapter) table.getAdapter();
        ReportData myData = adapter.reportData;
        ArrayList<Cell> cells = reportData.getReportUtilityModel().getCellList().get(position);
        Cell cell = cells.get(0);

        int row = cell.getRow();
        boolean isCollapsed = reportData.getCollapsedRows().contains(row);
        if (reportData.getAncestryMap() != null) {
            ArrayList<Integer> childrenRows = reportData.getAncestryMap().get(row);
            if (ValidationUtils.isNotEmpty(childrenRows)) {
                List<List<Integer>> rowsInfo = new ArrayList<>();
                List<List<Cell>> cellsInfo = new ArrayList<>();
                // Duplicates are removed from the ancestry list in place, so the map itself holds
                // the de-duplicated children afterwards.
                HashSet<Integer> hs = new HashSet<>(childrenRows);
                childrenRows.clear();
                childrenRows.addAll(hs);
                if (isCollapsed) {
                    Collections.sort(childrenRows);
                } else {
                    Collections.sort(childrenRows, Collections.reverseOrder());
                }
                // Expanding collects only the direct children that ReportAdapter reports visible,
                // taken by row number from the adapter's full data in ascending order. A child
                // that has children of its own is marked collapsed, so its subtree stays hidden
                // when it appears.
                if (isCollapsed) {
                    for (int temp : childrenRows) {
                        if(ReportAdapter.isVisibleRow(temp,reportData)&&myData.getCells().get(temp).get(0).getLevelOfCell() == cell.getLevelOfCell()+1) {
                            cellsInfo.add(myData.getCells().get(temp));
                            rowsInfo.add(myData.getRowHeaders().get(temp));

                            if (reportData.getAncestryMap().get(temp) != null) {
                                reportData.addIndexToCollapsedRows(temp);
                            }
                        }
                    }
                } else {
                    ArrayList<Integer> childrenIndexes = new ArrayList<>();
                    // Collapsing removes every following row that is deeper than the clicked one,
                    // which covers all descendants at any depth. For example, from position 2 at
                    // level 0, with rows 3 and 4 at level 1 and row 5 at level 0, the scan
                    // collects 3 and 4.
                    int nextIndex = position + 1;
                    try {
                        while (adapter.getCells().get(nextIndex).get(0).getLevelOfCell() > cell.getLevelOfCell()) {
                            childrenIndexes.add(nextIndex);
                            nextIndex++;
                        }
                    } catch (IndexOutOfBoundsException e) {
                        // Reaching the end of the list ends the scan
                    }

                    // Removing from the highest index down keeps the lower indexes valid: row 4
                    // goes before row 3.
                    Collections.sort(childrenIndexes, Collections.reverseOrder());
                    for (int index : childrenIndexes) {
                        adapter.getRowHeaders().remove(index);
                        adapter.getCells().remove(index);
                    }
                }
                if (isCollapsed) {
                    for (int temp = 0; temp < cellsInfo.size(); temp++) {
                        // Inserting at position + 1 + temp places the children right under the
                        // parent, in the ascending order they were collected.
                        adapter.getRowHeaders().add(position + 1 + temp, rowsInfo.get(temp));
                        adapter.getCells().add(position + 1 + temp, cellsInfo.get(temp));
                    }
                }
            }
        }

        // Refreshes both the cell and the row header recyclers, since both lists were edited.
        table.getAdapter().getCellRecyclerViewAdapter().notifyDataSetChanged();
        table.getAdapter().getRowHeaderRecyclerViewAdapter().notifyDataSetChanged();
        ReportTableListener.toggleRowCollapse(reportData, position);
    }

    @Override
    public void onRowHeaderClicked(RecyclerView.ViewHolder holder, int position) {
        // Row header taps expand or collapse without the grand total check that cell taps apply.
        expandOrCollapseRow(table,reportData,position);
    }

    @Override
    public void onColumnHeaderLongPressed(RecyclerView.ViewHolder holder, int position) {
        showTooltip(holder);
    }

    @Override
    public void onCellLongPressed(RecyclerView.ViewHolder rowHolder, int fromPosition, int toPosition) {
        logEvent("Cell " + fromPosition + " " + toPosition + " has been long pressed.");
        showTooltip(rowHolder);
    }


    @Override
    public void onColumnHeaderClicked(RecyclerView.ViewHolder holder, int fromPosition) {
        ArrayList<Cell> children = new ArrayList<>();
    }

    @Override
    public void onRowHeaderLongPressed(RecyclerView.ViewHolder holder, int formPosition) {
        showTooltip(holder);
    }

    @Override
    public void onCellClicked(RecyclerView.ViewHolder holder, int fromPosition, int toPosition) {
        // With nav level configurations present, a tap follows a link instead of expanding.
        // fromPosition selects the column, whose key must match a configuration. toPosition
        // selects the row, whose first heading must equal a node detail value. The first match
        // opens that node's tile on the stored context, which must be an Activity.
        if(reportData.getChartConfig()!=null && ValidationUtils.isNotEmpty(reportData.getChartConfig().getNavLevelConfigurations())){
            for (NavLevelConfigurations navLevelConfiguration:reportData.getChartConfig().getNavLevelConfigurations()
                 ) {
                if(navLevelConfiguration.getKey().equals(this.reportData.getColumns().get(fromPosition).getKey())){
                    NodeDetails myNode = null;
                    for (NodeDetails node: navLevelConfiguration.getNodeDetails()
                         ) {
                        if(node.getValue().equals(this.reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getHeadings().get(toPosition).get(0))){
                            myNode = node;
                            break;
                        }
                    }
                    if(myNode!=null){
                        NavigationNode navigationNode =  navigation.getNavigationNodeDao().findByNodeId(UUID.fromString(myNode.getNodeId()));
                        TileActivity.openTile((Activity) ApplicationFile.getInstance().getStoredContext(),navigationNode.getNodeId().toString());
                    }

                }
            }
        }else {
            // The grand total check runs only when a flat model is present; without one, every row
            // may toggle.
            if (ValidationUtils.isNotEmpty(reportData.getReportUtilityModel().getFlatReportUtilityModel())) {
                ReportGraphNode graphNode = reportData.getReportUtilityModel().getFlatReportUtilityModel().get(toPosition);
                // The grand total row is not expanded or collapsed
                if (graphNode != null && graphNode.isGrandTotalNode()) {
                    return;
                }
            }
            expandOrCollapseRow(table,reportData,toPosition);
        }
    }

    /**
     * Keeps at most one tooltip: a visible earlier one is dismissed before the new one is shown at
     * the holder's anchor view with its title text. Every holder passed in must be a
     * ReportAdapter.ReportViewHolder, because it is cast without a check. A null holder does
     * nothing.
     */
    public void showTooltip(RecyclerView.ViewHolder holder) {
        if (holder != null) {
            ReportAdapter.ReportViewHolder cellViewHolder = (ReportAdapter.ReportViewHolder) holder;
            if (tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = new Tooltip.Builder(cellViewHolder.anchor)
                    .setBackgroundColor(ContextCompat.getColor(ViewUtilities.unwrapBaseContext(table.getContext()), R.color.white))
                    .setTextColor(ContextCompat.getColor(ViewUtilities.unwrapBaseContext(table.getContext()), R.color.toolbarTextColor))
                    .setText(cellViewHolder.titleText.getText())
                    .setCancelable(true)
                    .show();
        }
    }

    private void logEvent(String str) {
    }
}
