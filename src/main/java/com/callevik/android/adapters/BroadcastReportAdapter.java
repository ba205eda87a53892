package com.callevik.android.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Jackson.BroadcastReportResult;

import java.util.List;

/**
 * The replies to a broadcast: one row per reply, the user's name over the comment.
 */
public class BroadcastReportAdapter extends RecyclerView.Adapter<BroadcastReportAdapter.ResultHolder> {

    private final Context context;
    private final List<BroadcastReportResult> results;

    public BroadcastReportAdapter(Context context, List<BroadcastReportResult> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ResultHolder(textView);
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        BroadcastReportResult result = results.get(position);
        holder.textView.setText(result.getUserName() + "\n" + result.getComments());
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ResultHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
