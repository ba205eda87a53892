package com.callevik.android.ui.filter.adapterdelegate.label;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.filter.FilterSelectionAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.label.BaseLabelFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.label.ExpandableLabelFilterModel;

import java.util.ArrayList;
import java.util.List;

import delegates.AdapterDelegate;

/**
 * Row of a section label. A click on the title selects the row and opens or closes the list of
 * its sub labels under it; a click on a sub label sends that sub label's children on.
 */
public class ExpandableLabelAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {
    private final FilterSelectionAdapter.FilterActionListener listener;

    public ExpandableLabelAdapterDelegate(FilterSelectionAdapter.FilterActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<BaseFilterModel> items, int position) {
        return items.get(position).getFilterModelType() == FilterModelType.LABEL_EXPANDABLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(List<BaseFilterModel> items, int position, RecyclerView.ViewHolder holder) {
        ((ViewHolder) holder).bind((ExpandableLabelFilterModel) items.get(position), listener.isItemSelected(position));
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final LinearLayout subLabels;
        private ExpandableLabelFilterModel model;

        ViewHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            title = new TextView(parent.getContext());
            title.setPadding(24, 24, 24, 24);
            subLabels = new LinearLayout(parent.getContext());
            subLabels.setOrientation(LinearLayout.VERTICAL);
            root.addView(title);
            root.addView(subLabels);
            title.setOnClickListener(v -> {
                model.setExpanded(!model.isExpanded());
                subLabels.setVisibility(model.isExpanded() ? View.VISIBLE : View.GONE);
                listener.onItemClicked(getAdapterPosition());
            });
        }

        void bind(ExpandableLabelFilterModel model, boolean selected) {
            this.model = model;
            title.setText(model.getTitle());
            title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            subLabels.removeAllViews();
            ArrayList<BaseFilterModel> subModels = model.getSubBaseLabelFilterModel();
            if (subModels != null) {
                for (BaseFilterModel subModel : subModels) {
                    TextView subLabel = new TextView(itemView.getContext());
                    subLabel.setPadding(48, 16, 24, 16);
                    subLabel.setText(subModel instanceof BaseLabelFilterModel ? ((BaseLabelFilterModel) subModel).getTitle() : subModel.getKey());
                    subLabel.setOnClickListener(v -> listener.onItemsSelected(getAdapterPosition(), subModel.getChildren()));
                    subLabels.addView(subLabel);
                }
            }
            subLabels.setVisibility(model.isExpanded() ? View.VISIBLE : View.GONE);
        }
    }
}
