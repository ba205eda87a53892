package com.callevik.android.ui.feedPost;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.SPNewsFeedModel;

/**
 * The "loading more posts" row at the end of the feed; it shows its layout and binds nothing.
 */
public class FeedPostLoaderViewHolder extends RecyclerView.ViewHolder {

    public FeedPostLoaderViewHolder(View itemView, FeedPostHost host, boolean interactive) {
        super(itemView);
    }

    public void bind(SPNewsFeedModel post) {
    }

    public void clearView() {
    }
}
