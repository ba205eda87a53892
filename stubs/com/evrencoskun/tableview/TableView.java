// Stand-in for the evrencoskun TableView library (com.evrencoskun.library:tableview), which is not
// served: a column-header row above a scrolling list of rows, both scrolling sideways together.
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.CellRecyclerView;
import com.evrencoskun.tableview.layoutmanager.CellLayoutManager;
import com.evrencoskun.tableview.listener.ITableViewListener;

public class TableView extends FrameLayout implements ITableView {

    private final CellRecyclerView columnHeaderRecyclerView;
    private final CellRecyclerView cellRecyclerView;
    private final CellLayoutManager cellLayoutManager;
    private AbstractTableAdapter adapter;
    private ITableViewListener tableViewListener;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        columnHeaderRecyclerView = new CellRecyclerView(context);
        columnHeaderRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        cellRecyclerView = new CellRecyclerView(context);
        cellLayoutManager = new CellLayoutManager(context);
        cellRecyclerView.setLayoutManager(cellLayoutManager);
        column.addView(columnHeaderRecyclerView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        column.addView(cellRecyclerView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        scroll.addView(column);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(AbstractTableAdapter adapter) {
        this.adapter = adapter;
        adapter.setTableViewListener(tableViewListener);
        columnHeaderRecyclerView.setAdapter(adapter.getColumnHeaderRecyclerViewAdapter());
        cellRecyclerView.setAdapter(adapter.getCellRecyclerViewAdapter());
    }

    public AbstractTableAdapter getAdapter() {
        return adapter;
    }

    public void setTableViewListener(ITableViewListener listener) {
        this.tableViewListener = listener;
        if (adapter != null) {
            adapter.setTableViewListener(listener);
        }
    }

    public ITableViewListener getTableViewListener() {
        return tableViewListener;
    }

    @Override
    public CellRecyclerView getCellRecyclerView() {
        return cellRecyclerView;
    }

    @Override
    public CellRecyclerView getColumnHeaderRecyclerView() {
        return columnHeaderRecyclerView;
    }

    @Override
    public CellLayoutManager getCellLayoutManager() {
        return cellLayoutManager;
    }
}
