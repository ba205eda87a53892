package com.callevik.android.ui.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;
import com.callevik.policeERP.R;

/**
 * Holder that shows an audio item in its player; its view is bound by OpenAudioViewHolder_ViewBinding.
 */
public class OpenAudioViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.audio_player_view)
    PlayerView audioPlayerView;

    public OpenAudioViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
