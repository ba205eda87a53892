/*
 * Holds the views of one report row in a RecyclerView. The constructor looks each child view up
 * once by id from the inflated row: the title and its container, the no-data message, the table,
 * the bar, pie and line charts with their containers and vertical labels, the legend and the
 * indicator scroller. The getters then hand those same instances to whatever code binds report
 * content into the row, so a lookup is never repeated. The holder opts out of recycling, so these
 * views stay tied to the position they were first bound to.
 */
package com.callevik.android.ui.reports;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.models.ReportData;
import com.callevik.policeERP.R;

import com.evrencoskun.tableview.TableView;

/**
 * Package-private, so only code in the reports package can create this holder.
 */
class ReportViewHolder extends RecyclerView.ViewHolder {
    private TextView titleTextView;
    private TextView noDataTextView;
    private TableView reportTableView;
    private BarChart barChart;
    private PieChart pieChart;
    private LineChart lineChart;
    private LinearLayout reportsDataContainer;
    private LinearLayout titleContainer;
    private FlexboxLayout legendLayout;
    private HorizontalScrollView indicatorScrollView;
    private LinearLayout barChartContainer;
    private LinearLayout lineChartContainer;
    private VerticalTextView verticalBarChartTextView;
    private VerticalTextView verticalLineChartTextView;

    public ReportViewHolder(View view, Context context, ReportData reportData) {
        super(view);
        // With recycling turned off, RecyclerView will not hand this holder, and the charts it
        // holds, to another position. Chart or table state set up for one report therefore never
        // appears under a different report.
        setIsRecyclable(false);
        // findViewById returns null when the row layout has no view with that id. The matching
        // getter then returns null as well, since nothing here checks the lookups.
        titleTextView  = view.findViewById(R.id.titleHeaderForReportTextView);
        noDataTextView = view.findViewById(R.id.noDataAvailableTextView);
        reportTableView = view.findViewById(R.id.reportTableView);
        barChart = view.findViewById(R.id.reportBarChart);
        pieChart = view.findViewById(R.id.pieChart);
        lineChart = view.findViewById(R.id.reportLineChart);
        reportsDataContainer = view.findViewById(R.id.reportsDataContainer);
        titleContainer = view.findViewById(R.id.titleHeaderForReportContainerLayout);
        legendLayout = view.findViewById(R.id.flexBoxLegendLayout);
        indicatorScrollView = view.findViewById(R.id.indicatorScrollView);
        barChartContainer = view.findViewById(R.id.barChartContainerView);
        lineChartContainer = view.findViewById(R.id.lineChartContainerView);
        verticalBarChartTextView = view.findViewById(R.id.verticalTextViewBarChart);
        verticalLineChartTextView = view.findViewById(R.id.verticalTextViewLineChart);
    }

    /**
     * Every getter returns the instance found in the constructor, so changes made through it act
     * on the live row view.
     */
    public BarChart getBarChart() {
        return barChart;
    }

    public LinearLayout getBarChartContainer() {
        return barChartContainer;
    }

    public FlexboxLayout getLegendLayout() {
        return legendLayout;
    }

    public HorizontalScrollView getIndicatorScrollView() {
        return indicatorScrollView;
    }

    public LineChart getLineChart() {
        return lineChart;
    }

    public LinearLayout getLineChartContainer() {
        return lineChartContainer;
    }

    public TextView getNoDataTextView() {
        return noDataTextView;
    }

    public PieChart getPieChart() {
        return pieChart;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TableView getReportTableView() {
        return reportTableView;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public VerticalTextView getVerticalBarChartTextView() {
        return verticalBarChartTextView;
    }

    public VerticalTextView getVerticalLineChartTextView() {
        return verticalLineChartTextView;
    }
}
