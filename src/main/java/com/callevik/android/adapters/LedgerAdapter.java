package com.callevik.android.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Jackson.LedgerResult;
import com.callevik.android.models.ModelGroupMember;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The ledger (khata) entries of a group member, newest first as the server sends them: the amount
 * with its date and the creditor's phone. The entries are shared through the static list, to which
 * "load more" appends the next page.
 */
public class LedgerAdapter extends RecyclerView.Adapter<LedgerAdapter.EntryHolder> {

    public static ArrayList<LedgerResult> items = new ArrayList<>();

    private final Context context;
    private final ModelGroupMember member;

    public LedgerAdapter(Context context, ArrayList<LedgerResult> entries, ModelGroupMember member) {
        this.context = context;
        this.member = member;
        if (entries != items) {
            items = entries != null ? entries : new ArrayList<LedgerResult>();
        }
    }

    public LedgerAdapter(Context context, ArrayList<LedgerResult> entries) {
        this(context, entries, null);
    }

    @Override
    public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new EntryHolder(textView);
    }

    @Override
    public void onBindViewHolder(EntryHolder holder, int position) {
        LedgerResult entry = items.get(position);
        StringBuilder text = new StringBuilder();
        text.append(entry.getAmount() != null ? String.format(Locale.getDefault(), "%.2f", entry.getAmount()) : "-");
        text.append("\n").append(DateFormat.getMediumDateFormat(context).format(new Date(entry.getTimestamp())))
                .append(" ").append(DateFormat.getTimeFormat(context).format(new Date(entry.getTimestamp())));
        if (entry.getCreditorPhone() != null) {
            text.append("\n").append(entry.getCreditorPhone());
        }
        holder.textView.setText(text.toString());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class EntryHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        EntryHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
