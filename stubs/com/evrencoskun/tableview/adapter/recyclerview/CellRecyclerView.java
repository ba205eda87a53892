// Stand-in for the evrencoskun TableView library (not served): the table's row and header lists.
package com.evrencoskun.tableview.adapter.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class CellRecyclerView extends RecyclerView {

    public CellRecyclerView(Context context) {
        super(context);
    }
}
