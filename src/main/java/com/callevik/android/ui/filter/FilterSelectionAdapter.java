/*
 * Shows one level of filter items in a RecyclerView and reports the children of the picked item to
 * an OnChildrenChangedListener. Rows are drawn by seven adapter delegates in a DelegatesManager.
 * All of them share one FilterActionListener that routes clicks back into selectItem or
 * selectItems. A selection moves selectedPosition, redraws the old and new rows, then sends the
 * listener this adapter's level with a child list that is empty rather than null when there is
 * nothing to show. setItems sets both the items and the level that goes with every later report.
 */
package com.callevik.android.ui.filter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.filter.adapterdelegate.label.ExpandableLabelAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.label.SimpleLabelAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.view.DateTimeItemAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.view.EditTextItemAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.view.MinMaxItemAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.view.MultiSelectItemAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.view.SelectItemAdapterDelegate;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.label.ExpandableLabelFilterModel;

import java.util.ArrayList;
import java.util.List;

import delegates.DelegatesManager;
import validation.ValidationUtils;

public class FilterSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Level index passed along with the children of the selected item
    private int level = -1;
    private int selectedPosition = -1;
    private final Object lock = new Object();
    /**
     * Shared by every delegate, so rows reach the adapter only through it; isItemSelected lets a
     * row compare its position with selectedPosition while binding.
     */
    private FilterActionListener actionListener = new FilterActionListener() {
        @Override
        public void onItemClicked(int position) {
            FilterSelectionAdapter.this.selectItem(position);
        }

        @Override
        public boolean isItemSelected(int position) {
            return FilterSelectionAdapter.this.getSelectedPosition() == position;
        }

        @Override
        public void onItemsSelected(int position, ArrayList<BaseFilterModel> list) {
            FilterSelectionAdapter.this.selectItems(position, list);
        }
    };
    private ArrayList<BaseFilterModel> items = new ArrayList<>();
    private DelegatesManager<List<BaseFilterModel>> delegatesManager = new DelegatesManager<>();
    private FilterLevelAdapter.OnChildrenChangedListener childrenListener;

    public FilterSelectionAdapter(FilterLevelAdapter.OnChildrenChangedListener childrenListener) {
        // Starts at 0, so the first row counts as selected before any click.
        selectedPosition = 0;
        this.childrenListener = childrenListener;
        registerDelegates();
    }

    private void registerDelegates() {
        delegatesManager.addDelegate(new SimpleLabelAdapterDelegate(actionListener));
        delegatesManager.addDelegate(new ExpandableLabelAdapterDelegate(actionListener));
        delegatesManager.addDelegate(new EditTextItemAdapterDelegate(actionListener));
        delegatesManager.addDelegate(new DateTimeItemAdapterDelegate(actionListener));
        delegatesManager.addDelegate(new MinMaxItemAdapterDelegate(actionListener));
        delegatesManager.addDelegate(new SelectItemAdapterDelegate(actionListener));
        delegatesManager.addDelegate(new MultiSelectItemAdapterDelegate(actionListener));
    }

    private boolean isValidPosition(int position) {
        // Also rejects null entries, so a click on a position holding null changes nothing.
        return position >= 0 && position < items.size() && items.get(position) != null;
    }

    private void selectItem(int position) {
        // The selection change and the child report run under one lock, so a concurrent
        // selectItems call cannot run between them.
        synchronized (lock) {
            if (isValidPosition(position)) {
                updateSelection(position);
                loadChildren(position);
            }
        }
    }

    /**
     * Unlike selectItem, the child list comes from the caller and not from the model; a null or
     * empty list is reported as a new empty list.
     */
    private void selectItems(int position, ArrayList<BaseFilterModel> list) {
        synchronized (lock) {
            if (isValidPosition(position)) {
                updateSelection(position);
                if (childrenListener != null && isValidPosition(position)) {
                    if (ValidationUtils.hasItems(list)) {
                        childrenListener.onChildrenChanged(level, list);
                    } else {
                        childrenListener.onChildrenChanged(level, new ArrayList<>());
                    }
                }
            }
        }
    }

    private void updateSelection(int position) {
        int previousPosition = this.selectedPosition;
        // Picking the row already selected skips both redraws, but the caller still reports its
        // children.
        if (previousPosition == position) {
            return;
        }
        this.selectedPosition = position;
        // The old row is rebound so its isItemSelected check now gives false; the first change
        // redraws row 0, the constructor's starting selection.
        notifyItemChanged(previousPosition);
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(items, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(items, position, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setItems(int level, ArrayList<BaseFilterModel> list) {
        this.level = level;
        items.clear();
        // Keeps a copy, so later changes to the caller's list do not show here; a null list throws
        // at this copy.
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * For an expandable label with sub-labels, the children come from the first sub-label and the
     * model's own children are not read. For example, sub-labels [A, B] where A has children [x,
     * y] report [x, y], and if A has none the report is empty. Other models, and expandables
     * without sub-labels, report their own children or an empty list.
     */
    public void loadChildren(int position) {
        if (childrenListener != null && isValidPosition(position)) {
            BaseFilterModel model = items.get(position);
            if (model instanceof ExpandableLabelFilterModel) {
                ExpandableLabelFilterModel expandableModel = (ExpandableLabelFilterModel) model;
                if (ValidationUtils.hasItems(expandableModel.getSubBaseLabelFilterModel())) {
                    if (ValidationUtils.hasItems(((BaseFilterModel) expandableModel.getSubBaseLabelFilterModel().get(0)).getChildren())) {
                        childrenListener.onChildrenChanged(level, ((BaseFilterModel) expandableModel.getSubBaseLabelFilterModel().get(0)).getChildren());
                        return;
                    }
                    childrenListener.onChildrenChanged(level, new ArrayList<>());
                    return;
                }
            }
            if (ValidationUtils.hasItems(model.getChildren())) {
                childrenListener.onChildrenChanged(level, model.getChildren());
            } else {
                childrenListener.onChildrenChanged(level, new ArrayList<>());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the field once into a local, so the null check and the size use the same list.
        ArrayList<BaseFilterModel> items = this.items;
        return items != null ? items.size() : 0;
    }

    public interface FilterActionListener {
        void onItemClicked(int position);

        boolean isItemSelected(int position);

        void onItemsSelected(int position, ArrayList<BaseFilterModel> list);
    }
}
