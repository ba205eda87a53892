package com.callevik.android.staging;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.ui.base.BaseActivity2;

import java.io.File;

/**
 * Shows a chart saved as an image, with the name of its graph query: the "graph_query_name" and
 * "chart_file_path" extras.
 */
public class ShareChartActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String graphQueryName = getIntent().getStringExtra("graph_query_name");
        String chartPath = getIntent().getStringExtra("chart_file_path");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView nameText = new TextView(this);
        nameText.setText(graphQueryName == null ? "" : graphQueryName);
        layout.addView(nameText);
        ImageView chartImage = new ImageView(this);
        if (chartPath != null) {
            chartImage.setImageURI(Uri.fromFile(new File(chartPath)));
        }
        layout.addView(chartImage);
        setContentView(layout);
    }
}
