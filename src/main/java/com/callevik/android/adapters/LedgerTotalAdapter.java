package com.callevik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callevik.android.models.LedgerTotalEntry;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.policeERP.R;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import di.AppComponent;

/**
 * The per-member ledger totals of a group: each row (the given layout) names the member the total
 * belongs to, looked up among the stored group members, and shows the total.
 */
public class LedgerTotalAdapter extends ArrayAdapter<LedgerTotalEntry> {

    private final int resource;

    public LedgerTotalAdapter(Context context, int resource, List<LedgerTotalEntry> entries) {
        super(context, resource, entries);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        TextView nameText = row.findViewById(R.id.tab_user_total_tv_name);
        TextView totalText = row.findViewById(R.id.tab_user_total_tv_total);
        LedgerTotalEntry entry = getItem(position);
        ModelGroupMember member = AppComponent.Companion.getInstance().getGroupMemberDao()
                .getGroupMember(UUID.fromString(entry.getGroupId()), UUID.fromString(entry.getUserId()));
        nameText.setText(member != null ? member.getGroupMemberName() : entry.getUserId());
        totalText.setText(entry.getTotal() != null ? String.format(Locale.getDefault(), "%.2f", entry.getTotal()) : "-");
        return row;
    }
}
