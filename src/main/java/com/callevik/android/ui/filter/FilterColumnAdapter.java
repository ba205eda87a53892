/*
 * Shows a row of drill-down filter columns in a RecyclerView, each column one FilterColumnModel
 * bound to a FilterColumnViewHolder. When a holder reports a selection in a column, every column
 * to its right is removed and a new column holding the chosen items is placed after it. Both steps
 * run under a lock. Each change to the list is followed by the matching change notice before the
 * next change. setColumnWidth must be called before holders are created, because
 * onCreateViewHolder reads the width.
 */
package com.callevik.android.ui.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.policeERP.R;

import filtercolumn.FilterColumnModel;

import java.util.ArrayList;
import java.util.List;

import validation.ValidationUtils;

public class FilterColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int columnWidth;
    private List<FilterColumnModel> columns = new ArrayList<>();
    /**
     * Guards the remove-then-create pair that column callbacks run.
     */
    private final Object lock;

    private static final int TYPE_ITEM = 1;

    public FilterColumnAdapter(Context context){
        this.context = context;
        lock = new Object();
    }

    /**
     * With five columns and index 1, this removes columns 4, 3 and 2, each with its own
     * notifyItemRemoved, and leaves columns 0 and 1.
     */
    private void removeColumnsAfter(int index) {
        // Iterate in reverse to avoid index shifting issues
        for (int i = columns.size() - 1; i > index; i--) {
            removeColumn(i);
        }
    }

    /**
     * A null entry counts as invalid, so setColumn, insertColumn and removeColumn all leave it
     * alone.
     */
    private boolean isValidColumn(int index){
        return index >= 0 && index < columns.size() && columns.get(index) != null;
    }

    /**
     * The model is built with position + 1, and setColumn gets the index the model reports. If
     * that index is position + 1, it equals the size left by removeColumnsAfter, so the column is
     * appended. If its item list is empty and the index is past 1, it is dropped, and the row ends
     * at the selected column.
     */
    private void createColumn(int position, ArrayList<BaseFilterModel> items) {
        FilterColumnModel column = new FilterColumnModel(position + 1, items);
        setColumn(column.getColumnIndex(), column);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Clearing first stops a recycled holder from carrying over state from the column it
        // showed before. The cast holds because onCreateViewHolder only creates
        // FilterColumnViewHolder.
        FilterColumnViewHolder columnViewHolder = ((FilterColumnViewHolder) holder);
        columnViewHolder.clearView();
        columnViewHolder.bind(columns.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter_column, parent, false);
        // The width is columnWidth minus 14, halved and rounded down, so two columns fit side by
        // side; for example, 1080 gives 533.
        view.setLayoutParams(new ViewGroup.LayoutParams((int) Math.floor((columnWidth - 14) / 2.0), ViewGroup.LayoutParams.MATCH_PARENT));
        // The callback gets the index of the column where the selection was made and the items for
        // the column after it.
        return new FilterColumnViewHolder(view, context, (position, items) -> {
            synchronized (lock) {
                removeColumnsAfter(position);
                createColumn(position, items);
            }
        });
    }

    /**
     * An existing index inserts and shifts later columns right, and index == size appends. Any
     * other index changes nothing. The list is told of the change as it is made: told later, a
     * layout in between finds columns it was not told of.
     */
    public void insertColumn(int index, FilterColumnModel column){
        if(isValidColumn(index)){
            columns.add(index, column);
        }else if(index == columns.size()){
            columns.add(column);
        }else{
            return;
        }
        notifyItemInserted(index);
    }

    /**
     * Returns a new empty list when there are no columns; otherwise it returns the items the first
     * column's model gives back.
     */
    public ArrayList<BaseFilterModel> getFirstColumnModels(){
        if(ValidationUtils.isNotEmptyList(columns)){
            return columns.get(0).getItems();
        }
        return new ArrayList<>();
    }

    public void clearColumns(){
        if(columns != null){
            columns.clear();
        } else{
            columns = new ArrayList<>();
        }
        // Uses a full refresh because every position goes away at once.
        notifyDataSetChanged();
    }



    public void removeColumn(int index){
        if(isValidColumn(index)){
            columns.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void setColumnWidth(int width){
        this.columnWidth = width;
    }

    /**
     * From index 2 on, an empty column is ignored, so only columns 0 and 1 may be empty. A valid
     * index replaces the column and index == size appends. Otherwise nothing changes.
     */
    public void setColumn(int index, FilterColumnModel column){
        if(index > 1 && ValidationUtils.isEmptyList(column.getItems())){
            return;
        }
        if(isValidColumn(index)){
            columns.set(index, column);
            notifyItemChanged(index);
        }else if(index == columns.size()){
            columns.add(column);
            notifyItemInserted(index);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Counts zero when columns is null.
        return columns != null ? columns.size() : 0;
    }

    /**
     * Callback shape that carries a column index and the items picked there.
     */
    public interface OnColumnSelectedListener {
        void onColumnChanged(int index, ArrayList<BaseFilterModel> items);
    }

}
