// Stand-in for the evrencoskun TableView library (not served). The library's adapter asks its
// subclass for view holders; this stand-in shows every header and cell as text (toString()).
package com.evrencoskun.tableview.adapter;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.listener.ITableViewListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableAdapter<CH, RH, C> {

    private List<CH> columnHeaders = new ArrayList<>();
    private List<RH> rowHeaders = new ArrayList<>();
    private List<List<C>> cells = new ArrayList<>();
    private ITableViewListener listener;

    private final RowAdapter cellAdapter = new RowAdapter(false);
    private final RowAdapter columnHeaderAdapter = new RowAdapter(true);

    public void setAllItems(List<CH> columnHeaderItems, List<RH> rowHeaderItems, List<List<C>> cellItems) {
        columnHeaders = columnHeaderItems != null ? columnHeaderItems : new ArrayList<>();
        rowHeaders = rowHeaderItems != null ? rowHeaderItems : new ArrayList<>();
        cells = cellItems != null ? cellItems : new ArrayList<>();
        cellAdapter.notifyDataSetChanged();
        columnHeaderAdapter.notifyDataSetChanged();
    }

    /** Set by the TableView this adapter is given to. */
    public void setTableViewListener(ITableViewListener listener) {
        this.listener = listener;
    }

    public RecyclerView.Adapter getCellRecyclerViewAdapter() {
        return cellAdapter;
    }

    /** Row headers are shown as the first cell of their row. */
    public RecyclerView.Adapter getRowHeaderRecyclerViewAdapter() {
        return cellAdapter;
    }

    public RecyclerView.Adapter getColumnHeaderRecyclerViewAdapter() {
        return columnHeaderAdapter;
    }

    private final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final boolean header;

        RowAdapter(boolean header) {
            this.header = header;
        }

        @Override
        public int getItemCount() {
            return header ? (columnHeaders.isEmpty() ? 0 : 1) : cells.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LinearLayout row = (LinearLayout) holder.itemView;
            row.removeAllViews();
            List<?> values;
            Object rowHeader = null;
            if (header) {
                values = columnHeaders;
            } else {
                values = cells.get(position);
                rowHeader = position < rowHeaders.size() ? rowHeaders.get(position) : null;
            }
            if (!header && rowHeader != null && !(rowHeader instanceof List)) {
                row.addView(text(row, rowHeader, true, -1, position));
            }
            for (int column = 0; values != null && column < values.size(); column++) {
                row.addView(text(row, values.get(column), header, column, position));
            }
        }

        private TextView text(LinearLayout row, Object value, boolean bold, int column, int position) {
            TextView view = new TextView(row.getContext());
            view.setPadding(16, 12, 16, 12);
            view.setMinWidth(200);
            view.setText(value == null ? "" : String.valueOf(value));
            if (bold) {
                view.setTypeface(Typeface.DEFAULT_BOLD);
            }
            view.setOnClickListener(v -> {
                if (listener == null) {
                    return;
                }
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(v) {
                };
                if (header) {
                    listener.onColumnHeaderClicked(holder, column);
                } else if (column < 0) {
                    listener.onRowHeaderClicked(holder, position);
                } else {
                    listener.onCellClicked(holder, column, position);
                }
            });
            return view;
        }
    }
}
