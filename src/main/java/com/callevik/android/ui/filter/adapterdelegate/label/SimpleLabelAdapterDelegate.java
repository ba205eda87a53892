package com.callevik.android.ui.filter.adapterdelegate.label;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.filter.FilterSelectionAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.label.SimpleLabelFilterModel;

import java.util.List;

import delegates.AdapterDelegate;
import validation.ValidationUtils;

/**
 * Row of a plain filter label: its title (and subtitle), bold while selected; a click selects it.
 */
public class SimpleLabelAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {
    private final FilterSelectionAdapter.FilterActionListener listener;

    public SimpleLabelAdapterDelegate(FilterSelectionAdapter.FilterActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<BaseFilterModel> items, int position) {
        return items.get(position).getFilterModelType() == FilterModelType.LABEL_SIMPLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(24, 24, 24, 24);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> listener.onItemClicked(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(List<BaseFilterModel> items, int position, RecyclerView.ViewHolder holder) {
        SimpleLabelFilterModel model = (SimpleLabelFilterModel) items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(ValidationUtils.isNotEmpty(model.getSubTitle()) ? model.getTitle() + "\n" + model.getSubTitle() : model.getTitle());
        boolean selected = listener.isItemSelected(position);
        view.setSelected(selected);
        view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
