package com.callevik.android.ui.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.ViewPager;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.base.ApplicationFile;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Shows a list of media (pictures, videos, audio, documents) one page each, full screen, starting
 * at the chosen one.
 */
public class GalleryInFullScreenActivity extends GalleryInFullScreenActivityBase implements GalleryFullScreenCallback {

    private static final String EXTRA_GROUP_ID = "gallery_group_id";
    private static final String EXTRA_DIRECTORY_ID = "gallery_directory_id";
    private static final String EXTRA_MEDIA_ID = "gallery_media_id";
    private static final String EXTRA_POSITION = "gallery_position";

    /** The list handed over by start(); media items are not parcelable. */
    private static List<BaseMediaInterface> pendingMedia;

    GalleryInFullScreenPresenter<Object> presenter;

    private ViewPager viewPager;
    private GalleryPagerAdapter adapter;
    private List<BaseMediaInterface> mediaList;
    private PlayerView activePlayerView;

    /**
     * Opens the gallery at the given media, with a shared-element transition from the view when
     * one is given.
     */
    public static void start(MediaAnswer mediaAnswer, UUID groupId, UUID directoryId, List<BaseMediaInterface> mediaList,
                             UUID mediaId, View sharedView, Activity activity) {
        Context context = activity != null ? activity : ApplicationFile.getInstance().getApplicationContext();
        List<BaseMediaInterface> list = mediaList != null ? new ArrayList<>(mediaList) : new ArrayList<>();
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            MediaAnswer answer = list.get(i).getMediaAnswer();
            if (answer != null && mediaAnswer != null && (answer == mediaAnswer || answer.equals(mediaAnswer))) {
                position = i;
                break;
            }
        }
        pendingMedia = list;
        Intent intent = new Intent(context, GalleryInFullScreenActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_DIRECTORY_ID, directoryId);
        intent.putExtra(EXTRA_MEDIA_ID, mediaId);
        intent.putExtra(EXTRA_POSITION, position);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (sharedView != null && sharedView.getTransitionName() != null) {
            activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, sharedView.getTransitionName()).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    public static void start(MediaAnswer mediaAnswer, UUID groupId, UUID directoryId, List<BaseMediaInterface> mediaList, UUID mediaId) {
        start(mediaAnswer, groupId, directoryId, mediaList, mediaId, null, null);
    }

    /**
     * The bottom inset (navigation bar height) the pages keep their captions and controls above,
     * as the gallery recorded it on its presenter.
     */
    public static int getBottomInset(GalleryInFullScreenPresenter presenter) {
        return presenter != null ? presenter.getBottomInset() : 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaList = pendingMedia != null ? pendingMedia : new ArrayList<>();
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        setContentView(viewPager);
        if (presenter != null) {
            int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            presenter.setBottomInset(id > 0 ? getResources().getDimensionPixelSize(id) : 0);
        }
        Intent intent = getIntent();
        adapter = new GalleryPagerAdapter(this, mediaList, this,
                (UUID) intent.getSerializableExtra(EXTRA_GROUP_ID),
                (UUID) intent.getSerializableExtra(EXTRA_DIRECTORY_ID),
                (UUID) intent.getSerializableExtra(EXTRA_MEDIA_ID));
        int position = intent.getIntExtra(EXTRA_POSITION, 0);
        adapter.setCurrentPosition(position);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                adapter.setCurrentPosition(page);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (isFinishing() && pendingMedia == mediaList) {
            pendingMedia = null;
        }
        super.onDestroy();
    }

    @Override
    public void refreshGallery() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public GalleryInFullScreenPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onPlayerAttached(PlayerView playerView) {
        activePlayerView = playerView;
    }

    @Override
    public void onPlayerDetached(PlayerView playerView) {
        if (activePlayerView == playerView) {
            activePlayerView = null;
        }
        if (playerView != null && playerView.getPlayer() != null) {
            playerView.getPlayer().stop();
        }
    }

    @Override
    public boolean isPlayerActive() {
        return activePlayerView != null && activePlayerView.getPlayer() != null
                && activePlayerView.getPlayer().getPlaybackState() != Player.STATE_IDLE;
    }
}
