package com.callevik.android.ui.chat.viewholders;

import android.view.View;

/**
 * The loading row at the top of a chat list while older chats are fetched. Its layout is the
 * whole display, so there is nothing to bind or clear.
 */
public class LoaderModelChatViewHolder<T> extends ChatViewHolder<T> {

    public LoaderModelChatViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
    }

    @Override
    public void bindView(T item, int position, boolean showSender) {
        itemView.setVisibility(View.VISIBLE);
    }
}
