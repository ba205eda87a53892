package com.callevik.android.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.mediaDirectory.MediaDirectoryFragment;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.widgets.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import app.util.FileUtils;
import app.util.ViewUtilities;

/**
 * Lists the media of one directory, as rows (list layout) or as tiles (grid layout): a preview
 * (the image, a video frame, the link's image or the file's icon) and the caption. A tap opens the
 * media: its local file when downloaded, its URL otherwise.
 */
public class MediaDirectoryAdapter extends RecyclerView.Adapter<MediaDirectoryAdapter.MediaViewHolder> {

    private final Context context;
    private final List<ModelMedia> mediaList;
    private final MediaDirectoryFragment fragment;
    private final DisplayImageOptions imageOptions;
    private final List<BaseMediaInterface> externalMediaList;
    private final boolean selectionMode;
    private final ModelMediaDirectory directory;
    private boolean listLayout = true;

    public MediaDirectoryAdapter(Context context, List<ModelMedia> mediaList, MediaDirectoryFragment fragment,
                                 DisplayImageOptions imageOptions, List<BaseMediaInterface> externalMediaList,
                                 boolean selectionMode, ModelMediaDirectory directory) {
        this.context = context;
        this.mediaList = mediaList;
        this.fragment = fragment;
        this.imageOptions = imageOptions;
        this.externalMediaList = externalMediaList;
        this.selectionMode = selectionMode;
        this.directory = directory;
    }

    /** True: one row per item; false: tiles for a grid. Takes effect when the rows are rebound. */
    public void setListLayout(boolean listLayout) {
        this.listLayout = listLayout;
    }

    public void notifyMediaListChanged() {
        notifyDataSetChanged();
    }

    public void notifyMediaChanged(int position) {
        notifyItemChanged(position);
    }

    public void notifyMediaRemoved(int position) {
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        return listLayout ? 0 : 1;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        boolean row = viewType == 0;
        int padding = ViewUtilities.convertDpToPx(8.0F, context);
        LinearLayout itemView = new LinearLayout(context);
        itemView.setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        itemView.setGravity(row ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL);
        itemView.setPadding(padding, padding, padding, padding);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView preview = new ImageView(context);
        int size = ViewUtilities.convertDpToPx(row ? 48.0F : 120.0F, context);
        preview.setLayoutParams(new LinearLayout.LayoutParams(row ? size : ViewGroup.LayoutParams.MATCH_PARENT, size));
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.addView(preview);

        TextView caption = new TextView(context);
        caption.setPadding(padding, padding, padding, padding);
        caption.setMaxLines(2);
        itemView.addView(caption, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MediaViewHolder(itemView, preview, caption);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        holder.bind(mediaList.get(position));
    }

    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    class MediaViewHolder extends RecyclerView.ViewHolder {

        private final ImageView preview;
        private final TextView caption;

        MediaViewHolder(View itemView, ImageView preview, TextView caption) {
            super(itemView);
            this.preview = preview;
            this.caption = caption;
        }

        void bind(ModelMedia media) {
            final MediaAnswer mediaAnswer = media.getMediaAnswer();
            if (mediaAnswer == null) {
                caption.setText("");
                preview.setImageDrawable(null);
                itemView.setOnClickListener(null);
                return;
            }
            caption.setText(mediaAnswer.getCaption() != null ? mediaAnswer.getCaption() : mediaAnswer.getName());
            String contentType = mediaAnswer.getContentType();
            if (Boolean.TRUE.equals(mediaAnswer.isExternalMedia()) && mediaAnswer.getLinkPreview() != null
                    && mediaAnswer.getLinkPreview().getImageUrl() != null) {
                ImageLoader.loadImage(mediaAnswer.getLinkPreview().getImageUrl(), preview, context, false);
            } else if (contentType != null && contentType.contains("image")) {
                ImageLoader.loadImage(mediaAnswer, preview);
            } else if (contentType != null && contentType.contains("video")) {
                ImageLoader.loadVideoThumbnail(mediaAnswer, preview);
            } else {
                ImageLoader.load(preview, FileUtils.getFileIcon(String.valueOf(mediaAnswer.getName())));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils.openMedia(context, mediaAnswer);
                }
            });
        }
    }
}
