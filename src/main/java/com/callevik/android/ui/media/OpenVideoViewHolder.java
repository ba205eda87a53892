package com.callevik.android.ui.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;
import com.callevik.policeERP.R;

/**
 * Holder that shows a video item in its player; its view is bound by OpenVideoViewHolder_ViewBinding.
 */
public class OpenVideoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.video_view)
    PlayerView videoPlayerView;

    public OpenVideoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
