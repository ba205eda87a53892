package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.utils.FileHelpers;
import com.callevik.android.widgets.ImageLoader;
import com.callevik.policeERP.R;

import app.chat.ChatView;
import validation.ValidationUtils;

/**
 * A video chat: the first media item's caption under a play tile. A tap plays the video once it
 * is on the device; before that the list downloads it when the row is attached.
 */
public class VideoModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    private final ImageView videoImageView;
    private final TextView captionTextView;

    public VideoModelChatViewHolder(View itemView, Context context, ChatView chatView) {
        super(itemView, context, chatView);
        videoImageView = itemView.findViewById(R.id.image_view);
        captionTextView = itemView.findViewById(R.id.caption_text_view);
    }

    @Override
    public void clearView() {
        super.clearView();
        captionTextView.setText("");
        videoImageView.setOnClickListener(null);
    }

    @Override
    public void bindView(final ModelChat chat, int position, boolean showSender) {
        super.bindView(chat, position, showSender);
        if (ValidationUtils.isNotEmptyList(chat.getMedia()) && chat.getMedia().get(0) != null) {
            final MediaAnswer mediaAnswer = chat.getMedia().get(0);
            ImageLoader.loadVideoThumbnail(mediaAnswer, videoImageView);
            if (ValidationUtils.isNotEmpty(mediaAnswer.getCaption())) {
                captionTextView.setVisibility(View.VISIBLE);
                captionTextView.setText(Html.fromHtml(mediaAnswer.getCaption()));
            } else {
                captionTextView.setVisibility(View.GONE);
            }
            videoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidationUtils.isNotEmpty(mediaAnswer.getLocalUri())) {
                        FileHelpers.openFile(mContext, mediaAnswer.getLocalUri());
                    }
                }
            });
        } else {
            captionTextView.setVisibility(View.GONE);
        }
        setUpLongPressListener(videoImageView, chat);
    }
}
