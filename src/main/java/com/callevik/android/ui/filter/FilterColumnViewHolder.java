package com.callevik.android.ui.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import filtercolumn.FilterColumnModel;

/**
 * One column of the filter picker: a vertical list of the column's filter items. Choosing an item
 * reports the column's index and the item's children to the listener, which opens the next column.
 */
public class FilterColumnViewHolder extends RecyclerView.ViewHolder {
    private final FilterSelectionAdapter adapter;

    public FilterColumnViewHolder(View itemView, Context context, FilterColumnAdapter.OnColumnSelectedListener listener) {
        super(itemView);
        adapter = new FilterSelectionAdapter(listener::onColumnChanged);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        ((ViewGroup) itemView).addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void bind(FilterColumnModel column) {
        adapter.setItems(column.getColumnIndex(), column.getItems());
    }

    public void clearView() {
        adapter.clear();
    }
}
