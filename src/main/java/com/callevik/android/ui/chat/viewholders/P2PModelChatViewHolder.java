/*
 * Binds one text chat message into a list row. It sets the message body as HTML, shows a
 * link-preview card built from the first media item when it has a preview, and re-highlights the
 * body for each string emitted by the adapter's subject. bindView runs the parent bind first, then
 * fills or hides the preview card, then builds htmlText and sets the body. It then installs link
 * handling, and subscribes last, replacing any earlier subscription. htmlText is shared between
 * bindView and clearView, and the subscription gets a span built from it at bind time.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.content.Intent;
import android.graphics.text.LineBreaker;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.chat.ChatView;
import app.util.ChatTextUtils;

import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ChatUtils;
import com.callevik.android.widgets.ImageLoader;
import com.callevik.policeERP.R;

import java.net.MalformedURLException;
import java.net.URL;

import validation.ValidationUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class P2PModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    /**
     * Last HTML string built by bindView: trimmed text, a run of non-breaking-space entities, and
     * line breaks turned into <br/>. clearView resets it to empty.
     */
    private String htmlText;

    /**
     * Holds the current subject subscription so the next bind can dispose it first; otherwise a
     * recycled row would keep rewriting its text with an older message's span.
     */
    private Disposable searchDisposable;

    /**
     * Its text is set by bindView and clearView, and again on every emission of the search
     * subscription.
     */
    @BindView(R.id.text_view_chat)
    public TextView chatTextView;

    /*Link Preview Layout*/
    @BindView(R.id.chat_link_preview_item)
    View chatLinkPreviewLayout;

    /**
     * Shows the preview image when one is given, otherwise the placeholder drawable; the
     * placeholder also shows while the image loads.
     */
    @BindView(R.id.url_image)
    ImageView urlImage;

    @BindView(R.id.url_title_text)
    TextView urlTitle;

    @BindView(R.id.url_description_text)
    TextView urlDescription;

    public P2PModelChatViewHolder(View itemView, Context mContext, ChatView chatView) {
        super(itemView, mContext, chatView);
    }

    /**
     * For each string s the subject emits, the row text becomes highlightMatch(span, s). The span
     * is captured here, so later changes to htmlText do not reach it. On error the stack trace is
     * printed and RxJava ends the subscription, so highlighting stops until the next bind.
     */
    private void attachChatTextViewWithSearchObserver(SpannableString span) {
        // Dispose before resubscribing so only one subscription per holder writes to chatTextView
        // at a time.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        searchDisposable = mChatListAdapterInterface.getTypingStatusSubject()
                                 .subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                // SPANNABLE buffer type keeps the highlight spans editable on the TextView.
                chatTextView.setText(ChatUtils.highlightMatch(span, s), TextView.BufferType.SPANNABLE);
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
        // Parent reset runs first, then the body is emptied so a recycled row shows no stale text
        // before its next bind.
        super.clearView();
        htmlText = "";
        chatTextView.setText(htmlText);
    }

    @Override
    public void bindView(final ModelChat chat, final int position, boolean isSelected) {

        // Parent bind runs before anything here, so the fields and listeners the parent sets up
        // are ready for setUpLongPressListener and performLongClickAndShowOptions below.
        super.bindView(chat, position, isSelected);

        String chatText;

        // Writes a single space into the model object itself, so the chat keeps that value after
        // this bind, not only on screen.
        if (ValidationUtils.isEmpty(chat.getText()))
            chat.setText(" ");

        // If formatted text exists, mentions are rendered from the chat by ChatTextUtils;
        // otherwise the plain text is used.
        if (ValidationUtils.isNotNull(chat.getFormattedText()))
            chatText = ChatTextUtils.formatChatMentions(chat);
        else
            chatText = chat.getText();

        // The card appears only when the media list is non-empty and its first item carries a link
        // preview; later items are never read.
        if (ValidationUtils.isNotEmptyList(chat.getMedia())
                && ValidationUtils.isNotNull(chat.getMedia())
                && ValidationUtils.isNotNull(chat.getMedia().get(0))
                && ValidationUtils.isNotNull(chat.getMedia().get(0).getLinkPreview())) {
            if (ValidationUtils.isNotEmpty(chat.getMedia().get(0).getLinkPreview().getTitle())) {
                urlTitle.setText(chat.getMedia().get(0).getLinkPreview().getTitle());
            } else {
                // Missing title falls back to a localized "no preview" string taken from the
                // application's localized context.
                urlTitle.setText(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.no_preview_available));
            }

            if (ValidationUtils.isNotEmpty(chat.getMedia().get(0).getLinkPreview().getDescription())) {
                urlDescription.setText(chat.getMedia().get(0).getLinkPreview().getDescription());
            } else {
                if (ValidationUtils.isNotEmpty(chat.getMedia().get(0).getUrl())) {
                    String uri = "";
                    if (!(chat.getMedia().get(0).getUrl().startsWith("http://") || chat.getMedia().get(0).getUrl().startsWith("https://"))) {
                        uri = "http://" + chat.getMedia().get(0).getUrl();
                    } else {
                        uri = chat.getMedia().get(0).getUrl();
                    }
                    try {
                        URL url = new URL(uri);
                        urlDescription.setText(url.getHost());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        urlDescription.setText(" ");
                    }
                } else {
                    urlDescription.setText(" ");
                }
            }

            // Image loads from the preview's image URL, with the link placeholder shown until it
            // arrives.
            if (ValidationUtils.isNotEmpty(chat.getMedia().get(0).getLinkPreview().getImageUrl())) {
                ImageLoader.with(urlImage.getContext())
                        .load(chat.getMedia().get(0).getLinkPreview().getImageUrl())
                        .placeholder(R.drawable.ic_link_placeholder_image)
                        .into(urlImage);
            } else {
                urlImage.setImageResource(R.drawable.ic_link_placeholder_image);
            }
            chatLinkPreviewLayout.setVisibility(View.VISIBLE);
            chatLinkPreviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidationUtils.isNotNull(chat.getMedia().get(0)) && ValidationUtils.isNotEmpty(chat.getMedia().get(0).getUrl())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (!(chat.getMedia().get(0).getUrl().startsWith("http://") || chat.getMedia().get(0).getUrl().startsWith("https://"))) {
                            intent.setData(Uri.parse("http://" + chat.getMedia().get(0).getUrl()));
                        } else {
                            intent.setData(Uri.parse(chat.getMedia().get(0).getUrl()));
                        }
                        mContext.startActivity(intent);
                    }
                }
            });
            // Long press on the card gives the same options as on the rest of the bubble.
            setUpLongPressListener(chatLinkPreviewLayout, chat);
        } else {
            // Hidden explicitly because the row may be recycled from a message that did show a
            // preview.
            chatLinkPreviewLayout.setVisibility(View.GONE);
        }

        // Pad the text with non-breaking spaces and turn line breaks into HTML breaks
        if (chat.fromSelf()) {
            // Own messages get a longer run of non-breaking-space entities, plus four more when
            // ModelChat reports a failed submission.
            htmlText = chatText.trim() + " &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;"
                    + (ModelChat.isInSubmissionFailedState(chat) ? "&#160;&#160;&#160;&#160" : "");
            // CRLF is replaced before bare LF, so a Windows line end becomes one break instead of
            // leaving a stray carriage return before a break.
            htmlText = htmlText.replace("\r\n", "<br/>");
            htmlText = htmlText.replace("\n", "<br/>");
            // Html.fromHtml turns the entities into spaces and <br/> into line breaks; any
            // markup-like characters in the message are also parsed as HTML.
            chatTextView.setText(Html.fromHtml(htmlText));
        } else {
            htmlText = chatText.trim() + " &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;";
            htmlText = htmlText.replace("\r\n", "<br/>");
            htmlText = htmlText.replace("\n", "<br/>");
            chatTextView.setText(Html.fromHtml(htmlText));
        }

        // Simple break strategy is set only on API 23 and above, the level where
        // TextView.setBreakStrategy exists.
        if (Build.VERSION.SDK_INT >= 23) {
            chatTextView.setBreakStrategy(LineBreaker.BREAK_STRATEGY_SIMPLE);
        }
        // Link handling gets a long-press callback so that holding a link opens the message
        // options, as a long press elsewhere does.
        ChatTextUtils.setupLinkHandling(mContext, chatTextView, new BubbleLongPressListener() {
            @Override
            public void onLongPress() {
                P2PModelChatViewHolder.this.performLongClickAndShowOptions(chat);
            }
        });
        // Subscribing last means any emission replaces the text set above with a highlighted copy
        // built from the same htmlText.
        attachChatTextViewWithSearchObserver(new SpannableString(Html.fromHtml(htmlText)));
    }
}
