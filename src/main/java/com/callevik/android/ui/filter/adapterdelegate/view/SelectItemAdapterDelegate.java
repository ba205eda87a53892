package com.callevik.android.ui.filter.adapterdelegate.view;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.filter.FilterSelectionAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

import java.util.ArrayList;
import java.util.List;

import delegates.AdapterDelegate;

/**
 * Options of a single-choice filter, one radio button per option of the field; the checked option
 * becomes the filter's answer.
 */
public class SelectItemAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {
    private final FilterSelectionAdapter.FilterActionListener listener;

    public SelectItemAdapterDelegate(FilterSelectionAdapter.FilterActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<BaseFilterModel> items, int position) {
        return items.get(position).getFilterModelType() == FilterModelType.VIEW_SELECT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        RadioGroup group = new RadioGroup(parent.getContext());
        group.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(group) {
        };
    }

    @Override
    public void onBindViewHolder(List<BaseFilterModel> items, int position, RecyclerView.ViewHolder holder) {
        BaseFilterModel model = items.get(position);
        RadioGroup group = (RadioGroup) holder.itemView;
        group.removeAllViews();
        ModelSchemaProperty property = (ModelSchemaProperty) model.getAssociatedObject();
        ArrayList<String> options = property != null ? property.getEnumList() : null;
        if (options == null) {
            return;
        }
        ArrayList<String> labels = property.getLocalisedEnumList();
        Object answer = model.isAnswerAdded() ? model.getAnswer() : null;
        for (int i = 0; i < options.size(); i++) {
            String option = options.get(i);
            RadioButton button = new RadioButton(group.getContext());
            button.setText(labels != null && labels.size() == options.size() ? labels.get(i) : option);
            group.addView(button);
            button.setChecked(option.equals(answer));
            button.setOnCheckedChangeListener((view, checked) -> {
                if (checked) {
                    model.setAnswer(option);
                }
            });
        }
    }
}
