package com.callevik.android.ui.feedPost;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A poll post of the feed; the row shows its layout as it is (the adapter binds nothing to it).
 */
public class FeedPostPollViewHolder extends RecyclerView.ViewHolder {

    public FeedPostPollViewHolder(View itemView, FeedPostHost host, boolean interactive) {
        super(itemView);
    }
}
