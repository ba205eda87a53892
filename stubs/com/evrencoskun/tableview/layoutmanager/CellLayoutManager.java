// Stand-in for the evrencoskun TableView library (not served): lays the rows out one under another.
package com.evrencoskun.tableview.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CellLayoutManager extends LinearLayoutManager {

    public CellLayoutManager(Context context) {
        super(context);
    }

    /** Lays the rows out again so their columns take the current widths. */
    public void remeasureColumns() {
        requestLayout();
    }
}
