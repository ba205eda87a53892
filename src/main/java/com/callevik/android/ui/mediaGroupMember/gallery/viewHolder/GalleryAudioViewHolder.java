/*
 * Holds one audio entry of a gallery grid. bind gives its image a tap handler that starts the
 * full-screen gallery with this media item and the whole media list, and no image is loaded here.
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
import com.callevik.policeERP.R;

import java.util.ArrayList;

public class GalleryAudioViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image_view)
    public ImageView imageView;
    @BindView(R.id.linear_layout_audio_view_holder)
    public LinearLayout linearLayout;

    public GalleryAudioViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final MediaAnswer mediaAnswer, final ArrayList<BaseMediaInterface> mediaList) {
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition name is set only at tap time, just before the start call that
                // receives this view. The cast requires the holder's view to sit in an Activity.
                imageView.setTransitionName("imageMain");
                GalleryInFullScreenActivity.start(mediaAnswer, null, null,
                        mediaList, null, imageView, (Activity) imageView.getContext());
            }
        });
    }
}
