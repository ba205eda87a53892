package com.callevik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callevik.android.models.LedgerTotalEntry;
import com.callevik.android.models.ModelGroupMember;

import java.util.List;
import java.util.UUID;

import di.AppComponent;

/**
 * The per-member ledger totals of a group: each row (the given layout) names the member the total
 * belongs to, looked up among the stored group members.
 */
public class LedgerTotalAdapter extends ArrayAdapter<LedgerTotalEntry> {

    private final int resource;

    public LedgerTotalAdapter(Context context, int resource, List<LedgerTotalEntry> entries) {
        super(context, resource, entries);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup row = (ViewGroup) (convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false));
        TextView nameText;
        if (row.getChildCount() > 0 && row.getChildAt(0) instanceof TextView) {
            nameText = (TextView) row.getChildAt(0);
        } else {
            nameText = new TextView(getContext());
            int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
            nameText.setPadding(padding, padding, padding, padding);
            row.addView(nameText, 0);
        }
        LedgerTotalEntry entry = getItem(position);
        ModelGroupMember member = AppComponent.Companion.getInstance().getGroupMemberDao()
                .getGroupMember(UUID.fromString(entry.getGroupId()), UUID.fromString(entry.getUserId()));
        nameText.setText(member != null ? member.getGroupMemberName() : entry.getUserId());
        return row;
    }
}
