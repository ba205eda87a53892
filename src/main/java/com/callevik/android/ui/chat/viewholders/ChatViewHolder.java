package com.callevik.android.ui.chat.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A chat list row: the adapter clears it, then binds the item at a position to it.
 */
public abstract class ChatViewHolder<T> extends RecyclerView.ViewHolder {

    public ChatViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void clearView();

    public abstract void bindView(T item, int position, boolean showSender);
}
