package com.callevik.android.ui.filter.adapterdelegate.view;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.filter.FilterSelectionAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

import java.util.List;

import delegates.AdapterDelegate;

/**
 * Two number boxes of a range filter (number, progress, rating). The answer is "min,max", either
 * side may be empty; with both empty the answer is removed.
 */
public class MinMaxItemAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {
    private final FilterSelectionAdapter.FilterActionListener listener;

    public MinMaxItemAdapterDelegate(FilterSelectionAdapter.FilterActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<BaseFilterModel> items, int position) {
        return items.get(position).getFilterModelType() == FilterModelType.VIEW_MIN_MAX;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(List<BaseFilterModel> items, int position, RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.model = null;
        Object answer = items.get(position).isAnswerAdded() ? items.get(position).getAnswer() : null;
        String[] range = answer instanceof String ? ((String) answer).split(",", -1) : new String[]{"", ""};
        viewHolder.min.setText(range[0]);
        viewHolder.max.setText(range.length > 1 ? range[1] : "");
        viewHolder.model = items.get(position);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        final EditText min;
        final EditText max;
        BaseFilterModel model;

        ViewHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            min = numberBox(root, "Min");
            max = numberBox(root, "Max");
        }

        private EditText numberBox(LinearLayout root, String hint) {
            EditText box = new EditText(root.getContext());
            box.setHint(hint);
            box.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (model != null) {
                        String from = min.getText().toString();
                        String to = max.getText().toString();
                        model.setAnswer(from.isEmpty() && to.isEmpty() ? null : from + "," + to);
                    }
                }
            });
            root.addView(box);
            return box;
        }
    }
}
