package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.StatusModel;

/**
 * A row of a task's status list (list_item_assigned_task): the status title in the user's
 * language (the title when none is given), and the status's sub text below.
 */
public class AssignedTasksViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleTextView;
    private final TextView subTextView;

    public AssignedTasksViewHolder(View itemView, Context context) {
        super(itemView);
        titleTextView = new TextView(context);
        subTextView = new TextView(context);
        titleTextView.setPadding(24, 16, 24, 0);
        subTextView.setPadding(24, 0, 24, 16);
        ((LinearLayout) itemView).addView(titleTextView);
        ((LinearLayout) itemView).addView(subTextView);
    }

    public void clearView() {
        titleTextView.setText("");
        subTextView.setText("");
        subTextView.setVisibility(View.GONE);
    }

    public void bindView(StatusModel status, int position) {
        String title = status.getLocalisedTitle() != null ? status.getLocalisedTitle() : status.getTitle();
        titleTextView.setText(title);
        if (status.getSubText() != null && !status.getSubText().isEmpty()) {
            subTextView.setText(status.getSubText());
            subTextView.setVisibility(View.VISIBLE);
        }
    }
}
