/*
 * Plays one audio attachment passed in as a MediaAnswer and shows its embedded cover art or a
 * fallback icon. The base class hooks must run in the order readArguments, bindViews,
 * prepareMedia, setupListeners: prepareMedia needs the media item and the bound views, and
 * setupListeners needs the player that prepareMedia creates. Tapping the preview or the overlay
 * icon toggles playback through isPrepared, isPaused and currentPosition; pausing saves the
 * position and resuming seeks back to it. Pause, completion and visibility changes all go through
 * pausePlayback, and the player is released on destroy.
 */
package app.hilt.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.callevik.android.models.MediaAnswer;
import com.callevik.policeERP.R;

import java.util.Timer;

public class AudioViewerFragment extends HiltFragmentBaseA implements
        SeekBar.OnSeekBarChangeListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    private MediaPlayer mediaPlayer;
    private MediaAnswer mediaAnswer;
    private ImageView audioPreviewImage, attachmentTypeIcon;
    /**
     * Playback position in milliseconds, saved on pause and used by the next start; completion
     * resets it to 0.
     */
    private int currentPosition = 0;
    /**
     * isPrepared becomes true only in onPrepared; until then every toggle shows a snackbar instead
     * of touching the player.
     */
    private boolean isPaused = true, isPrepared = false;
    private Timer progressTimer = new Timer();
    private View audioViewerRoot;

    public static AudioViewerFragment newInstance(MediaAnswer media) {
        AudioViewerFragment fragment = new AudioViewerFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("mediaObject", media);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Saves the position and pauses only while audio is actually playing, but marks the state as
     * paused whenever the player is prepared, so a repeated call changes nothing. Example: pausing
     * at 42000 ms makes the next toggle seek to 42000 and start.
     */
    private void pausePlayback() {
        if (isPrepared) {
            if (mediaPlayer.isPlaying()) {
                attachmentTypeIcon.setVisibility(View.VISIBLE);
                currentPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
            isPaused = true;
        } else {
            showSnackbar(audioViewerRoot, "Media Player is not prepared. try again", false);
        }

    }

    private void togglePlayback() {
        if (isPaused) {
            if (isPrepared) {
                attachmentTypeIcon.setVisibility(View.GONE);
                mediaPlayer.seekTo(currentPosition);
                mediaPlayer.start();
                isPaused = false;
            } else {
                showSnackbar(audioViewerRoot, "Media Player is not prepared. try again", false);
            }
        } else {
            pausePlayback();
        }
    }

    @Override
    protected void readArguments(Bundle arguments) {
        mediaAnswer = (MediaAnswer) arguments.getSerializable("mediaObject");
    }

    @Override
    protected void prepareMedia() {
        // The overlay shows the play icon, and the cover art starts loading in the background
        // before the player is built.
        attachmentTypeIcon.setImageResource(R.drawable.ic_video_play);
        new AlbumArtTask(audioPreviewImage).execute(mediaAnswer.getLocalUri());
        // A player left by an earlier call is released first, so at most one player is held.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            isPrepared = false;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(mediaAnswer.getLocalUri());
            mediaPlayer.setOnPreparedListener(this);
            // prepare is the blocking variant, so the file is opened on the calling thread. A
            // failure in setDataSource or prepare is only logged, and isPrepared stays false.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setupListeners() {
        attachmentTypeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("media object:" + mediaAnswer.getLocalUri());
                togglePlayback();
            }
        });
        audioPreviewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("media object:" + mediaAnswer.getLocalUri());
                togglePlayback();
            }
        });
        // Needs the player created in prepareMedia; the field is still null if setupListeners runs
        // first.
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // After the track ends the position goes back to 0. onPause then finds the player not
        // playing, so it only marks the state as paused, and the next tap plays from the start.
        currentPosition = 0;
        attachmentTypeIcon.setVisibility(View.VISIBLE);
        onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels the timer and releases and nulls the player; isPrepared is cleared so no later
        // call treats the released player as ready.
        progressTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPrepared = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        isPrepared = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek. The progress value goes straight to seekTo, so the bar's
        // range is taken as milliseconds.
        if (mediaPlayer != null && fromUser) {
            mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisible()) {
            // pause whenever the hint changes while the fragment is shown
            pausePlayback();
        }
    }

    /**
     * Reads the embedded cover art off the UI thread with its own retriever, separate from the
     * player, and shows the result when it finishes.
     */
    private class AlbumArtTask extends AsyncTask<String, Void, Bitmap> {

        private ImageView imageView;

        public AlbumArtTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {
                retriever.setDataSource(strings[0]);
                byte[] imageBytes = retriever.getEmbeddedPicture();
                if (imageBytes != null) {
                    return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // When there is no cover art, or reading it failed, the generic audio icon is shown on
            // a transparent background.
            if (bitmap != null && !bitmap.equals("")) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.ic_audio);
                imageView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    protected void bindViews(View rootView) {
        audioViewerRoot = rootView.findViewById(R.id.audio_viewer_root);
        audioPreviewImage = rootView.findViewById(R.id.imageView_audio_preview);
        attachmentTypeIcon = rootView.findViewById(R.id.image_attachment_type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio_viewer_attachment;
    }
}
