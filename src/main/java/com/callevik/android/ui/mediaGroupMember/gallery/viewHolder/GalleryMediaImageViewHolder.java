/*
 * Shows one image entry of a gallery grid. bind loads the image from its local path into the cell
 * and sets a tap handler that starts the full-screen gallery with this item and the whole media
 * list. Only local files are shown, so a media item without a local path leaves the cell empty.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.viewHolder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.widgets.ImageLoader;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import validation.ValidationUtils;

import app.util.ViewUtilities;

public class GalleryMediaImageViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image_view)
    public ImageView imageView;
    @BindView(R.id.linear_layout)
    public LinearLayout linearLayout;

    public GalleryMediaImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final MediaAnswer mediaAnswer, final ArrayList<BaseMediaInterface> mediaList) {
        String filePath = mediaAnswer.getLocalUri();
        // Nothing is loaded without a local path, and the view is cleared instead.
        if (ValidationUtils.isNotEmpty(filePath)) {
            // The load is sized to the screen's width and height from ViewUtilities rather than to
            // the cell's size.
            ImageLoader.with(imageView.getContext())
                    .load(filePath)
                    .override(ViewUtilities.getScreenWidth(imageView.getContext()), ViewUtilities.getScreenHeight(imageView.getContext()))
                    .into(imageView);
        } else {
            // Clearing matters because holders are recycled: without it the cell would keep the
            // image of the item it showed before.
            ImageLoader.with(imageView.getContext()).clear(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setTransitionName("imageMain");
                GalleryInFullScreenActivity.start(mediaAnswer, null, null,
                        mediaList, null, imageView, (Activity) imageView.getContext());

            }
        });
    }
}
