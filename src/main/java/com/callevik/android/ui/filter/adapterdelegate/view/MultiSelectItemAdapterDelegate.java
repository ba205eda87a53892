package com.callevik.android.ui.filter.adapterdelegate.view;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.filter.FilterSelectionAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import delegates.AdapterDelegate;

/**
 * Options of a multiple-choice filter (also status and priority), one check box per option. The
 * answer is the checked options joined with commas; with none checked it is removed.
 */
public class MultiSelectItemAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {
    private final FilterSelectionAdapter.FilterActionListener listener;

    public MultiSelectItemAdapterDelegate(FilterSelectionAdapter.FilterActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<BaseFilterModel> items, int position) {
        return items.get(position).getFilterModelType() == FilterModelType.VIEW_MULTI_SELECT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LinearLayout list = new LinearLayout(parent.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(list) {
        };
    }

    @Override
    public void onBindViewHolder(List<BaseFilterModel> items, int position, RecyclerView.ViewHolder holder) {
        BaseFilterModel model = items.get(position);
        LinearLayout list = (LinearLayout) holder.itemView;
        list.removeAllViews();
        ModelSchemaProperty property = (ModelSchemaProperty) model.getAssociatedObject();
        ArrayList<String> options = property != null ? property.getEnumList() : null;
        if (options == null) {
            return;
        }
        ArrayList<String> labels = property.getLocalisedEnumList();
        Object answer = model.isAnswerAdded() ? model.getAnswer() : null;
        ArrayList<String> checkedOptions = new ArrayList<>();
        if (answer instanceof String && !((String) answer).isEmpty()) {
            checkedOptions.addAll(Arrays.asList(((String) answer).split(",")));
        }
        for (int i = 0; i < options.size(); i++) {
            String option = options.get(i);
            CheckBox box = new CheckBox(list.getContext());
            box.setText(labels != null && labels.size() == options.size() ? labels.get(i) : option);
            box.setChecked(checkedOptions.contains(option));
            box.setOnCheckedChangeListener((view, checked) -> {
                checkedOptions.remove(option);
                if (checked) {
                    checkedOptions.add(option);
                }
                model.setAnswer(checkedOptions.isEmpty() ? null : String.join(",", checkedOptions));
            });
            list.addView(box);
        }
    }
}
