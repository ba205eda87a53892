/*
 * Binding class found by ButterKnife.bind for FeedPostViewHolder: it only loads the delete string
 * resource into the holder's DELETE field, so unbind has nothing to release.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public class FeedPostViewHolder_ViewBinding implements Unbinder {

    @Deprecated
    public FeedPostViewHolder_ViewBinding(FeedPostViewHolder holder, View view) {
        this(holder, view.getContext());
    }

    public FeedPostViewHolder_ViewBinding(FeedPostViewHolder holder, Context context) {
        holder.DELETE = context.getResources().getString(R.string.delete);
    }

    @Override
    public void unbind() {
    }
}
