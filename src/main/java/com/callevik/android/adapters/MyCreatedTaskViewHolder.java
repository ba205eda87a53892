package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.dto.ModelTask;

/**
 * A row of the tasks the user created (list_item_mycreated_task): the task's name, and its detail
 * below when it has one.
 */
public class MyCreatedTaskViewHolder extends RecyclerView.ViewHolder {

    private final TextView nameTextView;
    private final TextView detailTextView;

    public MyCreatedTaskViewHolder(View itemView, Context context) {
        super(itemView);
        nameTextView = new TextView(context);
        detailTextView = new TextView(context);
        nameTextView.setPadding(24, 16, 24, 0);
        detailTextView.setPadding(24, 0, 24, 16);
        ((LinearLayout) itemView).addView(nameTextView);
        ((LinearLayout) itemView).addView(detailTextView);
    }

    public void clearView() {
        nameTextView.setText("");
        detailTextView.setText("");
        detailTextView.setVisibility(View.GONE);
    }

    public void bindView(ModelTask task, int position) {
        nameTextView.setText(task.getName());
        if (task.getDetail() != null && !task.getDetail().isEmpty()) {
            detailTextView.setText(task.getDetail());
            detailTextView.setVisibility(View.VISIBLE);
        }
    }
}
