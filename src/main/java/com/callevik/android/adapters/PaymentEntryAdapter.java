package com.callevik.android.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.PaymentEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * The payments made in a group (the account statement): amount and currency, mode and status, the
 * date and the payment's message. The list is shared with the screen that pages it in.
 */
public class PaymentEntryAdapter extends RecyclerView.Adapter<PaymentEntryAdapter.PaymentHolder> {

    public ArrayList<PaymentEntry> entries;

    private final Context context;
    private final UUID groupId;

    public PaymentEntryAdapter(Context context, ArrayList<PaymentEntry> entries, UUID groupId) {
        this.context = context;
        this.entries = entries != null ? entries : new ArrayList<PaymentEntry>();
        this.groupId = groupId;
    }

    /** The list was changed in place. */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new PaymentHolder(textView);
    }

    @Override
    public void onBindViewHolder(PaymentHolder holder, int position) {
        PaymentEntry entry = entries.get(position);
        StringBuilder text = new StringBuilder();
        text.append(entry.getAmount() != null ? String.format(Locale.getDefault(), "%.2f", entry.getAmount()) : "-");
        if (entry.getCurrency() != null) {
            text.append(" ").append(entry.getCurrency());
        }
        text.append("\n").append(entry.getMode() != null ? entry.getMode() : "").append(" ")
                .append(entry.getStatus() != null ? entry.getStatus() : "");
        if (entry.getTimestamp() != null) {
            Date date = new Date(entry.getTimestamp());
            text.append("\n").append(DateFormat.getMediumDateFormat(context).format(date))
                    .append(" ").append(DateFormat.getTimeFormat(context).format(date));
        }
        if (entry.getMessage() != null) {
            text.append("\n").append(entry.getMessage());
        }
        holder.textView.setText(text.toString());
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    static class PaymentHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        PaymentHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
