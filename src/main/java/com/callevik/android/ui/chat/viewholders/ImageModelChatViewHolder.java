/*
 * Displays one image or GIF chat message inside a list row: bindView stores the message, hands its
 * first media attachment to the shared media loader, styles the time and status overlay by whether
 * a caption exists, and wires long-press and link handling. The caption is also re-rendered with
 * search highlights whenever the adapter's typing status subject emits a new string. This goes
 * through one subscription per holder, which is replaced on every bind. The media-interface
 * getters read the message saved by the latest bindView, so they depend on a bind having happened
 * first.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.chat.ChatUtils;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.policeERP.R;

import app.chat.ChatView;
import app.ui.outline.RoundedOutlineProvider;
import app.util.ChatTextUtils;
import util.MediaLoader;
import validation.ValidationUtils;

import java.util.UUID;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ImageModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> implements BaseMediaInterface {

    /**
     * Message from the latest bindView. getUniqueId and getMediaAnswer read it, so calling them
     * before any bind throws NullPointerException.
     */
    private ModelChat modelChat;
    @BindView(R.id.image_view)
    ImageView imgview;
    @BindView(R.id.gifView)
    LinearLayout gifView;
    @BindView(R.id.imgVwStatus)
    ImageView chatImageBubbleStatus;
    @BindView(R.id.chat_time_bubble_background)
    LinearLayout chatTimeBubbleBackground;
    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;
    @BindView(R.id.caption_text_view)
    TextView captionTextView;
    @BindView(R.id.date_time_text_view)
    TextView chatTimeBubbleTextView;
    private View mImageViewGroup;
    /**
     * Subscription to the typing status subject. It is kept so the next bind can dispose it before
     * subscribing again, which leaves at most one live subscription per holder.
     */
    private Disposable mSearchDisposable;

    public ImageModelChatViewHolder(View itemView, Context context, ChatView chatView) {
        super(itemView, context, chatView);

    }


    /**
     * Each call disposes the previous subscription and subscribes again to the adapter's typing
     * status subject. Every string it emits re-highlights matches within the given caption, and
     * errors are only printed.
     */
    private void attachChatTextViewWithSearchObserver(final SpannableString text) {
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        mSearchDisposable = mChatListAdapterInterface.getTypingStatusSubject()
                .distinctUntilChanged()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // Highlights within the caption captured at bind time, not the padded or
                        // mention-formatted text that bindView set. Each new search string
                        // therefore replaces that text with the plain caption, marked where it
                        // matches s.
                        captionTextView.setText(ChatUtils.highlightMatch(text, s), TextView.BufferType.SPANNABLE);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    @Override
    public void clearView() {
        super.clearView();
        // Guarded because the binding's unbind sets these view fields to null. The progress view
        // is reset only inside the guard as well.
        if (captionTextView != null) {
            captionTextView.setText("");
            captionTextView.setVisibility(View.GONE);
            downloadProgressBar.setDownloading(false);
        }
    }

    @Override
    public void bindView(ModelChat chat, int position, boolean isSelected) {
        super.bindView(chat, position, isSelected);
        modelChat = chat;
        // Only the first attachment is shown. An empty media list throws here, outside the try
        // below.
        MediaAnswer mediaAnswer = chat.getMedia().get(0);
        // Failures while tagging or loading the media are printed and swallowed, so the caption
        // and overlay styling below still run.
        try {
            if (chat.getLocalTimestamp() != null) {
                mediaAnswer.setClientTimestamp(chat.getLocalTimestamp());
            }
            if (ValidationUtils.isNotNull(chat.getFromUserId())) {
                mediaAnswer.setSenderId(chat.getFromUserId());
            }
            UUID receiverId = null;
            if (ValidationUtils.isNotNull(mChatListAdapterInterface.getContact())) {
                receiverId = mChatListAdapterInterface.getContact().getUserId();
            }
            // A content type containing "gif", such as "image/gif", goes to the GIF loader
            // together with the GIF container. Anything else hides that container, so a reused row
            // does not keep showing an earlier GIF.
            if (mediaAnswer.getContentType().contains("gif"))
            {
                MediaLoader.getInstance().loadGif(chat, mediaAnswer, downloadProgressBar, imgview, gifView,
                        chat.getGroupId(), receiverId, null, null, false);
            } else {
                gifView.setVisibility(View.GONE);
                MediaLoader.getInstance().loadImage(chat, mediaAnswer, downloadProgressBar, imgview, chat.getGroupId(), receiverId, null, null, null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // View outlines exist only from API 21, so on older devices the image is left unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgview.setOutlineProvider(new RoundedOutlineProvider(0, 10, 0));
            imgview.setClipToOutline(true);
        }

        setUpLongPressListener(imgview, chat);
        String img_caption;
        // Formatted text takes precedence and is rendered with mentions from the chat itself.
        // Otherwise the attachment's own caption is used.
        if (ValidationUtils.isNotNull(chat.getFormattedText())) {
            img_caption = ChatTextUtils.formatChatMentions(chat);
        } else {
            img_caption = mediaAnswer.getCaption();
        }


        // Visibility follows the attachment caption, not img_caption. A message with formatted
        // text but an empty attachment caption therefore shows no caption. With a caption, the
        // time overlay loses its background and switches to primary and accent colors.
        if (ValidationUtils.isNotEmpty(mediaAnswer.getCaption())) {
            chatTimeBubbleBackground.setBackground(null);
            chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
            chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.colorAccent));
            captionTextView.setVisibility(View.VISIBLE);
            // Trimming before padding keeps the appended run of non-breaking spaces the same,
            // whatever whitespace the caption ended with.
            img_caption = img_caption.trim();
            img_caption += "&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160";
            captionTextView.setText(Html.fromHtml(img_caption));

        } else {
            captionTextView.setVisibility(View.GONE);
            // Without a caption, failed submissions also drop the time background but use the
            // toolbar text color. All other states get the time bubble drawable with white text
            // and a white status icon.
            if ("SUBMISSION_FAILED".equalsIgnoreCase(chat.getStatus())) {
                chatTimeBubbleBackground.setBackground(null);
                chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.toolbarTextColor));
                chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.colorAccent));
            } else {
                chatTimeBubbleBackground.setBackground(mContext.getResources().getDrawable(R.drawable.background_chat_bubble_time));
                chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.white));
            }
        }

        // The listener passed here opens the same options as a long press on the image.
        ChatTextUtils.setupLinkHandling(mContext, captionTextView, new BubbleLongPressListener() {
            @Override
            public void onLongPress() {
                performLongClickAndShowOptions(chat);
            }
        });

        // Parsed again from the raw caption on every bind; this is the text the search observer
        // highlights.
        SpannableString text = new SpannableString(Html.fromHtml(mediaAnswer.getCaption()));

        attachChatTextViewWithSearchObserver(text);


    }

    @Override
    public String getUniqueId() {
        return modelChat.getChatId().toString();
    }

    @Override
    public MediaAnswer getMediaAnswer() {
        // Returns null only when the message has no media list. An empty list still throws on
        // get(0).
        if (modelChat.getMedia() != null) {
            return modelChat.getMedia().get(0);
        } else {
            return null;
        }
    }

    @Override
    public String getName() {
        // Reads the sender name as the base holder's name view currently displays it.
        return mSenderNameTextView.getText().toString();
    }
}
