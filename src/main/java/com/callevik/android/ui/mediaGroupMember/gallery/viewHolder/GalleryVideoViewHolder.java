/*
 * Shows one video entry of a gallery grid. bind puts a thumbnail in the cell when the item has a
 * local URI and sets a tap handler that starts the full-screen gallery with this item and the
 * whole media list.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.viewHolder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import validation.ValidationUtils;

import com.callevik.android.widgets.ImageLoader;

public class GalleryVideoViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image_view)
    public ImageView imageView;
    @BindView(R.id.relative_layout)
    public RelativeLayout relativeLayout;

    public GalleryVideoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final MediaAnswer mediaAnswer, final ArrayList<BaseMediaInterface> mediaList) {
        // A thumbnail is requested only when a local URI exists. Otherwise the view's
        // drawable is cleared.
        if (ValidationUtils.hasValue(mediaAnswer.getLocalUri())) {
            // The thumbnail is a frame of the video file.
            ImageLoader.loadVideoThumbnail(mediaAnswer, this.imageView);
        } else {
            // Clearing keeps a recycled holder from showing the thumbnail of the item it held
            // before.
            ImageLoader.with(this.imageView.getContext()).clear(this.imageView);
        }
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared transition name is set on tap, just before the start call that
                // receives this view. That call casts the view's context to an Activity, which the
                // cell's context must be.
                imageView.setTransitionName("imageMain");
                GalleryInFullScreenActivity.start(mediaAnswer, null, null,
                        mediaList, null, imageView, (Activity) imageView.getContext());

            }
        });
    }
}
