package com.callevik.android.ui.alerts;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.models.ModelAlert;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Date;

import holders.BaseViewHolder;

/**
 * One alert of the alerts inbox: when it came, and whether it is read; tapping the status marks it
 * read or unread (the fragment's listener finds the row six parents above the tapped view, so the
 * status sits six levels deep in the row).
 */
public class NotificationHolder extends BaseViewHolder<ModelAlert> {

    private final Context context;
    private final TextView timeView;
    private final TextView statusView;

    public NotificationHolder(View itemView, ArrayList<ModelAlert> alerts, Context context, ObjectMapper objectMapper, View.OnClickListener clickListener) {
        super(itemView);
        this.context = context;
        ViewGroup parent = (ViewGroup) itemView;
        for (int depth = 1; depth < 6; depth++) {
            LinearLayout level = new LinearLayout(itemView.getContext());
            level.setOrientation(LinearLayout.VERTICAL);
            parent.addView(level, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            parent = level;
        }
        int padding = (int) (12 * itemView.getResources().getDisplayMetrics().density);
        timeView = new TextView(itemView.getContext());
        timeView.setPadding(padding, padding, padding, 0);
        statusView = new TextView(itemView.getContext());
        statusView.setPadding(padding, padding / 2, padding, padding);
        parent.addView(timeView);
        parent.addView(statusView);
        statusView.setOnClickListener(clickListener);
    }

    @Override
    public void bindView(ModelAlert alert, int position) {
        Date date = new Date(alert.getCreatedOn());
        timeView.setText(DateFormat.getMediumDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date));
        statusView.setText(alert.getStatus());
        itemView.setAlpha("READ".equals(alert.getStatus()) ? 0.6f : 1f);
    }

    @Override
    public void clearView() {
        timeView.setText(null);
        statusView.setText(null);
        itemView.setAlpha(1f);
    }
}
