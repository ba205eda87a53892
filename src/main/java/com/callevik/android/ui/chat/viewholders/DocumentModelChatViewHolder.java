/*
 * Shows a chat message that carries a document. It binds the first media item's name, size and
 * extension, plus an optional HTML caption with link handling. For a downloaded PDF it shows a
 * first-page thumbnail, rendered once and then reused from PdfThumbnailCache under the chat id.
 * Downloading and the main image view are handed to the shared media binder. bindView must run
 * before getMediaAnswer or getUniqueId, since both read the modelChat it stores. Click handlers
 * either open the local file or start the full-screen gallery.
 */
package com.callevik.android.ui.chat.viewholders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.utils.FileHelpers;
import com.callevik.policeERP.R;

import app.chat.ChatView;
import app.ui.outline.RoundedOutlineProvider;
import app.util.ChatTextUtils;
import app.util.ChatUtils;
import app.util.FileUtils;

import cache.PdfThumbnailCache;

import java.io.File;
import java.util.UUID;

import validation.ValidationUtils;

public class DocumentModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> implements BaseMediaInterface {

    @BindView(R.id.image_view)
    ImageView imgview;

    @BindView(R.id.image_view_pdf)
    ImageView pdfImageView;


    @BindView(R.id.text_view_file_info)
    TextView fileInfoTextView;

    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;

    @BindView(R.id.topicTitleTextView)
    TextView topicTitleTextView;

    @BindView(R.id.text_view_caption)
    TextView captionTextView;

    @BindView(R.id.caption_layout)
    RelativeLayout captionLayout;

    /**
     * Last bound message, read by the BaseMediaInterface methods at the end of the class.
     */
    private ModelChat modelChat;
    private View mMediaViewGroup;
    /**
     * Thumbnail from the most recent render. A cache hit does not update it, and a failed render
     * leaves it null.
     */
    private Bitmap bitmap;


    public DocumentModelChatViewHolder(View itemView, Context context, ChatView chatInterface) {
        super(itemView, context, chatInterface);
        bitmap = null;
    }

    /**
     * Rounds the view's corners with an outline built from a dip unit and the value 4.
     * setClipToOutline is what makes the drawn bitmap follow that outline. Below Lollipop the
     * outline APIs do not exist, so the view is left square.
     */
    private void setImageCorner(ImageView imageView) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ViewOutlineProvider provider = new RoundedOutlineProvider(
                    TypedValue.COMPLEX_UNIT_DIP,
                    4,
                    0);
            imageView.setOutlineProvider(provider);
            imageView.setClipToOutline(true);
        }
    }

    @Override
    public void clearView() {
        // Resets the download indicator so a recycled holder does not keep showing progress from
        // an earlier message.
        super.clearView();
        downloadProgressBar.setDownloading(false);
    }

    @Override
    public void bindView(ModelChat item, int position, boolean isPinned) {

        super.bindView(item, position, isPinned);

        final ModelChat modelChat = item;

        // Only the first media item is shown; an empty media list throws here.
        final MediaAnswer mediaAnswer = item.getMedia().get(0);
        this.modelChat = item;

        // title
        topicTitleTextView.setVisibility(View.VISIBLE);
        String title = mediaAnswer.getName();
        topicTitleTextView.setText(title);

        // File info
        fileInfoTextView.setVisibility(View.VISIBLE);

        // If either the name or the display size is missing, the text is left as it was. For size
        // "2 MB" and name "report.pdf", with FileUtils.getExtension returning "pdf", the text
        // becomes "2 MB • PDF".
        if (ValidationUtils.isPresent(mediaAnswer.getName()) && ValidationUtils.isPresent(mediaAnswer.getDisplaySize())) {
            String fileInfo = mediaAnswer.getDisplaySize() + " • " + FileUtils.getExtension(mediaAnswer.getName()).toUpperCase();
            fileInfoTextView.setText(fileInfo);
        }

        // Formatted text, when present, takes priority and goes through mention formatting;
        // otherwise the media's own caption is used.
        String captionText = "";
        if(ValidationUtils.isPresent(item.getFormattedText())) {
            captionText = ChatTextUtils.formatChatMentions(item);
        } else{
            captionText = mediaAnswer.getCaption();
        }

        // Visibility follows the media caption alone, whichever source captionText came from.
        if (ValidationUtils.hasValue(mediaAnswer.getCaption())) {
            captionLayout.setVisibility(View.VISIBLE);
            captionTextView.setVisibility(View.VISIBLE);
            // The padding is appended after trim, so Html.fromHtml keeps it as trailing
            // non-breaking spaces.
            String captionString = captionText.trim()
                    + "&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160";
            captionTextView.setText(Html.fromHtml(captionString));
        } else {
            captionLayout.setVisibility(View.GONE);
            captionTextView.setVisibility(View.GONE);
        }

        // The callback passed here shows the message options through
        // performLongClickAndShowOptions.
        ChatTextUtils.setupLinkHandling(mContext, captionTextView, () -> performLongClickAndShowOptions(modelChat));

        // Sender and local timestamp are copied onto the media item so they travel with the
        // MediaAnswer into the binder and gallery calls below.
        if (ValidationUtils.isPresent(item.getFromUserId())) {
            mediaAnswer.setSenderId(item.getFromUserId());
        }
        if (item.getLocalTimestamp() != null) {
            mediaAnswer.setClientTimestamp(item.getLocalTimestamp());
        }

        // PdfRenderer needs API 21. Older devices, non-PDF content and files with no local copy
        // all hide the thumbnail view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && mediaAnswer.getLocalUri() != null
                && mediaAnswer.getContentType().contains("application/pdf")) {

            pdfImageView.setVisibility(View.VISIBLE);

            // Rendering happens only on a cache miss. String.valueOf here and toString in put give
            // the same key for a non-null chat id.
            if (PdfThumbnailCache.getInstance().get(String.valueOf(modelChat.getChatId())) == null) {

                File file = new File(mediaAnswer.getLocalUri());
                try {
                    ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                    PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);

                    // Only page 0 becomes the thumbnail.
                    PdfRenderer.Page page = pdfRenderer.openPage(0);

                    // say we render for showing on the screen
                    bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_4444);

                    // Render the page
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    // The page is closed before the renderer that opened it, then the descriptor.
                    page.close();
                    pdfRenderer.close();
                    parcelFileDescriptor.close();
                } catch (Exception ex) {
                    // Any failure while opening or rendering leaves bitmap null. That clears the
                    // thumbnail below and skips caching, so the next bind tries again.
                    ex.printStackTrace();
                    bitmap = null;
                }

                setImageCorner(pdfImageView);
                if (bitmap != null) {
                    PdfThumbnailCache.getInstance().put(modelChat.getChatId().toString(), bitmap);
                }
                pdfImageView.setImageBitmap(bitmap);

            } else {
                pdfImageView.setImageBitmap(PdfThumbnailCache.getInstance().get(String.valueOf(modelChat.getChatId())));
            }
        } else {
            pdfImageView.setVisibility(View.GONE);
        }

        // Sender id comes from the adapter's contact when present, else null. It is shared by the
        // media binder and the gallery start below.
        UUID senderUserId = ValidationUtils.isPresent(mChatListAdapterInterface.getContact()) ? mChatListAdapterInterface.getContact().getUserId() : null;

        ChatUtils.getMediaBinder().bindMedia(
                modelChat,
                mediaAnswer,
                downloadProgressBar,
                imgview,
                modelChat.getGroupId(),
                senderUserId,
                null,
                null,
                null
        );

        setUpLongPressListener(pdfImageView, modelChat);

        // Tapping the thumbnail opens the local file; with no local copy the tap does nothing.
        pdfImageView.setOnClickListener(v -> {
            if (mediaAnswer.getLocalUri() != null) {
                FileHelpers.openFile(mContext, mediaAnswer.getLocalUri());
            }
        });

        // The title opens image files in an external viewer and everything else in the full-screen
        // gallery, with pdfImageView as the shared element named "imageMain". mContext must be an
        // Activity for the cast.
        topicTitleTextView.setOnClickListener(v -> {
            if (ValidationUtils.isPresent(mediaAnswer.getLocalUri())) {
                if (FileUtils.isImageType(mediaAnswer.getContentType())) {
                    FileHelpers.openFile(imgview.getContext(), mediaAnswer.getLocalUri());
                } else {
                    pdfImageView.setTransitionName("imageMain");

                    GalleryInFullScreenActivity.start(mediaAnswer, modelChat.getGroupId(), senderUserId, null, null, pdfImageView, (Activity) mContext);
                }
            }
        });
    }

    @Override
    public MediaAnswer getMediaAnswer() {
        // A null media list yields null; an empty one throws, as in bindView.
        if (modelChat.getMedia() != null) {
            return modelChat.getMedia().get(0);
        }
        return null;
    }

    @Override
    public String getName() {
        // Reads the displayed sender name from the base class's text view.
        return mSenderNameTextView.getText().toString();
    }

    @Override
    public String getUniqueId() {
        // This is the same chat id string that keys the thumbnail cache.
        return modelChat.getChatId().toString();
    }
}
