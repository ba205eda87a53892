package com.callevik.android.ui.filter.adapterdelegate.view;

import android.app.DatePickerDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.filter.FilterSelectionAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.policeERP.R;

import java.util.Calendar;
import java.util.List;

import dates.DateFormatUtils;
import delegates.AdapterDelegate;

/**
 * Date of a date filter: a click opens a date picker, and the chosen day's start (epoch
 * milliseconds, as text, like a date answer) becomes the filter's answer.
 */
public class DateTimeItemAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {
    private final FilterSelectionAdapter.FilterActionListener listener;

    public DateTimeItemAdapterDelegate(FilterSelectionAdapter.FilterActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<BaseFilterModel> items, int position) {
        return items.get(position).getFilterModelType() == FilterModelType.VIEW_DATE_TIME;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(24, 24, 24, 24);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(List<BaseFilterModel> items, int position, RecyclerView.ViewHolder holder) {
        BaseFilterModel model = items.get(position);
        TextView view = (TextView) holder.itemView;
        showDate(view, model);
        view.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(view.getContext(), (picker, year, month, day) -> {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, day);
                model.setAnswer(String.valueOf(chosen.getTimeInMillis()));
                showDate(view, model);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
    }

    private void showDate(TextView view, BaseFilterModel model) {
        Object answer = model.isAnswerAdded() ? model.getAnswer() : null;
        if (answer instanceof String) {
            view.setText(DateFormatUtils.formatDate("dd MMM yyyy", Long.parseLong((String) answer)));
        } else {
            view.setText(R.string.select_date);
        }
    }
}
