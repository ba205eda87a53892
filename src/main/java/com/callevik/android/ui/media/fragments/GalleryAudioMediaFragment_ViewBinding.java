/*
 * Links the four view fields of GalleryAudioMediaFragment to views of the inflated layout by id,
 * and clears them again on unbind. The constructor finds each view with findRequiredViewAsType,
 * which throws if a view is missing or has another type. unbind sets the fields and the stored
 * target to null.
 */
package com.callevik.android.ui.media.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.PlayerView;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.policeERP.R;

public class GalleryAudioMediaFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; this is what lets a second unbind detect that the bindings are
     * already cleared and throw IllegalStateException.
     */
    private GalleryAudioMediaFragment target;

    public GalleryAudioMediaFragment_ViewBinding(GalleryAudioMediaFragment target, View source) {
        this.target = target;

        target.audioPlayerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.audio_player_view, "field 'audioPlayerView'", PlayerView.class);
        target.captionText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionText'", TextView.class);
        target.linearLayoutTimeline = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linearLayoutTimeLine, "field 'linearLayoutTimeline'", LinearLayout.class);
        target.downloadProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
    }

    @Override
    public void unbind() {
        GalleryAudioMediaFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.audioPlayerView = null;
        target.captionText = null;

        target.linearLayoutTimeline = null;
        target.downloadProgressBar = null;
    }
}
