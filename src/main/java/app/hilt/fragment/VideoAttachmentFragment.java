/*
 * Plays a local video attachment on a SurfaceView, switching between the video surface and a
 * thumbnail with a play icon. prepareMedia loads the thumbnail and takes the surface holder that
 * setupListeners registers on, so prepareMedia must run first. Once the surface exists,
 * surfaceCreated builds and prepares one MediaPlayer. Taps on the icon or surface go through
 * togglePlayback, which either starts from savedPosition or calls pausePlayback. Every playback
 * method reads mediaPlayer and the paused and prepared flags, and onDestroy releases the player
 * and clears prepared.
 */
package app.hilt.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.utils.BitmapCache;
import com.callevik.policeERP.R;

import java.io.IOException;
import java.util.Timer;

/**
 * Plays a video attachment on a surface, showing its thumbnail while paused.
 * Use the {@link VideoAttachmentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VideoAttachmentFragment extends HiltFragmentBase implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private View rootView;

    private MediaAnswer media;

    private ImageView thumbnailView;
    private ImageView typeIcon;

    private BitmapCache thumbnailLoader;

    /**
     * Playback position in milliseconds, saved at pause and used by the next start; 0 means from
     * the beginning.
     */
    private int savedPosition = 0;
    /**
     * Starts true, so the first tap takes the start branch of togglePlayback.
     */
    private boolean paused = true;
    private boolean prepared = false;

    private Timer m_timer = new Timer();

    /**
     * Use this factory method to create a new instance of
     * this fragment for the given attachment.
     *
     * @return A new instance of this fragment.
     */
    public static VideoAttachmentFragment newInstance(MediaAnswer media) {
        VideoAttachmentFragment fragment = new VideoAttachmentFragment();
        Bundle args = new Bundle();
        args.putSerializable("mediaObject", media);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void setupListeners() {
        surfaceHolder.addCallback(this);


        typeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("media object:" + media.getLocalUri());
                togglePlayback();
            }
        });
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
    }

    @Override
    protected void readArguments(Bundle bundle) {
        media = (MediaAnswer) bundle.getSerializable("mediaObject");
        System.out.println("media object:" + media.getLocalUri());
    }



    @Override
    protected void bindViews(View view) {
        rootView = view.findViewById(R.id.video_rootView);
        thumbnailView = view.findViewById(R.id.image_video_thumbnail);
        typeIcon = view.findViewById(R.id.image_attachment_type);
        surfaceView = view.findViewById(R.id.surface_view);
    }

    @Override
    protected void prepareMedia() {
        thumbnailLoader = new BitmapCache();
        thumbnailView.setTag(media.getLocalUri());
        typeIcon.setImageResource(R.drawable.ic_video_play);
        thumbnailLoader.loadThumbnail(media.getLocalUri(), thumbnailView);
        surfaceHolder = surfaceView.getHolder();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_viewer_attachment;
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Reset so the next tap plays from the beginning; onPause is then called directly, which
        // also runs Fragment's onPause through super.
        savedPosition = 0;
        typeIcon.setVisibility(View.VISIBLE);
        onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        m_timer.cancel();
        // prepared is cleared along with the player, so togglePlayback and pausePlayback do not
        // reach a released MediaPlayer.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A SurfaceView destroys its surface when hidden, so the GONE set by pausePlayback and the
        // VISIBLE set on the next start lead back here with a player already in place.
        if (mediaPlayer != null) {
            // The player outlives the surface; only the display moves to the new one.
            mediaPlayer.setDisplay(holder);
            resizeSurface();
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(surfaceHolder);
        try {
            mediaPlayer.setDataSource(media.getLocalUri());
            mediaPlayer.setOnPreparedListener(this);
            // prepare blocks, so by the time it returns the player is ready or the call has
            // thrown.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // No player is kept, so a later tap or surface builds it again.
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        mediaPlayer.setOnCompletionListener(this);
        resizeSurface();
    }

    // Fits the surface to the screen while keeping the video's aspect ratio
    private void resizeSurface() {
        float videoRatio = (float) mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();

        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        float screenRatio = (float) screenWidth / screenHeight;

        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();

        // A 1920x1080 video (ratio 1.78) on a 1080x2340 portrait screen (ratio 0.46) is relatively
        // wider, so its width is 1080 and its height 1080 / 1.78 = 607. A 720x1280 video (0.5625)
        // on a 2340x1080 landscape screen (2.17) takes the other branch: height 1080, width 607.
        if (videoRatio > screenRatio) {
            layoutParams.width = screenWidth;
            layoutParams.height = (int) ((float) screenWidth / videoRatio);
        } else {
            layoutParams.width = (int) ((float) screenHeight * videoRatio);
            layoutParams.height = screenHeight;
        }
        surfaceView.setLayoutParams(layoutParams);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mediaPlayer != null && fromUser) {
            mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    private void pausePlayback() {
        if (prepared) {
            // Only a player that is actually playing switches back to the thumbnail and saves its
            // position; a prepared but idle player just has paused set true.
            if (mediaPlayer.isPlaying()) {
                surfaceView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                typeIcon.setVisibility(View.VISIBLE);
                savedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
            paused = true;
        } else {
            showSnackbar(rootView, "Media Player is not prepared." + " try again", false);
        }
    }

    private void togglePlayback() {
        if (paused) {
            if (prepared) {
                surfaceView.setVisibility(View.VISIBLE);
                thumbnailView.setVisibility(View.GONE);
                typeIcon.setVisibility(View.GONE);
                mediaPlayer.seekTo(savedPosition);
                mediaPlayer.start();
                paused = false;
            } else {
                // The player is rebuilt only when none exists and the surface is still usable, as
                // after a failed prepare. The snackbar shows either way and nothing starts here,
                // so another tap is needed to play.
                if (mediaPlayer == null && surfaceHolder.getSurface().isValid()) {
                    surfaceCreated(surfaceHolder);
                }
                showSnackbar(rootView, "Media Player is not prepared." + " try again", false);
            }
        } else {
            pausePlayback();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // isVisible reflects the fragment's view, not the new hint, so this pauses on any hint
        // change while the view is showing, whether the hint is true or false.
        if (this.isVisible()) {
            pausePlayback();

        }
    }
}
