package com.callevik.android.ui.reports;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ColumnData;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.policeERP.R;
import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.AbstractTableAdapter;

import java.util.ArrayList;
import java.util.List;

import di.AppComponent;

/**
 * One item per report of a navigation node: its title, then its rows as a table, or a "no data"
 * line when it has none.
 */
public class ReportDataAdapter extends RecyclerView.Adapter<ReportViewHolder> {

    private final AppCompatActivity activity;
    private final AppComponent dataManager;
    private final NavigationNode navigationNode;
    private final ArrayList<ReportData> reportData;
    private final ArrayList<ReportData> chartReports;
    private final RecyclerView recyclerView;

    public ReportDataAdapter(AppCompatActivity activity, AppComponent dataManager, NavigationNode navigationNode,
                             ArrayList<ReportData> reportData, ArrayList<ReportData> chartReports, RecyclerView recyclerView) {
        this.activity = activity;
        this.dataManager = dataManager;
        this.navigationNode = navigationNode;
        this.reportData = reportData != null ? reportData : new ArrayList<>();
        this.chartReports = chartReports != null ? chartReports : new ArrayList<>();
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return reportData.size();
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setId(R.id.reportsDataContainer);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout titleContainer = new LinearLayout(parent.getContext());
        titleContainer.setId(R.id.titleHeaderForReportContainerLayout);
        TextView title = new TextView(parent.getContext());
        title.setId(R.id.titleHeaderForReportTextView);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(16, 16, 16, 8);
        titleContainer.addView(title);
        item.addView(titleContainer);

        TextView noData = new TextView(parent.getContext());
        noData.setId(R.id.noDataAvailableTextView);
        noData.setPadding(16, 8, 16, 16);
        noData.setText(R.string.no_data_available);
        item.addView(noData);

        TableView table = new TableView(parent.getContext());
        table.setId(R.id.reportTableView);
        item.addView(table, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ReportViewHolder(item, parent.getContext(), null);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
        ReportData report = reportData.get(position);
        String title = navigationNode != null ? navigationNode.getLocalisedTitle() : null;
        if (reportData.size() > 1 || title == null) {
            title = report.getReportId();
        }
        holder.getTitleTextView().setText(title);
        boolean hasRows = report.getRows() != null && !report.getRows().isEmpty();
        holder.getNoDataTextView().setVisibility(hasRows ? View.GONE : View.VISIBLE);
        holder.getReportTableView().setVisibility(hasRows ? View.VISIBLE : View.GONE);
        if (!hasRows) {
            return;
        }
        List<String> headers = new ArrayList<>();
        if (report.getColumns() != null) {
            for (ColumnData column : report.getColumns()) {
                headers.add(column.getLocalisedTitle() != null ? column.getLocalisedTitle() : column.getKey());
            }
        }
        List<List<Object>> cells = new ArrayList<>();
        for (ArrayList<Object> row : report.getRows()) {
            cells.add(new ArrayList<>(row));
        }
        AbstractTableAdapter<String, String, Object> tableAdapter = new AbstractTableAdapter<String, String, Object>() {
        };
        holder.getReportTableView().setAdapter(tableAdapter);
        tableAdapter.setAllItems(headers, null, cells);
    }
}
