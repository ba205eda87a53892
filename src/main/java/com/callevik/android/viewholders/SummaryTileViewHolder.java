package com.callevik.android.viewholders;

import android.view.View;
import android.widget.TextView;

import com.callevik.android.adapters.NavigationTileAdapter;
import com.callevik.android.models.NavigationNode;
import com.callevik.policeERP.R;

/**
 * Tile of a report that carries a summary, and of a news node: the node's title with its summary
 * (for a report) or description (for news) below it.
 */
public class SummaryTileViewHolder extends TileViewHolder {

    TextView summaryTitleView;
    TextView summaryTextView;

    public SummaryTileViewHolder(View itemView, NavigationTileAdapter adapter) {
        super(itemView, adapter);
        summaryTitleView = itemView.findViewById(R.id.textView);
        summaryTextView = itemView.findViewById(R.id.tileDescriptionTextView);
    }

    @Override
    public void bindNode(NavigationNode node, int pos) {
        super.bindNode(node, pos);
        if (summaryTitleView != null) {
            summaryTitleView.setText(node.getLocalisedTitle());
        }
        if (summaryTextView != null) {
            Object summary = node.getReportSummary();
            String text = summary != null ? String.valueOf(summary) : node.getDescription();
            summaryTextView.setText(text);
            summaryTextView.setVisibility(text != null && !text.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
