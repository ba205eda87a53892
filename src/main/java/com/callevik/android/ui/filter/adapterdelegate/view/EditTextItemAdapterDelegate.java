package com.callevik.android.ui.filter.adapterdelegate.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.filter.FilterSelectionAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

import java.util.List;

import delegates.AdapterDelegate;

/**
 * Text box of a text filter; what is typed becomes the filter's answer (an empty box removes it).
 */
public class EditTextItemAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {
    private final FilterSelectionAdapter.FilterActionListener listener;

    public EditTextItemAdapterDelegate(FilterSelectionAdapter.FilterActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<BaseFilterModel> items, int position) {
        return items.get(position).getFilterModelType() == FilterModelType.VIEW_EDIT_TEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new EditText(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(List<BaseFilterModel> items, int position, RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.model = null;
        Object answer = items.get(position).isAnswerAdded() ? items.get(position).getAnswer() : null;
        viewHolder.editText.setText(answer instanceof String ? (String) answer : "");
        viewHolder.model = items.get(position);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        final EditText editText;
        BaseFilterModel model;

        ViewHolder(EditText editText) {
            super(editText);
            this.editText = editText;
            editText.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (model != null) {
                        model.setAnswer(s.length() > 0 ? s.toString() : null);
                    }
                }
            });
        }
    }
}
