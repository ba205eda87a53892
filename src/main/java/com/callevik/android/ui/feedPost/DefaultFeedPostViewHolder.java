/*
 * Fallback feed row holding one text view that is blanked both when a model is bound and when the
 * view is cleared, so no post content appears in it; host and context handling come from
 * FeedPostViewHolder.
 */
package com.callevik.android.ui.feedPost;

import android.view.View;
import android.widget.TextView;

import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.policeERP.R;

public class DefaultFeedPostViewHolder extends FeedPostViewHolder {

    TextView defaultTextView;

    public DefaultFeedPostViewHolder(View itemView, FeedPostHost host, boolean isOwner) {
        super(itemView,host);

        defaultTextView = itemView.findViewById(R.id.default_text_view);

    }

    private void clearDefaultText() {
        this.defaultTextView.setText("");
    }

    private void clearText() {
        this.defaultTextView.setText("");
    }


    void bind(SPNewsFeedModel model) {
        this.bindModel(model);
    }

    void bindModel(SPNewsFeedModel model) {

        clearText();

    }

    void clearView() {

        clearDefaultText();

    }
}
