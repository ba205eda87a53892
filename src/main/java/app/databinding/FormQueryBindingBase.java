/*
 * Holds final references to 25 views of a form query card. They cover the card and its layouts,
 * line, bar and pie charts, a tabular view, min, average, maximum and total text views, icons and
 * a chart-type spinner. All are assigned once in the constructor from a subclass's bindings array,
 * and a field is null when its view was not found.
 */
package app.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.callevik.android.spinners.CustomSpinner;

public abstract class FormQueryBindingBase extends ViewDataBinding {
  /**
   * A plain View, so code using it can rely only on View methods.
   */
  public final View separatorView;

  public final CardView cardView;

  public final BarChart barChart;

  public final TextView viewOptionButton;

  /**
   * Each header text view here pairs with a value text view further down: avg, max, min and total.
   */
  public final TextView avgHeaderTextView;

  public final TextView maxHeaderTextView;

  public final TextView minHeaderTextView;

  public final TextView totalHeaderTextView;

  /**
   * The three chart views and the tabular scroll view are separate fields. Code choosing which one
   * to show works on each field directly.
   */
  public final LinearLayout chartLayout;

  public final LineChart lineChart;

  public final PieChart pieChart;

  public final TextView avgValueTextView;

  public final TextView maxValueTextView;

  public final TextView minValueTextView;

  public final TextView queryNameTextView;

  public final TextView totalValueTextView;

  public final LinearLayout basicOpsLayout;

  /**
   * Wraps tabularChartTable, while tableHeader is a separate TableLayout.
   */
  public final HorizontalScrollView tabularChartScrollView;

  public final ImageView aggregateDimensionsIcon;

  public final ImageView pivotDimensionsIcon;

  public final LinearLayout renderChartLayout;

  public final ImageView shareChartIcon;

  /**
   * Typed as the project's own spinner class, so the view found must be that class or the subclass
   * cast fails.
   */
  public final CustomSpinner chartTypeSpinner;

  public final TableLayout tabularChartTable;

  public final TableLayout tableHeader;

  /**
   * A subclass must pass views in exactly this parameter order. Several neighbouring parameters
   * share a type, such as the TextView headers and values, so a swapped pair still compiles but
   * points fields at the wrong views.
   */
  protected FormQueryBindingBase(Object bindingComponent, View root, int localFieldCount,
      View separatorView, CardView cardView, BarChart barChart, TextView viewOptionButton,
      TextView avgHeaderTextView, TextView maxHeaderTextView, TextView minHeaderTextView,
      TextView totalHeaderTextView, LinearLayout chartLayout, LineChart lineChart,
      PieChart pieChart, TextView avgValueTextView, TextView maxValueTextView,
      TextView minValueTextView, TextView queryNameTextView, TextView totalValueTextView,
      LinearLayout basicOpsLayout, HorizontalScrollView tabularChartScrollView,
      ImageView aggregateDimensionsIcon, ImageView pivotDimensionsIcon,
      LinearLayout renderChartLayout, ImageView shareChartIcon, CustomSpinner chartTypeSpinner,
      TableLayout tabularChartTable, TableLayout tableHeader) {
    // ViewDataBinding is initialised before the fields, as Java requires. localFieldCount is the
    // number of observed fields, 0 from the subclass shown.
    super(bindingComponent, root, localFieldCount);
    this.separatorView = separatorView;
    this.cardView = cardView;
    this.barChart = barChart;
    this.viewOptionButton = viewOptionButton;
    this.avgHeaderTextView = avgHeaderTextView;
    this.maxHeaderTextView = maxHeaderTextView;
    this.minHeaderTextView = minHeaderTextView;
    this.totalHeaderTextView = totalHeaderTextView;
    this.chartLayout = chartLayout;
    this.lineChart = lineChart;
    this.pieChart = pieChart;
    this.avgValueTextView = avgValueTextView;
    this.maxValueTextView = maxValueTextView;
    this.minValueTextView = minValueTextView;
    this.queryNameTextView = queryNameTextView;
    this.totalValueTextView = totalValueTextView;
    this.basicOpsLayout = basicOpsLayout;
    this.tabularChartScrollView = tabularChartScrollView;
    this.aggregateDimensionsIcon = aggregateDimensionsIcon;
    this.pivotDimensionsIcon = pivotDimensionsIcon;
    this.renderChartLayout = renderChartLayout;
    this.shareChartIcon = shareChartIcon;
    this.chartTypeSpinner = chartTypeSpinner;
    this.tabularChartTable = tabularChartTable;
    this.tableHeader = tableHeader;
  }
}
