/*
 * Lists the items of a form field in a RecyclerView, using one row type for the whole list.
 * Check-box rows are used when multiSelectEnabled is true, bound against selectedItems; otherwise
 * the rows are removable. Removing a row edits the shared items list, notifies changeListener when
 * autoNotify is off, then calls refreshItems, which redraws and resizes the list.
 * updateRecyclerHeight needs the RecyclerView captured in onAttachedToRecyclerView, so resizing
 * works only after the adapter is attached.
 */
package com.callevik.android.ui.dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.FieldDisplayConfiguration;
import com.callevik.android.ui.form.fields.MultiSelectFormField;
import com.callevik.android.ui.form.fields.ArrayListCallback;
import com.callevik.android.viewholders.MultiSelectCheckBoxViewHolder;
import com.callevik.android.viewholders.MultiSelectDefaultViewHolder;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import validation.ValidationUtils;
import app.util.ViewUtilities;

/**
 * Shows a list of selected values, either as check boxes when multi-select is enabled
 * or as rows whose items can be removed.
 */
public class SelectedFieldsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private ArrayList items;
    private ArrayList selectedItems;
    /**
     * Boxed; it stays null in the constructors that do not set it, and getItemViewType treats null
     * as false.
     */
    private Boolean multiSelectEnabled;
    private boolean allowEdit;
    /**
     * Boxed; the multi-select constructor leaves it null, which every reader treats as false.
     */
    private Boolean autoNotify;
    private RecyclerView recyclerView;
    private FieldDisplayConfiguration displayConfig;
    private MultiSelectFormField.SelectionListener selectionListener;
    private ArrayListCallback changeListener;
    private final Context context;

    public SelectedFieldsAdapter(Context context, ArrayList items, boolean autoNotify,  boolean allowEdit, FieldDisplayConfiguration displayConfig) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.autoNotify = autoNotify;
        this.allowEdit =  allowEdit;
        this.displayConfig = displayConfig;

    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so the list is either all check boxes or all default
        // rows.
        if (ValidationUtils.isNotNull(multiSelectEnabled) && ValidationUtils.isTrue(multiSelectEnabled)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for updateRecyclerHeight, and the height is applied as soon as the adapter
        // attaches.
        this.recyclerView = recyclerView;
        updateRecyclerHeight();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 0: {
                MultiSelectCheckBoxViewHolder viewHolder = ((MultiSelectCheckBoxViewHolder) holder);
                viewHolder.clearView();
                // The check-box holder receives both full lists plus the position.
                viewHolder.bind(items, selectedItems, position);
                break;
            }
            case 1: {
                MultiSelectDefaultViewHolder viewHolder = (MultiSelectDefaultViewHolder) holder;
                viewHolder.clearView();
                viewHolder.bind(items, position, new ItemRemovedCallback() {
                    @Override
                    public void onItemRemoved() {
                        // Removes the first element equal to the one at the position captured when
                        // this row was bound.
                        items.remove(items.get(position));
                        // When autoNotify is true, the listener is not called here; the default
                        // holder receives the autoNotify flag and the listener when it is created.
                        if (!Boolean.TRUE.equals(autoNotify) && changeListener!=null)
                        changeListener.onListChanged(items);
                        refreshItems();
                    }
                });
                break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_selection_tab, parent, false);
                // Each check-box holder receives the edit flag, display configuration and
                // selection listener.
                return new MultiSelectCheckBoxViewHolder(view, context, allowEdit, displayConfig, selectionListener);
            }
            default: {
                View view = inflater.inflate(R.layout.selected_fields_row, parent, false);
                return new MultiSelectDefaultViewHolder(view, context, allowEdit, Boolean.TRUE.equals(autoNotify), changeListener, displayConfig);
            }
        }
    }


    public void updateRecyclerHeight() {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        if (autoNotify != null && autoNotify) {
            // Fixed height of one 35 dp slot per item; for example, 4 items gives 140 dp converted
            // to pixels. Without autoNotify the list wraps its content.
            layoutParams.height = items.size() * ViewUtilities.convertDpToPx(35.0F, context);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Notifies first and then resizes, so the height follows the current item count.
     */
    public void refreshItems() {
        notifyDataSetChanged();
        updateRecyclerHeight();
    }
    /**
     * Does not notify; call refreshItems afterwards for the change to show.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setSelectedItems(ArrayList selectedItems) {
        this.selectedItems = selectedItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Leaves allowEdit false and multiSelectEnabled null, so this adapter shows default rows.
     */
    public SelectedFieldsAdapter(Context context, ArrayList items, boolean autoNotify) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.autoNotify = autoNotify;
    }

    public SelectedFieldsAdapter(Context context, ArrayList items, boolean autoNotify, FieldDisplayConfiguration displayConfig, ArrayListCallback changeListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.autoNotify = autoNotify;
        this.displayConfig = displayConfig;
        this.changeListener = changeListener;

    }

    /**
     * The only constructor that can enable check-box rows; autoNotify stays null, so the height
     * wraps its content.
     */
    public SelectedFieldsAdapter(Context context, ArrayList items, ArrayList selectedItems, boolean multiSelectEnabled, boolean allowEdit, FieldDisplayConfiguration displayConfig, MultiSelectFormField.SelectionListener selectionListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.selectedItems = selectedItems;
        this.multiSelectEnabled = multiSelectEnabled;
        this.allowEdit = allowEdit;
        this.displayConfig = displayConfig;
        this.selectionListener = selectionListener;

    }

    public interface ItemRemovedCallback {
        void onItemRemoved();
    }

 }
