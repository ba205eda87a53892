// Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart, not served); see Chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class LineChart extends Chart {

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
